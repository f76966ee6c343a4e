/*
 * Screen for logging in or verifying the user with an SMS code. onCreate inflates the layout,
 * builds the presenter, wires the views, reads the Intent extras and then auto-clicks the send
 * button, so a code is requested at once. Button clicks pass the stored login, password, partKey,
 * partType and background source to the SmsVerifyContract presenter. The presenter answers through
 * the View callbacks here to lock the send button, run its countdown and report login success or
 * failure. Those outcomes go to the global login callback held by AccountGlobal, and every pause
 * unsubscribes the presenter.
 */
package com.meituan.epassport.modules.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.SmsVerifyContract;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.presenter.SmsVerifyPresenter;
import com.meituan.epassport.network.errorhanding.BizExceptionHandler;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.ToastUtil;

import java.util.Locale;

import rx.Observable;

import unnamed.TextChangeObservables;
import rx.functions.Action1;

/**
 * 短信验证码登录界面
 */

public class SmsVerifyActivity extends BaseActivity implements SmsVerifyContract.View {

    /**
     * Intent extra keys that initData reads, so callers must put their values under these exact
     * names.
     */
    public static final String LOGIN = "login";
    public static final String BEHAVIOR = "behavior";
    public static final String PASSWORD = "password";
    public static final String MASK_MOBILE = "maskmobile";
    public static final String PART_KEY = "partKey";
    public static final String BG_SOURCE = "mBgSource";
    public static final String PART_TYPE = "partType";
    /**
     * Returns the behavior extra, which is 0 when the Intent lacked it; 0 selects the login
     * wording and any other value selects the verify-user wording.
     */
    @Override
    public int getBehavior() {
        return mBehavior;
    }

    private String mLogin;
    private String mPassword;
    private String mMaskMobile;
    private String mPartKey;

    private int mBehavior;
    private String mBgSource;
    private String mPartType;

