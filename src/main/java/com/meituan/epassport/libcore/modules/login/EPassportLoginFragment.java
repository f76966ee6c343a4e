/*
 * Hosts a login screen whose tabs are child fragments for SMS-code login and account-password
 * login, picked and ordered by the theme's login type. TitlePagerAdapter builds the pages and
 * passes their send-SMS clicks up to this fragment, which checks the number and asks the presenter
 * to send a code. The login button reads the fields of whichever page is current, checks them and
 * calls the presenter. The presenter answers through the IEPassportLoginView callbacks, where a
 * plugin hook can take over each outcome before the default toast or finishing of the activity.
 * The adapter's fragment list is shared state, kept pointing at the live pages so that doLogin and
 * startCount reach them.
 */
package com.meituan.epassport.libcore.modules.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.error.PassportErrorHandler;
import com.meituan.epassport.core.view.extra.TabIndicator;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.LifecycleUtils;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.widgets.BottomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.jakewharton.rxbinding.view.RxView.clicks;

/**
 * Serves as the view of EPassportLoginPresenter and forwards the pause, destroy and hidden-change
 * events to it.
 */
public class EPassportLoginFragment extends BaseFragment implements IEPassportLoginView {

    private TabIndicator mTabIndicator;
    private ViewPager mViewPager;
    private TitlePagerAdapter mPagerAdapter;
    private EPassportLoginPresenter mLoginPresenter;
    /**
     * Shown only when the account params' part type is non-zero; hidden otherwise.
     */
    private View mForgotTenant;
    private TextView mWaringText;

