/*
 * Drives a two-mode login screen: one view switches between an account-and-password form and a
 * phone-and-SMS-code form, then hands the filled-in data to a login presenter. The constructor
 * runs onAttach, which inflates the layouts, wires the buttons and builds the presenters, and then
 * onCreate, which looks up the input fields inside the two inflated sub-layouts. A login tap
 * passes through the disclaimer checkbox check and a per-mode empty-field check before
 * produceAccount or produceMobile builds the request. The isAccountLogin flag is the state shared
 * by switching, validation and request building, and onPause and onDestroy pass the lifecycle on
 * to the SMS owner and both presenters.
 */
package com.meituan.epassport.component.waimailogin;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.BasicViewController;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.business.sms.WaiMaiSMSLoginOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.presenter.AbsAccountPresenter;
import com.meituan.epassport.core.presenter.AbsMobilePresenter;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.core.view.PrettyPasswordInputText;
import com.meituan.epassport.core.view.PrettyUserNameInputText;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ToastUtil;

public class WaiMaiLoginViewController extends BasicViewController {
    /**
     * Read only through ParamMeasureSpec checks, which decide the local part type, whether the
     * region code is sent and the waimai flag on both request types.
     */
    protected int mMode;
    /**
     * Receives the inflated view, supplies the activity for toasts, and is passed to both
     * presenters and the SMS owner, so every callback from them goes back through it.
     */
    protected ViewControllerOwner<BizApiResponse<User>> mControllerOwner;

    protected View mContainerView;
    protected TextView mTitleTv;

    protected FrameLayout mLoginMethodContainer;
    protected ViewGroup mAccountLoginContainer;
    protected ViewGroup mMobileLoginContainer;

    protected Button mLoginBtn;
    protected TextView mSwitchBtn;

    protected TextView mSimpleHint;
    protected CheckBox mCheckbox;

    // 账密登录
    protected InputClearText mTenantInputText;
    protected PrettyUserNameInputText mUserNameInputText;
    protected PrettyPasswordInputText mPasswordInputText;
    private AbsAccountPresenter mAccountPresenter;

    // 手机登录
    protected TextView mInterCodeTextView;
    protected ImageView mArrowImageView;
    protected InputClearText mPhoneInputClearText;
    protected InputClearText mSmsCodeInputClearText;
    protected WaiMaiSMSLoginOwner mWaiMaiSMSLoginOwner;
    private AbsMobilePresenter mMobilePresenter;

    /**
     * Starts true to match onAttach, which hides only the mobile container; switchLoginMethod
     * keeps this flag and both container visibilities in step.
     */
    private boolean isAccountLogin = true;

    /**
     * onAttach must run before onCreate, because onCreate searches the account and mobile
     * containers that onAttach inflates; in the other order those lookups would hit null
     * containers.
     */
    public WaiMaiLoginViewController(ViewControllerOwner<BizApiResponse<User>> controllerOwner, ViewGroup attachView,
                                     int mode) {
        mControllerOwner = controllerOwner;
        mMode = mode;
        onAttach(attachView);
        onCreate();
    }

    @Override
    public void onAttach(ViewGroup parentView) {
        super.onAttach(parentView);
        // attachToRoot is false, so the layout is not added to parentView here; it reaches the
        // screen only through mControllerOwner.addControllerView below.
        mContainerView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.v2_waimai_login, parentView, false);

        mTitleTv = (TextView) mContainerView.findViewById(R.id.title);