    private Button mCaptchaBtn;
    private TextView mCaptchaPhone;
    private EditText mCaptchaEdit;
    private Button mCommitBtn;
    private ImageView mIvClear;
    private SmsVerifyContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_login_verify_sms, true);
        mPresenter = createPresenter();
        // Order matters: findView must run before initData, because initData writes to the phone
        // label and its performClick only reaches the presenter once the click subscription
        // exists; initToolBar runs last because it reads mBehavior set by initData.
        findView();
        initData();
        initToolBar();
    }

    /**
     * Overridable factory, called once in onCreate before any view wiring that uses mPresenter.
     */
    protected SmsVerifyContract.Presenter createPresenter() {
        return new SmsVerifyPresenter(this, SchedulerProvider.getInstance());
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mLogin = intent.getStringExtra(LOGIN);
            mPassword = intent.getStringExtra(PASSWORD);
            mMaskMobile = intent.getStringExtra(MASK_MOBILE);
            mPartKey = intent.getStringExtra(PART_KEY);
            mBgSource = intent.getStringExtra(BG_SOURCE);
            mPartType = intent.getStringExtra(PART_TYPE);
            // A missing behavior extra defaults to 0, the plain login mode.
            mBehavior = intent.getIntExtra(BEHAVIOR, 0);
            // The phone hint is filled only when a masked number arrived; otherwise the layout's
            // own text stays.
            if (!TextUtils.isEmpty(mMaskMobile)) {
                mCaptchaPhone.setText(String.format(getString(R.string.biz_phone_captcha), mMaskMobile));
            }
            // Fires the send-code click subscription set up in findView, so opening the screen
            // requests an SMS without user action; this is skipped when getIntent returned null.
            mCaptchaBtn.performClick();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, not only on destroy, so the presenter's subscriptions end whenever
        // the screen leaves the foreground.
        mPresenter.unSubscribe();
    }

    private void findView() {
        mCaptchaPhone = (TextView) findViewById(R.id.captcha_phone);
        mCaptchaEdit = (EditText) findViewById(R.id.captcha_edit);
        mCaptchaBtn = (Button) findViewById(R.id.captcha_btn);
        mIvClear = (ImageView) findViewById(R.id.biz_iv_clear);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);
        // The commit button's background comes from the active theme, not from the layout.
        mCommitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        Observable<CharSequence> observable = TextChangeObservables.textChanges(mCaptchaEdit);
        Observable<Boolean> focuObservable = RxView.focusChanges(mCaptchaEdit);
        // The text-change and focus streams of the code field are handed to ObservableUtil to
        // drive the clear icon, and the next call binds the icon's tap to the same field.
        ObservableUtil.handleClearBtn(mIvClear, observable, focuObservable);
        ObservableUtil.handleClearBtnClick(mIvClear, mCaptchaEdit);
        mCaptchaEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ENTER key-down submits, so the matching key-up does not submit a second
                // time; returning false lets the EditText still handle the key.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mCommitBtn.performClick();
                }
                return false;
            }
        });
        RxView.clicks(mCaptchaBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Every resend reuses the values captured from the Intent.
                mPresenter.sendSmsPassword(mLogin, mPartKey, mPartType, mBgSource);
            }
        });
        RxView.clicks(mCommitBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String captcha = mCaptchaEdit.getText().toString();
                // Submission needs a non-empty code; an empty field shows a toast and makes no
                // presenter call.
                if (!TextUtils.isEmpty(captcha)) {
                    mPresenter.verifyAndLogin(mLogin, mPassword, captcha, mPartKey, mPartType, mBgSource);
                } else {
                    ToastUtil.show(SmsVerifyActivity.this, "短信验证码不能为空");
                }
            }
        });
    }

    private void initToolBar() {
        // Behavior 0 keeps the commit button's layout text and shows the login title; any other
        // value relabels both the title and the button for user verification.
        if (mBehavior == 0) {
            setToolbarTitle(R.string.biz_account_login);
        } else {
            mCommitBtn.setText(R.string.verify_user);
            setToolbarTitle(R.string.verify_user);
        }
        setToolbarTitleSize(18.0f);
        setRightViewTextSize(18);
        setRightViewTextColor(R.color.biz_common_green);

    }

    /**
     * 已经下发验证码
     */
    @Override
    public void smsAlreadySend() {
        mCaptchaBtn.setText(R.string.biz_retrieve_code_send);
        // Disabling blocks a second request until countdown reaches zero and enables the button
        // again.
        mCaptchaBtn.setEnabled(false);
    }

    @Override
    public void countdown(int leftSeconds) {
        // For example, leftSeconds 5 shows "5s后重试"; at 0 that text is replaced at once by the
        // retrieve label and the button is enabled again.
        mCaptchaBtn.setText(String.format(Locale.getDefault(), "%ds后重试", leftSeconds));
        if (leftSeconds == 0) {
            mCaptchaBtn.setText(R.string.biz_retrieve_code);
            mCaptchaBtn.setEnabled(true);
        }
    }

    @Override
    public void loginSuccess(User user) {
        // The account and its login history are saved before any callback runs.
        BizPersistUtil.saveAccountInfo(this, user);
        BizPersistUtil.saveAccountToHistory(this, user.getLogin());
        EPassportSDK.ILoginCallback loginCallback = AccountGlobal.INSTANCE.getLoginCallback();
        // The screen finishes only when a global callback is registered; otherwise it shows a
        // failure toast and stays open.
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(this, user);
            finish();
        } else {
            ToastUtil.show(this, "登录失败,请稍后重试");
        }
    }

    @Override
    public void loginFailed(Throwable e) {
        EPassportSDK.ILoginCallback loginCallback = AccountGlobal.INSTANCE.getLoginCallback();
        if (loginCallback != null) {
            // The raw error is converted by BizExceptionHandler before it reaches the callback,
            // and the screen is not finished here, so the user can retry.
            loginCallback.onLoginFailure(this, BizExceptionHandler.handleException(e));
        } else {
            ToastUtil.show(this, "登录失败,请稍后重试");
        }
    }
}
