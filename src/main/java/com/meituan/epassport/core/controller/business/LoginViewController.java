/*
 * Inflates a login layout that holds a ViewPager of login pages and a TabLayout, and forwards
 * mobile and account login clicks to presenters built around the main owner. The constructor runs
 * a fixed sequence: build the presenters, store viewMode, inflate in onAttach, then in onCreate
 * find the pager and tabs, set the adapter and configure the tabs, and finally hand the view to
 * the main owner. onInitOwner creates a SendSMSLoginOwner for the SMS part. onPause and onDestroy
 * are relayed to the presenters and that owner, and onDestroy also drops every reference.
 */
package com.meituan.epassport.core.controller.business;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.BasicViewController;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.business.sms.LifeCycleViewControllerOwner;
import com.meituan.epassport.core.business.sms.SendSMSLoginOwner;
import com.meituan.epassport.core.controller.extra.DefaultPagerAdapter;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.presenter.LoginMethodProvider;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;

public class LoginViewController extends BasicViewController implements DefaultPagerAdapter.PagerListener {
    /**
     * Receives the inflated view and login results; it is cleared in onDestroy.
     */
    protected ViewControllerOwner<BizApiResponse<User>> mainOwner;

    private LoginMethodProvider.Account accountPresenter;
    private LoginMethodProvider.Mobile mobilePresenter;

    /**
     * Stays null until onInitOwner runs, so the lifecycle methods check it before relaying.
     */
    protected LifeCycleViewControllerOwner sendSMSLoginOwner;

    protected TabLayout mLoginTabLayout;
    protected ViewPager mLoginViewPager;

    protected View controllerView;

    protected int viewMode;


    /**
     * viewMode must be set before onAttach and onCreate because initTabLayoutAction reads it.
     * onAttach must precede onCreate, which looks up children inside controllerView. The
     * overridable methods called here run before any subclass field initializers.
     */
    protected LoginViewController(ViewControllerOwner<BizApiResponse<User>> mainOwner, ViewGroup container, int mode) {
        this.mainOwner = mainOwner;
        this.accountPresenter = new LoginMethodProvider.Account(mainOwner);
        this.mobilePresenter = new LoginMethodProvider.Mobile(mainOwner);
        this.viewMode = mode;
        onAttach(container);
        onCreate();
        this.mainOwner.addControllerView(controllerView);
    }


    @Override
    public void onPause() {
        accountPresenter.onPause();
        mobilePresenter.onPause();
        if (sendSMSLoginOwner != null) {
            sendSMSLoginOwner.onPause();
        }
    }

    @Override
    public void onDestroy() {
        accountPresenter.onDestroy();
        mobilePresenter.onDestroy();
        if (sendSMSLoginOwner != null) {
            sendSMSLoginOwner.onDestroy();
        }
        // After this, login clicks would find no presenters, so nothing may call into the
        // controller again.
        accountPresenter = null;
        mobilePresenter = null;
        sendSMSLoginOwner = null;
        mainOwner = null;
    }

    @Override
    public void onCreate() {
        initChildView();
        initViewAction();
    }

    private void initChildView() {
        mLoginTabLayout = (TabLayout) controllerView.findViewById(R.id.login_controller_tab);
        mLoginViewPager = (ViewPager) controllerView.findViewById(R.id.login_controller_viewPager);
    }

    /**
     * The adapter is set first because setupWithViewPager builds the tabs from the pager's
     * adapter.
     */
    private void initViewAction() {
        initViewPagerAction();
        initTabLayoutAction(mLoginViewPager);
    }

    public void setOnPagerChangedListener(ViewPager.OnPageChangeListener listener) {
        // If the pager has no adapter yet, the listener is silently dropped rather than added.
        if(mLoginViewPager == null || mLoginViewPager.getAdapter() == null) return;
        mLoginViewPager.addOnPageChangeListener(listener);
    }


    protected void initTabLayoutAction(ViewPager viewPager) {
        // viewMode is decoded into a login type that decides whether tabs are shown.
        EPassportTheme.LoginType loginType = ParamMeasureSpec.getLoginType(viewMode);
        int color = ContextCompat.getColor(controllerView.getContext(), BizThemeManager.THEME.getThemeColor());
        switch (loginType) {
            case MOBILE:
            case ACCOUNT:
                // A single login method needs no tabs.
                mLoginTabLayout.setVisibility(View.GONE);
                break;
            case ACCOUNT_MOBILE:
            case MOBILE_ACCOUNT:
                // With two login methods the tabs are shown. Unselected text uses the fixed tab
                // colour, while the indicator and selected text use the theme colour.
                mLoginTabLayout.setVisibility(View.VISIBLE);
                mLoginTabLayout.setSelectedTabIndicatorColor(color);
                mLoginTabLayout.setTabTextColors(controllerView.getContext().getResources().getColor(R.color.biz_login_tab_normal), color);
                mLoginTabLayout.setupWithViewPager(viewPager);
                mLoginTabLayout.setTabMode(TabLayout.MODE_FIXED);
            default:

        }
    }


    protected void initViewPagerAction() {
        // Passing this as the PagerListener routes the pages' login and link clicks back to this
        // controller.
        PagerAdapter adapter = new DefaultPagerAdapter(this);
        mLoginViewPager.setAdapter(adapter);
    }


    @Override
    protected int resLayoutId() {
        return R.layout.v2_controller_login;
    }


    /**
     * Privacy and policy clicks are ignored in this controller.
     */
    @Override
    public void onPrivacyClick() {

    }

    @Override
    public void onPolicyClick() {

    }


    @Override
    public void onMobileLoginClick(MobileLoginInfo info) {
        mobilePresenter.invoke(info);
    }

    @Override
    public void onAccountLoginClick(AccountLoginInfo info) {
        accountPresenter.invoke(info);
    }

    @Override
    public void onInitOwner(ViewGroup root) {
        // The SMS owner shares mainOwner, so its activity, loading and mode calls reach the same
        // owner.
        sendSMSLoginOwner = new SendSMSLoginOwner(mainOwner, root);
    }

    @Override
    public int fetchMode() {
        return viewMode;
    }

    /**
     * Takes the view mode from the owner itself.
     */
    public static LoginViewController of(ViewControllerOwner<BizApiResponse<User>> controllerOwner, ViewGroup container) {
        return of(controllerOwner, container, controllerOwner.mode());
    }

    public static LoginViewController of(ViewControllerOwner<BizApiResponse<User>> controllerOwner, ViewGroup container, int mode) {
        return new LoginViewController(controllerOwner, container, mode);
    }

    @Override
    public void onAttach(ViewGroup parent) {
        // Inflating with attachToRoot false only borrows the parent's layout params; the view is
        // attached later through mainOwner.addControllerView. mainOwner must already be set here
        // because its activity supplies the inflater.
        controllerView = LayoutInflater.from(mainOwner.getActivity())
                .inflate(resLayoutId(), parent, false);
        // Hides the passport_container section of the shared layout.
        controllerView.findViewById(R.id.passport_container).setVisibility(View.GONE);
    }

}