    public static EPassportLoginFragment instance() {
        return new EPassportLoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before onViewCreated subscribes the click handlers that
        // call it, so it is never null when those handlers run.
        mLoginPresenter = new EPassportLoginPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager makes the pages belong to this fragment, so they are restored
        // along with it.
        mPagerAdapter = new TitlePagerAdapter(getChildFragmentManager());
        // The pages made inside the adapter's constructor read this listener only when clicked, so
        // setting it after construction still reaches them; the number is checked before any
        // request is sent.
        mPagerAdapter.setOnSmsListener((interCode, mobile) -> {
            if (checkSendSmsParams(mobile)) {
                mLoginPresenter.sendSmsCode(interCode, mobile);
            }
        });
        mViewPager = (ViewPager) view.findViewById(R.id.login_view_pager);
        mViewPager.setAdapter(mPagerAdapter);
        mTabIndicator = (TabIndicator) view.findViewById(R.id.title_ti);
        mTabIndicator.setViewPager(mViewPager);
        //login btn
        clicks(view.findViewById(R.id.login_btn))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> doLogin());
        //close btn
        clicks(view.findViewById(R.id.close_btn))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> closeActivity());
        // forgot tenant entry
        mForgotTenant = view.findViewById(R.id.forget_tenant_tv);
        // The hook returns true when it has handled the click itself; only on false does the
        // default forgot-tenant page open.
        clicks(mForgotTenant).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            if (!EpassportPlugins.getInstance().getEPassportLoginHookV2().onTenantForgetClick(getActivity())) {
                toForgotTenant();
            }
        });
        // For example, a part type of 0 hides the forgot-tenant entry, and any other value shows
        // it.
        if (AccountGlobal.INSTANCE.getAccountParams().getPartType() != 0) {
            mForgotTenant.setVisibility(View.VISIBLE);
        } else {
            mForgotTenant.setVisibility(View.GONE);
        }
        // forgot account or password entry
        clicks(view.findViewById(R.id.forget_account_tv))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> toForgotAccountOrPassword());

        mWaringText = (TextView) view.findViewById(R.id.register_warning_tv);
        mWaringText.setOnClickListener(v->{
            toRegister();
        });
        if (BizThemeManager.THEME.isShowRegisterText()) {
            mWaringText.setVisibility(View.VISIBLE);
            mWaringText.setClickable(true);
            // This throttled subscription covers the same view that got a plain click listener
            // just above, and it applies only when the theme shows the register text.
            clicks(mWaringText).throttleFirst(1, TimeUnit.SECONDS).subscribe(vv -> {
                toRegister();
            });
            mWaringText.setTextColor(ContextCompat.getColor(getContext(),
                    BizThemeManager.THEME.getThemeColor()));
        } else {
            mWaringText.setVisibility(View.GONE);
        }
    }

    /**
     * check verifycode params
     *
     * @param mobile mobile number
     * @return check result.
     */
    private boolean checkSendSmsParams(String mobile) {
        // The empty check runs before the format check, so an empty number gets its own toast and
        // RegularUtils is never asked about it.
        if (TextUtils.isEmpty(mobile)) {
            showToast(R.string.epassport_mobile_can_not_be_null);
            return false;
        }
        if (!RegularUtils.isMobileSimple(mobile)) {
            showToast(R.string.epassport_mobile_illegle);
            return false;
        }
        return true;
    }


    /**
     * close current activity
     */
    private void closeActivity() {
        // Skips finish() when the activity is already finishing or gone, because the close click
        // can arrive after that.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        getActivity().finish();
    }

    private void toRegister() {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        EPassportSDK.getInstance().startRegisterActivity(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        mLoginPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLoginPresenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mLoginPresenter.onHiddenChanged(hidden);
    }

    private void toForgotAccountOrPassword() {
        // Each action callback hands the hook's boolean result back to the dialog. The dialog
        // itself decides what to do when the hook declines.
        BottomDialog dialog = new BottomDialog(getContext(), R.style.BottomDialogs);
        dialog.setOnActionClickListener(new BottomDialog.OnActionClickListener() {
            @Override
            public boolean onForgotPassword() {
                return EpassportPlugins.getInstance().getEPassportLoginHookV2().onPasswordForgetClick(getActivity());
            }

            @Override
            public boolean onForgotAccountAndPassword() {
                return EpassportPlugins.getInstance().getEPassportLoginHookV2().onAccountAndPasswordForgetClick(getActivity());
            }
        });
        dialog.showExternal();
    }

    /**
     * open forgot tenant page
     */
    private void toForgotTenant() {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        EPassportSDK.getInstance().v2ForgetTenant(getActivity());
    }

    /**
     * send sms success callback
     */
    @Override
    public void onSendSmsSuccess() {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // The default toast and the countdown always run here. The hook is called afterwards and,
        // unlike the login callbacks, cannot suppress them.
        showToast("\u53d1\u9001\u77ed\u4fe1\u6210\u529f");
        //start count down
        startCount();
        EpassportPlugins.getInstance().getEPassportLoginHookV2().onSendSmsSuccess(getActivity());
    }

    @Override
    public void onSendSmsFailed(Throwable throwable) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // The error handler turns the throwable into an EpassportException, which can be null,
        // hence the null check. A message is toasted only when the hook declines and the exception
        // is marked to be shown.
        EpassportException tempExc = PassportErrorHandler.singleInstance().caughtException(throwable);
        if (!EpassportPlugins.getInstance().getEPassportLoginHookV2().onSendSmsFailure(getActivity(), tempExc)) {
            if (tempExc != null && tempExc.isShow()) {
                showToast(tempExc.getShowMessage());
            }
        }
    }

    /**
     * login success callback
     */
    @Override
    public void onLoginSuccess(User user) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // A hook returning true keeps the activity open and shows nothing. On false the fragment
        // shows a toast and closes the activity.
        if (!EpassportPlugins.getInstance().getEPassportLoginHookV2().onLoginSuccess(getActivity(), user)) {
            showToast("\u767b\u5f55\u6210\u529f");
            getActivity().finish();
        }
    }

    @Override
    public void onLoginFailed(Throwable throwable) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }

        // Same pattern as onSendSmsFailed: convert the throwable, let the hook act first, then
        // toast only a showable message.
        EpassportException tempExc = PassportErrorHandler.singleInstance().caughtException(throwable);
        if (!EpassportPlugins.getInstance().getEPassportLoginHookV2().onLoginFailure(getActivity(), tempExc)) {
            if (tempExc != null && tempExc.isShow()) {
                showToast(tempExc.getShowMessage());
            }
        }
    }

    /**
     * get FragmentActivity
     *
     * @return activity instance.
     */
    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    /**
     * show loading
     */
    @Override
    public void showLoading() {
        showProgress(true);
    }

    /**
     * dismiss loading
     */
    @Override
    public void hideLoading() {
        showProgress(false);
    }

    /**
     * login entry
     */
    private void doLogin() {
        // getItem returns the list entry, which instantiateItem keeps equal to the page on screen,
        // so the fields read below come from the visible fragment.
        int currentItem = mViewPager.getCurrentItem();
        Fragment fragment = mPagerAdapter.getItem(currentItem);
        // A page of any other type is ignored, so the click does nothing.
        if (fragment instanceof EPassportAccountLoginFragment) {
            accountLogin((EPassportAccountLoginFragment) fragment);
        } else if (fragment instanceof EPassportMobileLoginFragment) {
            mobileLogin((EPassportMobileLoginFragment) fragment);
        }
    }

    /**
     * account login
     *
     * @param fragment account login fragment
     */
    private void accountLogin(EPassportAccountLoginFragment fragment) {
        // Tenant id, user name and password are read from the page once for the check and again
        // for the request.
        if (checkAccountLoginParams(fragment.getTenantId(), fragment.getUserName(), fragment.getPassword())) {
            mLoginPresenter.accountLogin(fragment.getTenantId(), fragment.getUserName(), fragment.getPassword(), 0);
        }
    }

    /**
     * check account login params.
     *
     * @param usercode tenant id
     * @param account  account
     * @param password password
     * @return check result.
     */
    private boolean checkAccountLoginParams(String usercode, String account, String password) {
        // Checks run in order tenant, account, password, and the first failure shows its toast and
        // stops. The tenant id is required only when the theme shows the tenant field, so an empty
        // one passes otherwise.
        if (BizThemeManager.THEME.isShowTenant() && TextUtils.isEmpty(usercode)) {
            showToast("\u8bf7\u8f93\u5165\u5546\u6237\u7f16\u53f7");
            return false;
        }
        if (TextUtils.isEmpty(account)) {
            showToast("\u8bf7\u8f93\u5165\u8d26\u53f7");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("\u8bf7\u8f93\u5165\u5bc6\u7801");
            return false;
        }
        return true;
    }

    /**
     * mobile login
     *
     * @param fragment mobile login fragment
     */
    private void mobileLogin(EPassportMobileLoginFragment fragment) {
        // Only emptiness is checked here; the mobile number's format is tested only before sending
        // an SMS, and the international code is passed along unchecked.
        if (checkMobileLoginParams(fragment.getMobile(), fragment.getSmsCode())) {
            mLoginPresenter.mobileLogin(fragment.getInterCode(), fragment.getMobile(), fragment.getSmsCode());
        }
    }

    /**
     * check mobile login params
     *
     * @param mobile  mobile number
     * @param smsCode sms verification code
     * @return result
     */
    private boolean checkMobileLoginParams(String mobile, String smsCode) {
        if (TextUtils.isEmpty(mobile)) {
            showToast("\u8bf7\u8f93\u5165\u7535\u8bdd\u53f7\u7801");
            return false;
        }
        if (TextUtils.isEmpty(smsCode)) {
            showToast("\u8bf7\u8f93\u5165\u77ed\u4fe1\u9a8c\u8bc1\u7801");
            return false;
        }
        return true;
    }

    /**
     * start count
     */
    private void startCount() {
        //find verifycode fragment
        if (mPagerAdapter != null && mPagerAdapter.mFragmentList != null) {
            // All pages are scanned, and each mobile page starts its countdown. initData adds at
            // most one mobile page, so at most one countdown starts.
            for (Fragment fragment : mPagerAdapter.mFragmentList) {
                if (fragment instanceof EPassportMobileLoginFragment) {
                    EPassportMobileLoginFragment mobileLoginFragment = (EPassportMobileLoginFragment) fragment;
                    mobileLoginFragment.startCount();
                }
            }
        }
    }

    /**
     * login title adapter
     */
    static class TitlePagerAdapter extends FragmentPagerAdapter {

        /**
         * child fragments
         */
        private List<Fragment> mFragmentList = new ArrayList<>();
        /**
         * child fragment titles
         */
        private List<String> mTitleList = new ArrayList<>();
        /**
         * send sms callback
         */
        private OnSmsListener mOnSmsListener;

        /**
         * The page and title lists are filled during construction, so getCount is fixed by the
         * theme's login type at that moment.
         */
        TitlePagerAdapter(FragmentManager fm) {
            super(fm);
            initData();
        }

        /**
         * init child fragments and titles
         */
        private void initData() {
            // Any login type other than the three named cases takes the default branch. For
            // example, MOBILE_ACCOUNT puts the mobile page at position 0 and the account page at
            // 1, and the default puts account at 0 and mobile at 1.
            switch (BizThemeManager.THEME.getLoginType()) {
                case MOBILE:
                    // mobile login only
                    mFragmentList.add(getEPassportMobileLoginFragment());
                    // Each title is added right after its page, so the two lists share positions.
                    mTitleList.add("\u9a8c\u8bc1\u7801\u767b\u5f55");
                    break;
                case ACCOUNT:
                    // password login only
                    mFragmentList.add(EPassportAccountLoginFragment.instance());
                    mTitleList.add("\u5bc6\u7801\u767b\u5f55");
                    break;
                case MOBILE_ACCOUNT:
                    // both, mobile first
                    mFragmentList.add(getEPassportMobileLoginFragment());
                    mTitleList.add("\u9a8c\u8bc1\u7801\u767b\u5f55");
                    mFragmentList.add(EPassportAccountLoginFragment.instance());
                    mTitleList.add("\u5bc6\u7801\u767b\u5f55");
                    break;
                default:
                    // both, password first
                    mFragmentList.add(EPassportAccountLoginFragment.instance());
                    mTitleList.add("\u5bc6\u7801\u767b\u5f55");
                    mFragmentList.add(getEPassportMobileLoginFragment());
                    mTitleList.add("\u9a8c\u8bc1\u7801\u767b\u5f55");
            }
        }

        /**
         * create mobile login fragment and forward its sms clicks
         *
         * @return Fragment
         */
        private EPassportMobileLoginFragment getEPassportMobileLoginFragment() {
            // Every mobile page made by initData goes through forwardSms, so its SMS clicks reach
            // this adapter's listener.
            return forwardSms(EPassportMobileLoginFragment.instance());
        }

        private EPassportMobileLoginFragment forwardSms(EPassportMobileLoginFragment mobileLoginFragment) {
            // mOnSmsListener is read when the click happens rather than captured now; if it is
            // still null, the click is dropped.
            mobileLoginFragment.setOnSmsListener((interCode, mobile) -> {
                if (mOnSmsListener != null) {
                    mOnSmsListener.onSendSmsClick(interCode, mobile);
                }
            });
            return mobileLoginFragment;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance instead of creating a new one, so repeated calls from
            // doLogin give the same fragment.
            return mFragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass reuses a fragment already held by the fragment manager for this
            // position. After the screen is recreated, that can be a different instance from the
            // one initData built.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // A page restored with the screen replaces the one made in initData and gets its SMS
            // listener again.
            if (fragment != mFragmentList.get(position) && fragment instanceof EPassportMobileLoginFragment) {
                forwardSms((EPassportMobileLoginFragment) fragment);
            }
            // Storing the instance that is actually shown keeps getItem, doLogin and startCount
            // working on the live page instead of the unused original.
            mFragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void setOnSmsListener(OnSmsListener onSmsListener) {
            mOnSmsListener = onSmsListener;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the title list gives an empty title instead of throwing.
            if (mTitleList.size() <= position) {
                return "";
            }
            return mTitleList.get(position);
        }
    }
}
