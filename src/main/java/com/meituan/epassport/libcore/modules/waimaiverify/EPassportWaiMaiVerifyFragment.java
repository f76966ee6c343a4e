/*
 * Lets a user verify either with account credentials (tenant, login name, password) or with an
 * international code, mobile number and SMS code. The fragment reads and checks input locally,
 * then hands it to EPassportWaiMaiVerifyPresenter, which reports back through the
 * IEPassportWaiMaiVerifyView callbacks. The SMS failure, verify success and verify failure
 * callbacks first offer the result to the hook from EpassportPlugins, and fall back to a toast or
 * closing the activity only when the hook returns false. isAccountLogin picks the visible input
 * group and the presenter call, and mInterCode holds the code chosen in a popup list. Pause,
 * hidden and destroy events are passed on to the presenter.
 */
package com.meituan.epassport.libcore.modules.waimaiverify;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.error.PassportErrorHandler;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.business.SimpleActionBar;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.LifecycleUtils;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class EPassportWaiMaiVerifyFragment extends BaseFragment implements IEPassportWaiMaiVerifyView {

    /**
     * Each call builds a fresh fragment with no arguments, so it carries no state in.
     */
    public static EPassportWaiMaiVerifyFragment instance() {
        return new EPassportWaiMaiVerifyFragment();
    }

    /**
     * Created in onCreate, so it exists before the view and lifecycle callbacks that use it.
     */
    private EPassportWaiMaiVerifyPresenter mWaiMaiVerifyPresenter;

    private ViewGroup mAccountLoginContainer;
    private EditText mLoginEt;
    private EditText mPasswordEt;
    private ViewGroup mTenantContainer;
    private EditText mTenantEt;

    private ViewGroup mMobileLoginContainer;
    private ViewGroup mInterCodeContainer;
    private TextView mInterCodeTv;
    private ImageView mInterCodeArrowIv;
    private EditText mMobileEt;
    private EditText mSmsCodeEt;
    private CountdownButton mCountdownButton;

    private TextView mSwitchBtn;
    private Button mLoginBtn;
    private CheckBox mCheckBox;
    private TextView mProtocolTv;

    private PopupListWindowManager mPopupListWindowManager;
    /**
     * Starts at the default code and changes only when a popup item with a non-null value is
     * picked; sendSms and mobileLogin send it as is.
     */
    private int mInterCode = BizConstants.DEFAULT_INTER_CODE;
    private TextView mTitleTv;
    /**
     * Starts true; switchLoginMethod flips it, and performLogin uses it to choose between
     * accountLogin and mobileLogin.
     */
    private boolean isAccountLogin = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWaiMaiVerifyPresenter = new EPassportWaiMaiVerifyPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_waimai_verify, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter gets each lifecycle event after the base fragment has handled it.
        mWaiMaiVerifyPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWaiMaiVerifyPresenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mWaiMaiVerifyPresenter.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SimpleActionBar actionBar = view.findViewById(R.id.action_bar);
        // The back image closes the whole host activity, not just this fragment.
        actionBar.setLeftImage((v) -> close());
        mTitleTv = view.findViewById(R.id.title);

        mAccountLoginContainer = view.findViewById(R.id.account_login_container);
        mTenantContainer = view.findViewById(R.id.tenant_container);
        mTenantEt = view.findViewById(R.id.tenant);
        mLoginEt = view.findViewById(R.id.username);
        mPasswordEt = view.findViewById(R.id.password);

        mMobileLoginContainer = view.findViewById(R.id.mobile_login_container);
        mInterCodeContainer = view.findViewById(R.id.international_code_container);
        // clicks are throttled so that only the first one per second is handled
        RxView.clicks(mInterCodeContainer).throttleFirst(1L, TimeUnit.SECONDS).subscribe((v) -> showInterCodePop());
        mInterCodeTv = view.findViewById(R.id.international_code_tv);
        mInterCodeArrowIv = view.findViewById(R.id.international_code_arrow);
        mMobileEt = view.findViewById(R.id.phone_number);
        mSmsCodeEt = view.findViewById(R.id.sms_code);
        mCountdownButton = view.findViewById(R.id.countdown_btn);
        // Sending is throttled like the other buttons, so a quick double tap requests only one
        // SMS.
        RxView.clicks(mCountdownButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe((v) -> sendSms());
        // When the countdown ends the button is enabled again, so another code can be requested.
        mCountdownButton.setCompletionListener(() -> mCountdownButton.setButtonEnabled());
        mSwitchBtn = view.findViewById(R.id.switch_method_btn);
        mSwitchBtn.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
        RxView.clicks(mSwitchBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe((v) -> switchLoginMethod());

        mLoginBtn = view.findViewById(R.id.login_btn);
        mLoginBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        RxView.clicks(mLoginBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe((v) -> performLogin());
        mCheckBox = view.findViewById(R.id.simple_checkbox);
        mProtocolTv = view.findViewById(R.id.simple_hint);
        // Tapping anywhere in the protocol area flips the checkbox; performLogin refuses to go on
        // unless it is checked.
        RxView.clicks(view.findViewById(R.id.protocol_container)).throttleFirst(1L, TimeUnit.SECONDS).subscribe((v) -> {
            if (null != mCheckBox) {
                mCheckBox.setChecked(!mCheckBox.isChecked());
            }
        });
        // The international code popup is anchored to the mobile number container.
        initInterCodePop(view.findViewById(R.id.mobile_container));
    }

    private void close() {
        // Returns early when the activity is already finishing, so finish is not called on it
        // again.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        getActivity().finish();
    }

    private void showInterCodePop() {
        if (null != mPopupListWindowManager) {
            mPopupListWindowManager.showListPopupWindow(true);
        }
    }

    private void sendSms() {
        // The number is checked with RegularUtils before any request; a failed check only shows a
        // toast.
        if (checkMobile()) {
            mWaiMaiVerifyPresenter.sendSms(getInterCode(), getMobile());
        } else {
            showToast("请输入正确的手机号");
        }
    }

    private void switchLoginMethod() {
        // Both containers, the switch label and the title follow the new flag; for example, going
        // from account to mobile shows the mobile group, sets the title to mobile login, and sets
        // the switch label to account login, so the label always names the other mode.
        isAccountLogin = !isAccountLogin;
        mAccountLoginContainer.setVisibility(isAccountLogin ? View.VISIBLE : View.GONE);
        mMobileLoginContainer.setVisibility(isAccountLogin ? View.GONE : View.VISIBLE);
        mSwitchBtn.setText(isAccountLogin ? R.string.biz_waimai_mobile_login_title : R.string.biz_waimai_account_login_title);
        mTitleTv.setText(isAccountLogin ? R.string.biz_waimai_account_login_title : R.string.biz_waimai_mobile_login_title);
    }

    /**
     * Order of checks: the agreement checkbox first, then the empty checks for the current mode,
     * and only then the presenter call.
     */
    protected void performLogin() {
        if (!onCheckBox()) {
            return;
        }
        if (isAccountLogin) {
            if (!onBeforeAccountLogin()) {
                return;
            }
            // Only login and password were checked for emptiness; the tenant is passed even when
            // empty.
            mWaiMaiVerifyPresenter.accountLogin(getTenant(), getLogin(), getPassword());
        } else {
            if (!onBeforeMobileLogin()) {
                return;
            }
            mWaiMaiVerifyPresenter.mobileLogin(getInterCode(), getMobile(), getSmsCode());
        }
    }

    private void initInterCodePop(View view) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // An existing manager is reused; its listener is replaced and it is set up again each time
        // the view is created.
        if (null == mPopupListWindowManager) {
            mPopupListWindowManager = new PopupListWindowManager<Integer>(getActivity());
        }
        mPopupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener<Integer>() {
            @Override
            public void onShowing() {
                // The arrow points up while the list is open and back down in onDismiss.
                mInterCodeArrowIv.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel<Integer> model) {
                // A null item or value is ignored, so the previously chosen code stays.
                if (model == null || null == model.getValue()) {
                    return;
                }
                // For a value of 86 the label shows "+86" and mInterCode becomes 86.
                mInterCodeTv.setText(String.format(Locale.getDefault(), "+%d", model.getValue()));
                mInterCode = model.getValue();
            }

            @Override
            public void onDismiss() {
                mInterCodeArrowIv.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        // The popup is filled from BizConstants.COUNTRY_INTER_CODE_LIST, using the poplist_item
        // layout for each row.
        mPopupListWindowManager.initSelf(view, BizConstants.COUNTRY_INTER_CODE_LIST, R.layout.poplist_item);
    }

    private boolean checkMobile() {
        return RegularUtils.isMobileSimple(getMobile());
    }

    private int getInterCode() {
        return mInterCode;
    }

    private String getMobile() {
        return ViewUtils.getText(mMobileEt);
    }

    protected boolean onCheckBox() {
        // A missing checkbox counts as not agreed, so login is blocked.
        if (mCheckBox != null && mCheckBox.isChecked()) {
            return true;
        }
        showToast("请认真阅读并同意外卖商家免责声明");
        return false;
    }


    protected boolean onBeforeAccountLogin() {
        // Only emptiness is checked here; format checks are left to the server.
        if (TextUtils.isEmpty(getLogin()) || TextUtils.isEmpty(getPassword())) {
            showToast("请输入账号和密码");
            return false;
        }
        return true;
    }

    private String getTenant() {
        return ViewUtils.getText(mTenantEt);
    }

    private String getLogin() {
        return ViewUtils.getText(mLoginEt);
    }

    private String getPassword() {
        return ViewUtils.getText(mPasswordEt);
    }

    protected boolean onBeforeMobileLogin() {
        // Unlike sendSms, the number is not matched against RegularUtils here, only checked for
        // emptiness along with the code.
        if (TextUtils.isEmpty(getMobile()) || TextUtils.isEmpty(getSmsCode())) {
            showToast("请输入电话号码和验证码");
            return false;
        }
        return true;
    }

    private String getSmsCode() {
        // Reads the field directly rather than through ViewUtils.getText, and returns an empty
        // string if the field was never bound.
        if (mSmsCodeEt != null) {
            return mSmsCodeEt.getText().toString();
        }
        return "";
    }

    @Override
    public void onSmsSendSuccess(SendSmsResult result) {
        // Results can arrive after the activity has finished, so each callback stops early in that
        // case.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        showToast("短信发送成功");
        // Starts the resend countdown; the completion listener set in onViewCreated re-enables the
        // button afterwards.
        if (null != mCountdownButton) {
            mCountdownButton.startTicker();
        }
        // 短信发送成功的扩展点
        EpassportPlugins.getInstance().getEPassportWaiMaiVerifyHookV2().onSmsSendSuccess(getActivity(), result);
    }

    @Override
    public void onSmsSendFailed(Throwable throwable) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // The error handler turns the Throwable into an EpassportException, which may be null, so
        // the check below covers that case.
        EpassportException exception = PassportErrorHandler.singleInstance().caughtException(throwable);
        // 短信发送失败的扩展点
        boolean handled = EpassportPlugins.getInstance().getEPassportWaiMaiVerifyHookV2().onSmsSendFailed(getActivity(), exception);
        // A message is shown only when the hook did not handle the error and the exception asks to
        // be shown.
        if (!handled && exception != null && exception.isShow()) {
            showToast(exception.getShowMessage());
        }
    }


    @Override
    public void onVerifySuccess(User user) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // A hook that returns true takes over completely; otherwise the fragment shows a success
        // toast and closes the activity.
        boolean handled = EpassportPlugins.getInstance().getEPassportWaiMaiVerifyHookV2().onVerifySuccess(getActivity(), user);
        if (!handled) {
            showToast("验证成功");
            getActivity().finish();
        }
    }


    @Override
    public void onVerifyFailed(Throwable throwable) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        EpassportException exception = PassportErrorHandler.singleInstance().caughtException(throwable);
        // Same handling as the SMS failure: the hook first, then a toast only if the exception
        // asks to be shown.
        boolean handled = EpassportPlugins.getInstance().getEPassportWaiMaiVerifyHookV2().onVerifyFailed(getActivity(), exception);
        if (!handled && exception != null && exception.isShow()) {
            showToast(exception.getShowMessage());
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        // Gives the presenter the host activity.
        return getActivity();
    }

    @Override
    public void showLoading() {
        // The loading state maps onto the BaseFragment progress indicator.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }

}
