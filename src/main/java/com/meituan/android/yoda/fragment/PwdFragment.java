/*
 * Password verification page. The user types a masked password of up to six characters, and
 * submitPassword sends it as payhash through verify. Results are passed to verifyListener while
 * callback is set. The next button is disabled while a request is pending and enabled again on
 * success, failure or cancel. An error that handleError does not take clears the field, keeps the
 * button disabled and refocuses the input.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.TextInputView;

import java.util.HashMap;

import unnamed.YodaVerifyListener;
import unnamed.Monitor;

public final class PwdFragment extends BaseFragment {

    private BaseButton nextButton;
    private TextInputView pwdInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; otherwise this line throws before the page is built.
        requestCode = getArguments().getString("request_code");

        // Android refuses setRetainInstance on nested fragments, so only a top-level instance is
        // retained across configuration changes.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_pwd, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nextButton = view.findViewById(R.id.yoda_pwd_btn_next);
        setViewBid(nextButton, "b_2zo66yoa");
        nextButton.setOnClickListener(this::onNextClick);

        pwdInput = view.findViewById(R.id.yoda_pwd_textInputView);
        setViewBid(pwdInput, "b_ydwuc8q0");
        pwdInput.setMaxLength(6)
                .setMasked()
                .setSecureInput()
                .setCursorVisible()
                .setClearable(true)
                .setFocusChangeCallback(this::setNextEnabled)
                .setTextChangeCallback(this::setPwdText);

        setupChooseOtherType(view, R.id.yoda_pwd_choose_other_type, "b_eidl1in8", null);

        // Focus is requested 200 ms after the view is set up rather than immediately.
        runDelayed(this::focusInput, 200L);
    }

    @Override
    protected int getConfirmType(){
        return 0;
    }

    void onNextClick(View v) {
        submitPassword();
    }

    void setNextEnabled(Boolean hasFocus) {
        // The input's focus callback drives the button: true enables it and moves focus to it, and
        // false disables it.
        setViewEnabled(nextButton, hasFocus);

        if (hasFocus) {
            nextButton.requestFocus();
        }
    }

    final void setPwdText(String pwd) {
        Monitor.recordView(pwdInput, pwd);
    }

    final void focusInput() {
        pwdInput.requestFocus();
    }

    @Override
    protected void clearInput(boolean inLoading) {
        // Clears the password only when the argument is true; false leaves the typed text.
        if (inLoading) {
            pwdInput.clear();
        }
    }

    @Override
    void release() {
        // The null checks let release run even when onViewCreated never assigned the views.
        if (nextButton != null) {
            nextButton.setOnClickListener(null);
        }

        if (pwdInput != null) {
            pwdInput.cleanup();
        }
    }

    @Override
    int getBizType() {
        return 18;
    }

    @Override
    String getPageCid() {
        return "c_gw10k5yb";
    }

    private void submitPassword() {
        showLoading();
        // Disabling before the request blocks a second submit while this one is pending.
        setViewEnabled(nextButton, false);

        HashMap<String, String> params = new HashMap<>();
        params.put("payhash", pwdInput.getFullStr());

        verify(params, new YodaVerifyListener() {
            @Override
            public void onSuccess(String verifyType, int action, Bundle result) {
                hideLoading();
                if (callback != null) {
                    verifyListener.onSuccess(verifyType, action, result);
                }

                setViewEnabled(nextButton, true);
            }

            @Override
            public void onFailure(String verifyType, int action, Bundle result) {
                hideLoading();
                if (callback != null) {
                    verifyListener.onFailure(verifyType, action, result);
                }

                setViewEnabled(nextButton, true);
            }

            @Override
            public void onYodaResponse(String action, String s) {
                // This path hides loading but does not enable the next button again.
                hideLoading();
                if (callback != null) {
                    verifyListener.onYodaResponse(action, s);
                }
            }

            @Override
            public void onCancel(String requestCode) {
                hideLoading();
                setViewEnabled(nextButton, true);
            }

            @Override
            public void onError(String requestCode, Error error) {
                hideLoading();

                // A false result from handleError means the error was not taken there, so the
                // field is emptied and refocused for a new attempt.
                if (!handleError(requestCode, error, true)) {
                    //清空输入框并重新聚焦
                    setViewEnabled(nextButton, false);

                    resetPassword();

                    pwdInput.requestFocus();
                }
            }
        });
    }

    private void resetPassword() {
        pwdInput.clear();
        setViewEnabled(nextButton, false);
    }
}
