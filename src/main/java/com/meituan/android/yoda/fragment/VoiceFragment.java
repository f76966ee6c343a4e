/*
 * Runs a voice-call verification screen: the user confirms they can take a call, a code is
 * requested for a prefilled or typed mobile number, and the spoken code is then submitted through
 * the base class's verify call. The mobile value read from verifyData picks the mode: when it is
 * empty the phone watcher gates the send button on a valid number, and when it is set the number
 * is filled in and sending is allowed at once. A successful send starts a countdown that keeps
 * send disabled and relabels it until resetCountdown restores it. Send and verify callbacks hide
 * loading and re-enable their button on recoverable outcomes; results pass on to verifyListener
 * when one is set.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseView;

import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.CountdownTimer;
import unnamed.SmsHandler;
import unnamed.VerifyCallback;
import unnamed.VerifyStore;
import unnamed.ViewUtils2;
import unnamed.YodaUtils;
import unnamed.YodaVerifyListener;

public class VoiceFragment extends BaseFragment {
    private BaseView clearPhoneView;
    private BaseView clearCodeView;
    private BaseButton sendCodeButton;
    private BaseButton verifyButton;
    private BaseEditText phoneEditText;
    BaseEditText codeEditText;
    /**
     * Made visible by showTipAfterSend once a code has been sent.
     */
    private View tipAfterSend;

    /**
     * Built lazily by showConfirmDialog and dropped in onDestroyView, so a recreated view gets a
     * freshly built dialog.
     */
    private AlertDialog confirmDialog;
    /**
     * Non-null while a countdown exists; it is checked before send is enabled, so text edits or
     * argument loading never enable send while a countdown is still running.
     */
    private CountdownTimer countDownTimer;
    /**
     * Number taken from verifyData; when empty or null the user must type one, and both the phone
     * watcher and updateVerifyButton branch on that.
     */
    private String mobile;

    private View.OnClickListener clickListener = this::onViewClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a top-level fragment is retained, since the framework does not support retaining
        // nested fragments; a retained instance keeps mobile and countDownTimer across activity
        // recreation.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_sms_voice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews and loadArguments both run inside runOnUi with the new view.
        runOnUi(() -> setupViews(view));

        setupChooseOtherType(view, R.id.yoda_sms_voice_choose_other_type, "b_eidl1in8", this::clearInputFocus);
    }

    @Override
    public void onDestroyView() {
        // Dismissing and nulling here means showConfirmDialog builds a new dialog for the next
        // view rather than reusing one made with the earlier activity context.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    String getPageCid() {
        return "c_c177hug3";
    }

    private void setupViews(View view) {
        initViews(view);
        loadArguments();
    }

    @Override
    protected int getConfirmType() {
        return 1;
    }

    private void initViews(View fragmentView) {
        // init views
        tipAfterSend = fragmentView.findViewById(R.id.yoda_sms_voice_tip_after_send);

        clearPhoneView = (BaseView) fragmentView.findViewById(R.id.yoda_sms_voice_clear_phone);
        setViewBid(clearPhoneView, "");

        phoneEditText = (BaseEditText) fragmentView.findViewById(R.id.yoda_sms_voice_editText_phone);
        // Caps the typed phone number at 11 characters.
        phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        setViewBid(phoneEditText, "b_20j2aot6");
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing drives the clear control and send button only when no mobile was
                // supplied; with a prefilled number only updateVerifyButton runs.
                if (TextUtils.isEmpty(mobile)) {
                    if (phoneEditText.getText().length() > 0) {
                        if (clearPhoneView.getVisibility() == View.GONE) {
                            clearPhoneView.setVisibility(View.VISIBLE);
                        }

                        // A number valid for region "86" enables send unless a running countdown
                        // still holds the button; an invalid number disables it.
                        if (YodaUtils.isValidPhone("86", phoneEditText.getText().toString())) {
                            if (countDownTimer == null || !countDownTimer.isRunning()) {
                                setSendButtonEnabled(true);
                            }
                        } else {
                            if (sendCodeButton.isEnabled()) {
                                setSendButtonEnabled(false);
                            }
                        }
                    } else {
                        clearPhoneView.setVisibility(View.GONE);
                        if (sendCodeButton.isEnabled()) {
                            setSendButtonEnabled(false);
                        }
                    }
                }

                updateVerifyButton();
            }
        });

        sendCodeButton = (BaseButton) fragmentView.findViewById(R.id.yoda_sms_voice_btn_send_code);
        sendCodeButton.setText("获取语音验证码");
        setViewBid(sendCodeButton, "b_06ucgp03");

        codeEditText = (BaseEditText) fragmentView.findViewById(R.id.yoda_sms_voice_editText_code);
        setViewBid(codeEditText, "b_7o8pvkaz");
        codeEditText.setCursorVisible(true);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear control only while the code field has text, then re-checks
                // verify.
                if (!TextUtils.isEmpty(s.toString())) {
                    clearCodeView.setVisibility(View.VISIBLE);
                } else {
                    clearCodeView.setVisibility(View.GONE);
                }

                updateVerifyButton();
            }
        });

        clearCodeView = (BaseView) fragmentView.findViewById(R.id.yoda_sms_voice_clear_confirm_code);
        setViewBid(clearCodeView, "");

        verifyButton = (BaseButton) fragmentView.findViewById(R.id.yoda_sms_voice_btn_verify);
        setViewBid(verifyButton, "b_2zo66yoa");

        clearPhoneView.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
        verifyButton.setOnClickListener(clickListener);
        clearCodeView.setOnClickListener(clickListener);
    }

    private void loadArguments() {
        // requestCode is reloaded from the arguments on every view setup, so getArguments() must
        // be non-null here.
        requestCode = getArguments().getString("request_code");

        // Without verifyData or its result, mobile keeps whatever value it already had and no
        // button state is set here.
        if (verifyData == null || verifyData.result == null) {
            return;
        }

        // verifyData.result.data is assumed non-null once result is non-null.
        Object mobileObj = verifyData.result.data.get("mobile");
        if (mobileObj != null) {
            mobile = mobileObj.toString();
        }

        // Empty mobile: send starts disabled until the watcher sees a valid number, the field is
        // made editable, and focus plus keyboard follow 300 ms later.
        if (TextUtils.isEmpty(mobile)) {
            updateVerifyButton();
            setSendButtonEnabled(false);
            phoneEditText.setEnabled(true);
            phoneEditText.postDelayed(this::focusPhoneInput, 300);
        } else {
            // setText fires the phone watcher, but with mobile set that only calls
            // updateVerifyButton; send is enabled unless a countdown is still running, as it can
            // be when a retained instance rebuilds its view mid-countdown.
            phoneEditText.setText(mobile);
            if (countDownTimer == null || !countDownTimer.isRunning()) {
                setSendButtonEnabled(true);
            }
        }
    }

    final void focusPhoneInput() {
        phoneEditText.requestFocus();
        ViewUtils2.showKeyboard(phoneEditText);
    }

    /**
     * The send button does not request a code directly: it opens the confirm dialog, and only that
     * dialog's confirm button calls sendSmsCode.
     */
    private void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.yoda_sms_voice_clear_phone) {
            phoneEditText.setText("");
        } else if (id == R.id.yoda_sms_voice_btn_send_code) {
            showConfirmDialog();
        } else if (id == R.id.yoda_sms_voice_clear_confirm_code) {
            codeEditText.setText("");
        } else if (id == R.id.yoda_sms_voice_btn_verify) {
            ViewUtils2.hideKeyboard(verifyButton);
            verifyVoiceCode();
        }
    }

    @Override
    void release() {
        // Cancels only a running timer; when the timer ends, resetCountdown has already set the
        // field to null.
        if (countDownTimer != null && countDownTimer.isRunning()) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Disables send and cancels any earlier timer so two never run at once, then builds one with a
     * total of 60000 and a step of 1000; setSendButtonText receives each step's text and
     * resetCountdown runs when it finishes.
     */
    final void startCountdown() {
        setSendButtonEnabled(false);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = CountdownTimer.create(60000, 1000, this::setSendButtonText, this::resetCountdown);
        countDownTimer.start();
    }

    final void setSendButtonText(String text) {
        sendCodeButton.setText(text);
    }

    private void sendSmsCode() {
        if (isPageInvalid()) return;

        showLoading();
        // Send stays disabled while the request runs; mobile goes into params only when the user
        // typed it, so a prefilled number is not sent here.
        setSendButtonEnabled(false);

        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(mobile)) {
            params.put("mobile", phoneEditText.getText().toString());
        }

        requestInfo(params, new VerifyCallback<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, YodaResult result) {
                hideLoading();

                // If the page became invalid while waiting, a default error toast is shown instead
                // of the countdown and focus steps.
                if (isPageInvalid()) {
                    YodaUtils.showToast(getActivity(), YodaUtils.getDefaultError().message);

                    return;
                }

                YodaUtils.showToast(getActivity(), R.string.yoda_sms_send_confirm_complete_tip);
                // startCountdown keeps send disabled; focus moves to the code field at once, and
                // the keyboard opens 200 ms later.
                startCountdown();
                // 聚焦到验证码输入框
                codeEditText.requestFocus();
                showTipAfterSend();
                runDelayed(() -> focusInput(), 200);
            }

            void focusInput() {
                ViewUtils2.showKeyboard(codeEditText);
            }

            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                hideLoading();

                // Errors that handleError takes care of stop here; an error carrying its own
                // requestCode leads to a further step through showVoiceVerify, and any other error
                // just re-enables send.
                if (handleError(requestCode, error, true)) return;

                if (isPageInvalid()) return;

                if (!TextUtils.isEmpty(error.requestCode)) {
                    showVoiceVerify(error.requestCode);
                } else {
                    setSendButtonEnabled(true);
                }
            }
        });
    }

    /**
     * On a response the SmsHandler callback retries sendSmsCode, and on a cancel or unhandled
     * error it re-enables send; each path removes the callback's own requestCode argument from
     * VerifyStore, even when the page is invalid.
     */
    final void showVoiceVerify(String requestCode) {
        if (isPageInvalid()) return;

        new SmsHandler(getActivity(), new YodaResponseListener() {
            @Override
            public void onYodaResponse(String requestCode, String extra) {
                hideLoading();

                if (!isPageInvalid()) {
                    sendSmsCode();
                }
                VerifyStore.remove(requestCode);
            }

            @Override
            public void onCancel(String requestCode) {
                hideLoading();
                if (!isPageInvalid()) {
                    setSendButtonEnabled(true);
                }
                VerifyStore.remove(requestCode);
            }

            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                if (!isPageInvalid()) {
                    hideLoading();

                    if (!handleError(requestCode, error, true)) {
                        setSendButtonEnabled(true);
                    }
                }
                VerifyStore.remove(requestCode);
            }
        }).verify(requestCode);
    }

    private void verifyVoiceCode() {
        if (isPageInvalid()) return;

        // Verify is disabled while waiting; the typed code is posted under the key voicecode.
        showLoading();
        setViewEnabled(verifyButton, false);

        HashMap<String, String> params = new HashMap<>();
        params.put("voicecode", codeEditText.getText().toString());

        verify(params, new YodaVerifyListener() {
            @Override
            public void onYodaResponse(String requestCode, String extra) {
                hideLoading();
                if (verifyListener != null) verifyListener.onYodaResponse(requestCode, extra);
            }

            @Override
            public void onCancel(String requestCode) {
                hideLoading();
                setViewEnabled(verifyButton, true);
            }

            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                hideLoading();

                // For an error handleError does not take, verify is re-enabled and then the code
                // cleared; that setText fires the code watcher, whose updateVerifyButton disables
                // verify again because the field is now empty.
                if (!handleError(requestCode, error, true)) {
                    setViewEnabled(verifyButton, true);
                    codeEditText.setText("");
                }
            }

            @Override
            public void onFailure(String requestCode, int errorCode, Bundle info) {
                hideLoading();

                if (verifyListener != null) verifyListener.onFailure(requestCode, errorCode, info);
                setViewEnabled(verifyButton, true);
            }

            @Override
            public void onSuccess(String requestCode, int alertHash, Bundle info) {
                hideLoading();

                if (verifyListener != null) verifyListener.onSuccess(requestCode, alertHash, info);
                setViewEnabled(verifyButton, true);
            }
        });
    }

    /**
     * Restores the send label only while the page is valid, but always re-enables send and nulls
     * the timer, so later text edits and loadArguments may enable send again.
     */
    final void resetCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (!isPageInvalid()) {
            sendCodeButton.setText("获取语音验证码");
        }

        setSendButtonEnabled(true);
        countDownTimer = null;
    }

    private void setSendButtonEnabled(boolean enable) {
        if (enable) {
            sendCodeButton.setEnabled(true);
            // 近灰色
            sendCodeButton.setTextColor(Color.parseColor("#666666"));
        } else {
            sendCodeButton.setEnabled(false);
            // 更灰色
            sendCodeButton.setTextColor(Color.parseColor("#B6B6B6"));
        }
    }

    /**
     * Verify needs a usable number and a code: with no prefilled mobile the typed number must be
     * valid for region "86", then any non-empty code enables it; for example, mobile set with code
     * "1" enables it, while an invalid typed number with code "1234" disables it.
     */
    private void updateVerifyButton() {
        if (TextUtils.isEmpty(mobile) && !YodaUtils.isValidPhone("86", phoneEditText.getText().toString())) {
            setViewEnabled(verifyButton, false);
            return;
        }

        // 验证码为空
        if (TextUtils.isEmpty(codeEditText.getText())) {
            setViewEnabled(verifyButton, false);
        } else {
            setViewEnabled(verifyButton, true);
        }
    }

    private void showConfirmDialog() {
        // Returns early when isPageInvalid reports true, so nothing is built or shown then.
        if (isPageInvalid()) return;

        // The dialog is built once per view and reused until the view is destroyed.
        if (confirmDialog == null) {
            FragmentActivity context = getActivity();

            // 20 dp in pixels; the buttons' vertical padding and the row's bottom margin use half
            // of it (_20dp >> 1).
            final int _20dp = (int) YodaUtils.dp2px(20);
            LinearLayout dialogRootView = new LinearLayout(context);
            dialogRootView.setOrientation(LinearLayout.VERTICAL);

            TextView titleView = new TextView(context);
            titleView.setText("您现在方便接听电话吗?");
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTextColor(0xFF000000);
            titleView.setPadding(_20dp, _20dp, _20dp, _20dp);
            dialogRootView.addView(titleView);

            LinearLayout buttonRoot = new LinearLayout(context);
            buttonRoot.setOrientation(LinearLayout.HORIZONTAL);

            TextView noBtn = (TextView) LayoutInflater.from(context).inflate(R.layout.yoda_button_effective_other_confirm, null);
            noBtn.setTextColor(AppConfig.getInstance().getThemeColor());
            noBtn.setPadding(_20dp, _20dp >> 1, _20dp, _20dp >> 1);
            noBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            noBtn.setText("不方便");
            // The decline button only dismisses the dialog, so no code is requested.
            noBtn.setOnClickListener(this::onDialogCancel);

            buttonRoot.addView(noBtn);
            TextView okBtn = (TextView) LayoutInflater.from(context).inflate(R.layout.yoda_button_effective_other_confirm, null);
            okBtn.setTextColor(AppConfig.getInstance().getThemeColor());
            okBtn.setPadding(_20dp, _20dp >> 1, _20dp, _20dp >> 1);
            okBtn.setText("方便");
            okBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            okBtn.setOnClickListener(this::onDialogConfirm);

            buttonRoot.addView(okBtn);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.bottomMargin = _20dp >> 1;
            dialogRootView.addView(buttonRoot, layoutParams);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogRootView);

            confirmDialog = builder.create();
            // Taps outside the dialog do not dismiss it.
            confirmDialog.setCanceledOnTouchOutside(false);
        }

        confirmDialog.show();
    }

    private void onDialogCancel(View view) {
        confirmDialog.dismiss();
    }

    /**
     * Dismisses first, then requests the code; confirmDialog is non-null here because the buttons
     * exist only once it has been built.
     */
    private void onDialogConfirm(View view) {
        confirmDialog.dismiss();
        sendSmsCode();
    }

    final void showTipAfterSend() {
        tipAfterSend.setVisibility(View.VISIBLE);
    }

    /**
     * Null checks cover a call made before initViews has assigned the fields.
     */
    final void clearInputFocus() {
        if (phoneEditText != null) {
            phoneEditText.clearFocus();
        }

        if (codeEditText != null) {
            codeEditText.clearFocus();
        }
    }

    @Override
    protected void clearInput(boolean success) {
        // On success the code is always cleared, but the phone only when its field is enabled, so
        // a number in a disabled field stays.
        if (success) {
            if (phoneEditText.isEnabled()) {
                phoneEditText.setText("");
            }

            codeEditText.setText("");
        }
    }

    @Override
    int getBizType() {
        return 40;
    }
}