        mLoginMethodContainer = (FrameLayout) mContainerView.findViewById(R.id.login_method_container);
        mLoginBtn = (Button) mContainerView.findViewById(R.id.login_btn);
        mLoginBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performLogin();
            }
        });
        mSwitchBtn = (TextView) mContainerView.findViewById(R.id.switch_method_btn);
        mSwitchBtn.setTextColor(ContextCompat.getColor(parentView.getContext(), BizThemeManager.THEME.getThemeColor()));
        mSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLoginMethod();
            }
        });

        mSimpleHint = (TextView) mContainerView.findViewById(R.id.simple_hint);
        mCheckbox = (CheckBox) mContainerView.findViewById(R.id.simple_checkbox);

        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        // With a null parent, the root layout parameters of these two layouts are ignored; the
        // FrameLayout supplies its defaults when they are added.
        mAccountLoginContainer = (ViewGroup) inflater.inflate(R.layout.v2_waimai_account_login, null);
        mMobileLoginContainer = (ViewGroup) inflater.inflate(R.layout.v2_waimai_mobile_login, null);

        mLoginMethodContainer.addView(mAccountLoginContainer);
        mLoginMethodContainer.addView(mMobileLoginContainer);

        // Both forms sit stacked in the same FrameLayout, so hiding the mobile one leaves the
        // account form showing first.
        mMobileLoginContainer.setVisibility(View.GONE);

        mControllerOwner.addControllerView(mContainerView);
        // The SMS owner is handed the mobile container so it can work on the phone form's views.
        mWaiMaiSMSLoginOwner = new WaiMaiSMSLoginOwner(mControllerOwner, mMobileLoginContainer);

        mAccountPresenter = LoginPresenterFactory.produceAccountPresenter(mControllerOwner);
        mMobilePresenter = LoginPresenterFactory.produceMobilePresenter(mControllerOwner);
    }

    protected void performLogin() {
        // Checks run in this order: the checkbox first, then the active form's fields. A request
        // is sent only when all checks pass, and each failure shows exactly one toast.
        if (onCheckBox()) {
            if (isAccountLogin) {
                if (onBeforeAccountLogin()) {
                    mAccountPresenter.execute(produceAccount());
                }
            } else {
                if (onBeforeMobileLogin()) {
                    mMobilePresenter.execute(produceMobile());
                }
            }
        }
    }

    protected boolean onCheckBox() {
        // A missing checkbox counts as unchecked, so login is blocked whenever the layout has no
        // such view.
        if (mCheckbox == null || !mCheckbox.isChecked()) {
            showToast("请认真阅读并同意外卖商家免责声明");
            return false;
        }
        return true;
    }

    protected boolean onBeforeMobileLogin() {
        // Both fields must hold text; it is only checked for emptiness, not for format.
        if (mPhoneInputClearText == null || mSmsCodeInputClearText == null ||
                TextUtils.isEmpty(mPhoneInputClearText.getText().toString()) ||
                TextUtils.isEmpty(mSmsCodeInputClearText.getText().toString())) {
            showToast("请输入电话号码和验证码");
            return false;
        }
        return true;
    }

    protected boolean onBeforeAccountLogin() {
        if (mPasswordInputText == null || mUserNameInputText == null ||
                TextUtils.isEmpty(mPasswordInputText.getText().toString()) ||
                TextUtils.isEmpty(mUserNameInputText.getText().toString())) {
            showToast("请输入账号和密码");
            return false;
        }
        return true;
    }

    protected void showToast(String text) {
        // The toast is skipped silently when there is no owner or activity, so validation still
        // returns false with no message.
        if (mControllerOwner != null && mControllerOwner.getActivity() != null) {
            ToastUtil.show(mControllerOwner.getActivity(), text);
        }
    }

    @Override
    public void onCreate() {
        initAccountLoginView();
        initMobileLoginView();
    }

    private void initAccountLoginView() {
        mTenantInputText = (InputClearText) mAccountLoginContainer.findViewById(R.id.tenant);
        mUserNameInputText = (PrettyUserNameInputText) mAccountLoginContainer.findViewById(R.id.username);
        mPasswordInputText = (PrettyPasswordInputText) mAccountLoginContainer.findViewById(R.id.password);
    }

    private void initMobileLoginView() {
        mInterCodeTextView = (TextView) mMobileLoginContainer.findViewById(R.id.international_code_tv);
        mArrowImageView = (ImageView) mMobileLoginContainer.findViewById(R.id.international_code_arrow);
        mPhoneInputClearText = (InputClearText) mMobileLoginContainer.findViewById(R.id.phone_number);
        mSmsCodeInputClearText = (InputClearText) mMobileLoginContainer.findViewById(R.id.sms_code);
    }

    @Override
    public void onPause() {
        // Unsubscribing here drops presenter results that arrive while paused. Full teardown
        // happens only in onDestroy.
        mWaiMaiSMSLoginOwner.onPause();
        mAccountPresenter.unSubscribe();
        mMobilePresenter.unSubscribe();
    }

    @Override
    public void onDestroy() {
        mWaiMaiSMSLoginOwner.onDestroy();
        mAccountPresenter.onDestroy();
        mMobilePresenter.onDestroy();
    }

    private void switchLoginMethod() {
        isAccountLogin = !isAccountLogin;

        // Exactly one container is visible at a time, so isShown on fields in the hidden form
        // returns false.
        mAccountLoginContainer.setVisibility(isAccountLogin ? View.VISIBLE : View.GONE);
        mMobileLoginContainer.setVisibility(isAccountLogin ? View.GONE : View.VISIBLE);

        // The switch button names the other method, while the title names the current one; after
        // one tap from the start, the title reads mobile login and the button reads account login.
        mSwitchBtn.setText(isAccountLogin ? R.string.biz_waimai_mobile_login_title :
                R.string.biz_waimai_account_login_title);

        mTitleTv.setText(isAccountLogin ? R.string.biz_waimai_account_login_title :
                R.string.biz_waimai_mobile_login_title);
    }

    protected AccountLoginInfo produceAccount() {
        AccountLoginInfo info = new AccountLoginInfo();
        // A local part type in the mode forces 0; otherwise the global params are read, and those
        // throw if initAccountParams has never run.
        int part_Type = ParamMeasureSpec.isLocalPartType(mMode) ? 0 : AccountGlobal.INSTANCE.getAccountParams().getPartType();
        String tenantId = "0";
        // Part type 0 keeps tenant "0"; any other value loads the tenant id saved earlier through
        // BizPersistUtil.
        if (part_Type != 0) {
            tenantId = BizPersistUtil.getBoundTenantId(EPassportSDK.getInstance().getContext());
        }
        // A visible tenant field wins over the derived id. For example, with global part type 2
        // and the field hidden, the saved tenant id is sent as the part key.
        String finalTenantId = mTenantInputText.isShown() ? mTenantInputText.getText().toString() : tenantId;
        info.setWaiMaiLogin(ParamMeasureSpec.isWaimaiLogin(mMode));
        info.setLogin(mUserNameInputText.getText().toString());
        info.setPartKey(finalTenantId);
        info.setPassword(mPasswordInputText.getText().toString());
        info.setPartType(part_Type);
        return info;
    }

    protected MobileLoginInfo produceMobile() {
        MobileLoginInfo info = new MobileLoginInfo();
        // Same part-type rule as produceAccount, but no tenant key is set on mobile requests.
        int part_Type = ParamMeasureSpec.isLocalPartType(mMode) ? 0 : AccountGlobal.INSTANCE.getAccountParams().getPartType();

        // When the region is not visible, the request keeps whatever inter code MobileLoginInfo
        // holds by default.
        if (ParamMeasureSpec.isRegionVisible(mMode)) {
            int interCode;
            try {
                // The first character, the plus sign, is dropped, so "+852" parses to 852.
                interCode = Integer.parseInt(mInterCodeTextView.getText().toString().substring(1));
            } catch (NumberFormatException e) {
                // Text that does not parse as a number falls back to 86, the same value as
                // BizConstants.DEFAULT_INTER_CODE.
                interCode = 86;
            }
            info.setInterCode(interCode);
        }
        info.setWaiMaiLogin(ParamMeasureSpec.isWaimaiLogin(mMode));
        info.setSmsCode(mSmsCodeInputClearText.getText().toString());
        info.setMobile(mPhoneInputClearText.getText().toString());
        info.setPartType(part_Type);
        return info;
    }
}
