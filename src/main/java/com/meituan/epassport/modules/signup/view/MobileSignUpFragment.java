/*
 * Runs mobile-number sign-up as a fragment: it reads an optional commit-button label from its
 * arguments, inflates the layout and turns the phone and code fields into reactive text and focus
 * streams. These streams drive the clear icons and decide when the captcha and commit buttons are
 * enabled. Clicks go to the presenter, and the presenter's results come back through the view
 * callbacks, which save the account and notify the plugin sign-up hooks. onViewCreated must create
 * the presenter and find the views before initEvent subscribes, because the handlers use both.
 */
package com.meituan.epassport.modules.signup.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.signup.SignUpContract;
import com.meituan.epassport.modules.signup.SignUpUtils;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.RegularUtils;

import rx.Observable;

import unnamed.TextChangeObservables;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Acts as the View side of SignUpContract, with protected hooks that subclasses override to show
 * and handle the protocol row.
 */
public class MobileSignUpFragment extends BaseFragment implements SignUpContract.View {

    private Button mCaptchaBtn;
    private EditText mPhoneEdit;
    private EditText mMsgEdit;
    private ImageView mClearOne;
    private ImageView mClearTwo;
    private Button mCommitBtn;
    private SignUpContract.Presenter mPresenter;
    /**
     * Holds the label from the "loginBtnTxt" argument; when it is null or empty the layout's own
     * commit text is kept.
     */
    private String mLoginBtnTxt;
    /**
     * Buttons in the protocol row whose text is tinted with the theme color.
     */
    private Button privacyConfirm, policyConfirm;

    /**
     * Stores the label under the same key that onCreate reads back; a null label is allowed
     * because onViewCreated checks it with isEmpty.
     */
    public static MobileSignUpFragment newInstance(String loginBtnTxt) {
        Bundle args = new Bundle();
        args.putString("loginBtnTxt", loginBtnTxt);
        MobileSignUpFragment fragment = new MobileSignUpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built directly rather than through newInstance,
        // and then the label stays null.
        if (getArguments() != null) {
            mLoginBtnTxt = getArguments().getString("loginBtnTxt");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_sign_up_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is created before initEvent because the click handlers registered there
        // call mPresenter.
        mPresenter = createPresenter();
        initView(view);
        initEvent();
        if (!TextUtils.isEmpty(mLoginBtnTxt)) {
            mCommitBtn.setText(mLoginBtnTxt);
        }
        // The commit button starts disabled until the combined field check in initEvent enables
        // it.
        mCommitBtn.setEnabled(false);
    }

    /**
     * Protected so a subclass can supply another presenter; the default uses the shared
     * SchedulerProvider instance.
     */
    protected SignUpContract.Presenter createPresenter() {
        return new SignUpPresenter(this, SchedulerProvider.getInstance());
    }

    private void initView(View v) {
        //隐藏国家码
        v.findViewById(R.id.inter_code_layout).setVisibility(View.GONE);

        mPhoneEdit = (EditText) v.findViewById(R.id.phone_edit);
        mMsgEdit = (EditText) v.findViewById(R.id.msg_edit);
        mCaptchaBtn = (Button) v.findViewById(R.id.captcha_btn);
        mClearOne = (ImageView) v.findViewById(R.id.clear_one);
        mClearTwo = (ImageView) v.findViewById(R.id.clear_two);
        mCommitBtn = (Button) v.findViewById(R.id.commit_btn);

        mCommitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        privacyConfirm = (Button) v.findViewById(R.id.privacy_confirm);
        policyConfirm = (Button) v.findViewById(R.id.policy_confirm);
        privacyConfirm.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
        policyConfirm.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
        // The protocol row shows only when isVisibleProtocol returns true, and it returns false
        // here, so a subclass must override it to show the row.
        if (!isVisibleProtocol()) {
            v.findViewById(R.id.protocol_confirm).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.protocol_confirm).setVisibility(View.VISIBLE);
        }
    }

    private void initEvent() {

        // share() lets the clear-icon, captcha and commit subscribers below reuse one upstream
        // subscription to the phone field's text changes.
        Observable<CharSequence> mobileOb = TextChangeObservables.textChanges(mPhoneEdit).share();
        Observable<CharSequence> captchaOb = TextChangeObservables.textChanges(mMsgEdit);

        Observable<Boolean> clearOb1 = RxView.focusChanges(mPhoneEdit);

        Observable<Boolean> clearOb2 = RxView.focusChanges(mMsgEdit);

        // Each clear icon uses its field's text stream together with its focus stream.
        ObservableUtil.handleClearBtn(mClearOne, mobileOb, clearOb1);
        ObservableUtil.handleClearBtn(mClearTwo, captchaOb, clearOb2);

        ObservableUtil.handleClearBtnClick(mClearOne, mPhoneEdit);
        ObservableUtil.handleClearBtnClick(mClearTwo, mMsgEdit);

        // Enables the captcha button only when the number passes isMobileSimple and the button
        // still shows the retrieve-code text; if a valid number is typed while the button shows
        // other text, it stays disabled.
        mobileOb.map(sequence -> RegularUtils.isMobileSimple(sequence.toString()) && TextUtils.equals(mCaptchaBtn.getText(),
                getString(R.string.biz_retrieve_code)))
                .subscribe(v -> mCaptchaBtn.setEnabled(v));

        // Emits only after both fields have emitted; for example a valid number with an empty code
        // gives false, and the commit button stays disabled.
        Observable.combineLatest(mobileOb, captchaOb, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence mobileSequence, CharSequence captchaSequence) {
                return !TextUtils.isEmpty(mobileSequence) && !TextUtils.isEmpty(captchaSequence)
                        && RegularUtils.isMobileSimple(mobileSequence.toString());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                mCommitBtn.setEnabled(aBoolean);
            }
        });

        RxView.clicks(mCaptchaBtn)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void c) {
                        // Sends the phone text as typed together with the fixed code "86".
                        mPresenter.sendSmsCode(mPhoneEdit.getText().toString(), "86");
                    }
                });

        // Applies the same captcha-enable rule as the lambda above, so both subscriptions set the
        // button state on each phone change.
        mobileOb.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence sequence) {
                return RegularUtils.isMobileSimple(sequence.toString()) && TextUtils.equals(mCaptchaBtn.getText(),
                        getString(R.string.biz_retrieve_code));
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                mCaptchaBtn.setEnabled(aBoolean);
            }
        });

        // Repeats the commit-enable rule above, so the commit button is set by both combined
        // subscriptions.
        Observable.combineLatest(mobileOb, captchaOb, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence mobileSequence, CharSequence captchaSequence) {
                return !TextUtils.isEmpty(mobileSequence) && !TextUtils.isEmpty(captchaSequence)
                        && RegularUtils.isMobileSimple(mobileSequence.toString());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                mCommitBtn.setEnabled(aBoolean);
            }
        });

        RxView.clicks(mCommitBtn)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        // Hides the keyboard before submitting, then passes the phone text, "86"
                        // and the entered code to the presenter.
                        SignUpUtils.hideSoftInput(getContext(), mMsgEdit);
                        mPresenter.mobilesignUp(mPhoneEdit.getText().toString(), "86",
                                mMsgEdit.getText().toString());
                    }
                });

        privacyConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPrivacyClick();
            }
        });

        policyConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPolicyClick();
            }
        });
    }

    /**
     * Hook for subclasses; returning true shows the protocol row in initView.
     */
    protected boolean isVisibleProtocol() {
        return false;
    }

    /**
     * Empty hook called by the privacy button's click listener.
     */
    protected void onPrivacyClick() {

    }

    /**
     * Empty hook called by the policy button's click listener.
     */
    protected void onPolicyClick() {
    }

    @Override
    public void countdownMsgCode() {
        // View callback that hands the countdown display on the captcha button to SignUpUtils.
        SignUpUtils.countdownMsgCode(mCaptchaBtn);
    }

    @Override
    public void showNextPager() {
    }

    @Override
    public void signUpSuccess(User user) {
        // Saves the account with the application context first, then passes the user and the host
        // activity to the plugin success hook.
        BizPersistUtil.saveAccountInfo(getContext().getApplicationContext(), user);
        EpassportPlugins.getInstance().getEpassportMobileSignUpHook().onSuccess(getActivity(), user);
    }

    @Override
    public void signUpFailure(Throwable throwable) {
        // Sends the error and the host activity to the plugin failure hook, with no other handling
        // here.
        EpassportPlugins.getInstance().getEpassportMobileSignUpHook().onFailure(getActivity(), throwable);
    }

    @Override
    public void handleThrowable(Throwable e) {
        // Passes this fragment and the error to BizErrorHelper.
        BizErrorHelper.handleThrowable(this, e);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
