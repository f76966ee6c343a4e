/*
 * Runs the SMS-code step of a verification flow: the user types a phone number or sees one
 * supplied by the server, picks a country code, requests a code, waits out a countdown and submits
 * the code. onViewCreated wires the views and then applies the server's result data, and button
 * clicks are routed by view id through one listener. A send request goes through requestInfo; if
 * its error carries a request code, a nested SmsHandler verification runs and, when it returns a
 * response, the send is repeated. The verify result is passed on to verifyListener. The shared
 * fields mobile and countdownTimer decide whether the send and verify buttons may be enabled.
 */
package com.meituan.android.yoda.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.CountdownTimer;
import unnamed.CountryCodeView;
import unnamed.ListDialogBuilder;
import unnamed.MessengerRegistry;
import unnamed.Monitor;
import unnamed.RoundRectBuilder;
import unnamed.SmsHandler;
import unnamed.VerifyCallback;
import unnamed.VerifyStore;
import unnamed.ViewUtils2;
import unnamed.YodaUtils;
import unnamed.YodaVerifyListener;

public class SmsFragment extends BaseFragment implements CountryCodeView {
    /**
     * Set to true on the first send attempt and never reset. showCannotGetTip requires it, so
     * choosing +86 before any send does not reveal the tip.
     */
    private boolean codeSent = false;

    private TextView countryCodeText;

    private BaseTextView chooseCountryCodeView;

    private BaseEditText phoneEditText;

    /**
     * Package-private, unlike the other view fields.
     */
    BaseEditText codeEditText;

    private BaseView clearPhoneView;

    private BaseView clearCodeView;

    private BaseButton sendCodeButton;

    private BaseButton verifyButton;

    /**
     * Non-empty when the server supplied the number. In that case the phone watcher skips its
     * enabling logic, updateVerifyButton skips phone validation, and sendSmsCode sends an empty
     * mobile parameter.
     */
    private String mobile;

    private BaseTextView cannotGetCodeTip;

    /**
     * Tip text for the "cannot get code" link. It stays null when the data lacks it and is cleared
     * for a preset number whose country code is not 86, which keeps the tip hidden.
     */
    private String switchText;

    /**
     * Non-null while a resend countdown is active. The phone watcher checks it so that typing a
     * valid number mid-countdown does not re-enable sending.
     */
    private CountdownTimer countdownTimer;

    /**
     * Built lazily on first use and reused on later taps.
     */
    private android.support.v7.app.AlertDialog chooseTypeDialog;

    /**
     * A single listener shared by all clickable views; handleClick tells them apart by view id.
     */
    private View.OnClickListener clickListener = this::handleClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining is applied only to a top-level fragment, because the support library rejects
        // retaining fragments nested in another fragment.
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
        // initViews must run first, because applyArguments writes into the views it looks up.
        initViews(view);
        applyArguments();

        // clearInputFocus is handed over as the callback, so both inputs lose focus when the
        // other-type chooser is used.
        setupChooseOtherType(view, R.id.yoda_sms_voice_choose_other_type, "b_eidl1in8", this::clearInputFocus);
    }

    void clearInputFocus() {
        if (phoneEditText != null) {
            phoneEditText.clearFocus();
        }
        if (codeEditText != null) {
            codeEditText.clearFocus();
        }
    }

    private void initViews(View view) {
        view.findViewById(R.id.yoda_sms_voice_choose_country_code_parent).setVisibility(View.VISIBLE);
        view.findViewById(R.id.yoda_sms_voice_cuttingLine).setVisibility(View.VISIBLE);

        // The arrow drawable is drawn in code with a 1.5 line width, tinted with the configured
        // icon color.
        view.findViewById(R.id.yoda_sms_voice_right_arrow_view).setBackground(
                new RoundRectBuilder().arrowShape().lineWidth(1.5f).build(AppConfig.getInstance().getIconColor())
        );
        chooseCountryCodeView = (BaseTextView) view.findViewById(R.id.yoda_sms_voice_choose_country_code);
        chooseCountryCodeView.setOnClickListener(clickListener);

        countryCodeText = (TextView) view.findViewById(R.id.yoda_sms_voice_country_code);

        clearPhoneView = (BaseView) view.findViewById(R.id.yoda_sms_voice_clear_phone);
        phoneEditText = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_phone);
        setViewBid(phoneEditText, "b_41qfrkzg");

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validation only applies when the number was typed. countryCodeText must start
                // with one leading character such as '+', since subSequence(1, ...) drops it; for
                // example "+86" gives "86".
                if (TextUtils.isEmpty(mobile)) {
                    if (phoneEditText.getText().length() > 0) {
                        if (clearPhoneView.getVisibility() == View.GONE) {
                            clearPhoneView.setVisibility(View.VISIBLE);
                        }
                        if (YodaUtils.isValidPhone(countryCodeText.getText().subSequence(1, countryCodeText.getText().length()).toString(),
                                phoneEditText.getText().toString())) {
                            // Keeps the send button disabled while a countdown is still running.
                            if (countdownTimer == null || !countdownTimer.isRunning()) {
                                setSendEnabled(true);
                            }
                        } else {
                            // Disables only when currently enabled, so repeated invalid keystrokes
                            // do not keep resetting the button.
                            if (sendCodeButton.isEnabled()) {
                                setSendEnabled(false);
                            }
                        }
                    } else {
                        clearPhoneView.setVisibility(View.GONE);
                        if (sendCodeButton.isEnabled()) {
                            setSendEnabled(false);
                        }
                    }
                }
                // Runs on every phone change, including a preset number set in applyArguments,
                // because verify needs both a valid number and a code.
                updateVerifyButton();
            }
        });

        sendCodeButton = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_send_code);
        sendCodeButton.setText(R.string.yoda_sms_get_confirm_code);
        setViewBid(sendCodeButton, "b_6c42l7x0");

        codeEditText = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_code);
        setViewBid(codeEditText, "b_hxmpuuck");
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
                // The clear icon is visible exactly when the code field has text.
                if (!TextUtils.isEmpty(s.toString())) {
                    clearCodeView.setVisibility(View.VISIBLE);
                } else {
                    clearCodeView.setVisibility(View.GONE);
                }

                updateVerifyButton();
            }
        });
        // The code watcher refers to clearCodeView, which is only looked up here. No text may be
        // set on the code field between adding that watcher and this line.
        clearCodeView = (BaseView) view.findViewById(R.id.yoda_sms_voice_clear_confirm_code);

        verifyButton = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_verify);
        setViewBid(verifyButton, "b_2zo66yoa");

        cannotGetCodeTip = (BaseTextView) view.findViewById(R.id.yoda_sms_voice_cannot_get_code_tip_textView);

        clearPhoneView.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
        verifyButton.setOnClickListener(clickListener);
        clearCodeView.setOnClickListener(clickListener);
        cannotGetCodeTip.setOnClickListener(clickListener);
    }

    private void applyArguments() {
        // Read before the verifyData check so requestCode is set even when there is no data.
        // getArguments() must not return null.
        requestCode = getArguments().getString("request_code");

        if (verifyData == null) {
            return;
        }

        Map<String, Object> map = verifyData.result.data;
        Object mobileObj = map.get("mobile");
        if (mobileObj != null) {
            mobile = mobileObj.toString();
        }
        Object autoSendObj = map.get("autoSend");
        boolean autoSend = false;
        if (autoSendObj != null) {
            // Only "true" in any letter case, after trimming, enables auto-send; any other value
            // means false.
            autoSend = Boolean.parseBoolean(autoSendObj.toString().trim());
        }
        Object mobileInterCode = map.get("mobileInterCode");
        if (mobileInterCode != null) {
            // Stored with a leading '+', e.g. 86 becomes "+86". getMobileInterCode strips it again
            // for requests.
            countryCodeText.setText("+" + mobileInterCode.toString());
        }
        Object country = map.get("country");
        if (country != null) {
            chooseCountryCodeView.setText(country.toString());
        }
        Object switchTextObj = map.get("switchText");
        if (switchTextObj != null) {
            switchText = switchTextObj.toString();
        }

        // With a preset number the phone text is filled, sending is allowed and the country picker
        // is locked. setText here fires the phone watcher, but with mobile set the watcher only
        // refreshes the verify button.
        if (!TextUtils.isEmpty(mobile)) {
            phoneEditText.setText(mobile);
            setSendEnabled(true);
            chooseCountryCodeView.setEnabled(false);
            // A preset number outside 86 loses the switch text, so the tip can never appear for
            // it.
            if (mobileInterCode != null && !"86".equals(mobileInterCode.toString())) {
                switchText = null;
            }
        } else {
            if (mobileInterCode != null) {
                // The length limit is applied only to an editable number. A preset number is left
                // without a filter.
                setPhoneMaxLength(mobileInterCode.toString());
            }

            updateVerifyButton();

            setSendEnabled(false);
            phoneEditText.setEnabled(true);
            // Focus and keyboard are requested 300 ms later, after the view is laid out.
            phoneEditText.postDelayed(this::requestPhoneFocus, 300);
        }

        // Auto-send behaves like a tap on the send button. The else branch re-enables sending for
        // a preset number when nothing was sent.
        if (autoSend) {
            sendSmsCode();
            showCannotGetTip();
        } else if (!TextUtils.isEmpty(mobile)) {
            setSendEnabled(true);
        }
    }

    void requestPhoneFocus() {
        phoneEditText.requestFocus();
        ViewUtils2.showKeyboard(phoneEditText);
    }

    private void handleClick(View v) {
        int id = v.getId();

        // 清空已输入的手机号码
        if (id == R.id.yoda_sms_voice_clear_phone) {
            phoneEditText.setText("");
        }
        // 发送短信验证码
        else if (id == R.id.yoda_sms_voice_btn_send_code) {
            sendSmsCode();
            showCannotGetTip();
        }
        // 清空已输入的验证码
        else if (id == R.id.yoda_sms_voice_clear_confirm_code) {
            codeEditText.setText("");
        }
        // 点击验证按钮
        else if (id == R.id.yoda_sms_voice_btn_verify) {
            ViewUtils2.hideKeyboard(verifyButton);
            verifySmsCode();
        }
        // 选择国家区号
        else if (id == R.id.yoda_sms_voice_choose_country_code) {
            // The fragment registers as a messenger so the activity can call back setCountryCode,
            // then reports a fixed code to verifyListener.onFailure to hand control back.
            if (verifyListener != null) {
                registerMessenger();
                verifyListener.onFailure(requestCode, 2147483643, null);
            }
        }
        // 无法接收验证码的提示语
        else if (id == R.id.yoda_sms_voice_cannot_get_code_tip_textView) {
            showChooseTypeDialog();
        }
    }

    /**
     * Disables sending right away so a second tap cannot issue a duplicate request while this one
     * is loading.
     */
    private void sendSmsCode() {
        codeSent = true;
        showLoading();
        setSendEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        // A typed number is sent only when none was preset; a preset number is sent as an empty
        // string. The country code goes without its '+'.
        params.put("mobile", TextUtils.isEmpty(mobile) ? phoneEditText.getText().toString() : "");
        params.put("mobileInterCode", getMobileInterCode());
        requestInfo(params, new VerifyCallback<YodaResult>() {
            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                hideLoading();
                // If handleError consumes the error, the send button stays disabled.
                if (handleError(requestCode, error, true)) {
                    return;
                }
                // The follow-up runs only if isLoading() is false after hideLoading(). An error
                // carrying a request code triggers a nested verification; otherwise sending is
                // re-enabled.
                if (!isLoading()) {
                    if (!TextUtils.isEmpty(error.requestCode)) {
                        startYodaVerify(error.requestCode);
                    } else {
                        setSendEnabled(true);
                    }
                }
            }

            @Override
            public void onSuccess(String requestCode, YodaResult result) {
                hideLoading();
                // On success a toast is shown, the 60-second countdown starts and the code field
                // takes focus, with the keyboard opened 200 ms later. If still loading, the
                // default error message is shown instead.
                if (!isLoading()) {
                    YodaUtils.showToast(getActivity(), R.string.yoda_sms_send_confirm_complete_tip);
                    startCountdown();
                    codeEditText.requestFocus();
                    runDelayed(this::focusCodeInput, 200L);
                } else {
                    YodaUtils.showToast(getActivity(), YodaUtils.getDefaultError().message);
                }
            }

            final void focusCodeInput() {
                ViewUtils2.showKeyboard(codeEditText);
            }
        });
    }

    /**
     * A nested verification for requestCode. A returned response repeats sendSmsCode, so a send
     * that fails again with a request code starts yet another round. Cancel and error re-enable
     * sending. Every outcome removes requestCode from VerifyStore.
     */
    void startYodaVerify(String requestCode) {
        if (isLoading()) {
            return;
        }
        SmsHandler verifier = new SmsHandler(getActivity(), new YodaResponseListener() {
            @Override
            public void onYodaResponse(String requestCode, String response) {
                hideLoading();
                if (!isLoading()) {
                    sendSmsCode();
                }

                VerifyStore.remove(requestCode);
            }

            @Override
            public void onCancel(String requestCode) {
                hideLoading();
                if (!isLoading()) {
                    setSendEnabled(true);
                }

                VerifyStore.remove(requestCode);
            }

            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                hideLoading();
                if (!handleError(requestCode, error, true) && !isLoading()) {
                    setSendEnabled(true);
                }

                VerifyStore.remove(requestCode);
            }
        });

        verifier.verify(requestCode);
    }

    /**
     * The tip appears only when all four hold: a code was sent, switch text exists, the tip is not
     * yet visible and the country code is exactly "+86". Its text and color are set once, on first
     * display.
     */
    private void showCannotGetTip() {
        if (codeSent
                && !TextUtils.isEmpty(switchText)
                && cannotGetCodeTip.getVisibility() != View.VISIBLE
                && "+86".equals(countryCodeText.getText())) {
            if (cannotGetCodeTip.getText().length() == 0) {
                cannotGetCodeTip.setText(switchText);
                if (!AppConfig.getInstance().isDefaultStyle()) {
                    cannotGetCodeTip.setTextColor(AppConfig.getInstance().getTextColor());
                }
            }

            cannotGetCodeTip.setVisibility(View.VISIBLE);
        }
    }

    private void hideCannotGetTip() {
        // Hides the tip only when switch text exists and the tip is visible.
        if (!TextUtils.isEmpty(switchText) && cannotGetCodeTip.getVisibility() == View.VISIBLE) {
            cannotGetCodeTip.setVisibility(View.GONE);
        }
    }

    /**
     * The verify button stays disabled until a callback re-enables it. onYodaResponse leaves it
     * disabled.
     */
    private void verifySmsCode() {
        showLoading();
        setViewEnabled(verifyButton, false);
        HashMap<String, String> params = new HashMap<>();
        // The code goes as "smscode" along with the country code without '+'.
        params.put("smscode", codeEditText.getText().toString());
        params.put("mobileInterCode", getMobileInterCode());
        verify(params, new YodaVerifyListener() {
            @Override
            public void onSuccess(String ticket, int nextVerifyType, Bundle result) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onSuccess(ticket, nextVerifyType, result);
                }

                setViewEnabled(verifyButton, true);
            }

            @Override
            public void onYodaResponse(String requestCode, String data) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onYodaResponse(requestCode, data);
                }
            }

            @Override
            public void onFailure(String ticket, int nextVerifyType, Bundle result) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onFailure(ticket, nextVerifyType, result);
                }

                setViewEnabled(verifyButton, true);
            }

            @Override
            public void onCancel(String requestCode) {
                hideLoading();
                setViewEnabled(verifyButton, true);
            }

            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                hideLoading();
                if (handleError(requestCode, error, true)) {
                    return;
                }

                // An unhandled error clears the typed code, so the user must enter it again before
                // verify re-enables.
                setViewEnabled(verifyButton, true);
                codeEditText.setText("");
            }
        });
    }

    /**
     * Cancels any earlier timer so only one countdown drives the button. It runs for 60 * 1000 =
     * 60000 ms with 1000 ms ticks, so about sixty label updates pass through setSendButtonText.
     */
    void startCountdown() {
        setSendEnabled(false);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = CountdownTimer.create(60 * 1000, 1000,
                this::setSendButtonText,
                this::onCountdownFinished
        );
        countdownTimer.start();
    }

    void setSendButtonText(String text) {
        sendCodeButton.setText(text);
    }

    /**
     * Resets the timer to null so the phone watcher's null check lets sending be enabled again.
     * The label is restored only when not loading, but sending is re-enabled either way.
     */
    void onCountdownFinished() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        if (!isLoading()) {
            sendCodeButton.setText(YodaUtils.getString(R.string.yoda_sms_get_confirm_code));
        }
        setSendEnabled(true);
        countdownTimer = null;
    }

    private void showChooseTypeDialog() {
        if (chooseTypeDialog == null) {
            // The item order matters: index 0 leads to the voice code and index 1 to switching
            // type, as onChooseTypeClick maps them.
            chooseTypeDialog = ListDialogBuilder
                    .from(getActivity())
                    .setItems(new String[]{"手机号在使用", "手机号已停机"}, this::onChooseTypeClick)
                    .setTitle("收不到短信验证码?")
                    .setNegativeButton("取消", this::onDialogCancelClick)
                    .create();
        }
        chooseTypeDialog.show();
        Monitor.watchDialog(chooseTypeDialog);
    }

    private void onChooseTypeClick(DialogInterface dialog, int which) {
        // Any other index does nothing, and the dialog stays open.
        switch (which) {
            case 0:  // 手机号未停机，收不到短信
                chooseTypeDialog.dismiss();
                sendVoiceCode(); // 发送语音验证码
                break;
            case 1:  // 手机号已停机
                chooseTypeDialog.dismiss();
                switchVerifyType(); // 切换验证类型
                break;
        }
    }

    private void onDialogCancelClick(View v) {
        chooseTypeDialog.dismiss();
    }

    /**
     * 语音验证
     */
    private void sendVoiceCode() {
        // Looks up the position of the value 40 in the offered type list and passes that position
        // as nextVerifyType to onSuccess. A negative index means it is not offered, and nothing
        // happens.
        if (verifyListener != null) {
            ArrayList<Integer> list = new ArrayList<>(1);
            list.add(40);
            int voiceType = verifyData.typeList().findIndex(list);
            if (voiceType < 0) {
                return;
            }

            verifyListener.onSuccess(requestCode, voiceType, null);
        }
    }

    /**
     * 切换验证类型
     */
    private void switchVerifyType() {
        if (verifyListener != null) {
            // Hands control back with a fixed code, so the caller can move to another verification
            // type.
            verifyListener.onFailure(requestCode, 2147483645, null);
        }
    }

    /**
     * Enabling and the text color change together, so a disabled button always looks greyed.
     */
    private void setSendEnabled(boolean enable) {
        if (enable) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(Color.parseColor("#666666"));
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(Color.parseColor("#B6B6B6"));
        }
    }

    /**
     * Enabled only when the code is non-empty and, if the number is typed, the number is valid.
     * Example: with "+86", a valid typed number and code "1234" it is enabled; with an empty code
     * it is disabled.
     */
    private void updateVerifyButton() {
        boolean isVerifyEnable = true;
        if (TextUtils.isEmpty(mobile)) {
            if (!YodaUtils.isValidPhone(countryCodeText.getText()
                    .subSequence(1, countryCodeText.getText().length()).toString(),
                    phoneEditText.getText().toString())) {
                isVerifyEnable = false;
            }
        }

        if (TextUtils.isEmpty(codeEditText.getText())) {
            isVerifyEnable = false;
        }

        if (isVerifyEnable) {
            setViewEnabled(verifyButton, true);
        } else {
            setViewEnabled(verifyButton, false);
        }
    }

    /**
     * Registration only happens when the host activity implements MessengerRegistry; otherwise
     * country picks are not delivered back.
     */
    private void registerMessenger() {
        if (getActivity() instanceof MessengerRegistry) {
            ((MessengerRegistry) getActivity()).addMessenger(this);
        }
    }

    private void unregisterMessenger() {
        if (getActivity() instanceof MessengerRegistry) {
            ((MessengerRegistry) getActivity()).removeMessenger(this);
        }
    }

    /**
     * "+852" gives "852"; text without '+' is returned unchanged.
     */
    private String getMobileInterCode() {
        String ret = countryCodeText.getText().toString();
        if (ret.startsWith("+")) {
            ret = ret.substring(1);
        }
        return ret;
    }

    /**
     * countryCode[0] is the region label and countryCode[1] the code as displayed, e.g. "+86". The
     * array needs at least two elements. The tip is toggled only when the number is editable.
     */
    @Override
    public void setCountryCode(String[] countryCode) {
        chooseCountryCodeView.setText(countryCode[0]);
        countryCodeText.setText(countryCode[1]);
        if (phoneEditText.isEnabled()) {
            if ("+86".equals(countryCode[1])) {
                showCannotGetTip();
            } else {
                hideCannotGetTip();
            }
        }

        setPhoneMaxLength(countryCode[1]);
    }

    private void setPhoneMaxLength(String mobileInterCode) {
        if (mobileInterCode == null) {
            return;
        }
        InputFilter ipf;
        // Accepts "86" or "+86". Either gives an 11-character limit; any other code gets no
        // practical limit. The new filter array replaces any filters already on the field.
        if ("86".equals(mobileInterCode.startsWith("+") ? mobileInterCode.substring(1) : mobileInterCode)) {
            ipf = new InputFilter.LengthFilter(11); // For China Mainland
        } else {
            ipf = new InputFilter.LengthFilter(Integer.MAX_VALUE);
        }
        phoneEditText.setFilters(new InputFilter[]{ipf});
    }

    @Override
    protected void clearInput(boolean includingMobile) {
        // With false, nothing is cleared. A preset (disabled) number is kept, while the code is
        // always cleared.
        if (includingMobile) {
            if (phoneEditText.isEnabled()) {
                phoneEditText.setText("");
            }
            codeEditText.setText("");
        }
    }

    @Override
    void release() {
        // Only a running timer is cancelled and nulled; a finished one is already null.
        if (countdownTimer != null && countdownTimer.isRunning()) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        // Unregistering and detaching the click listeners stop later callbacks from reaching this
        // fragment.
        unregisterMessenger();
        if (sendCodeButton != null) {
            sendCodeButton.setOnClickListener(null);
        }
        if (verifyButton != null) {
            verifyButton.setOnClickListener(null);
        }
    }

    @Override
    int getBizType() {
        return 4;
    }

    @Override
    String getPageCid() {
        return "c_iw8mjqjd";
    }

    @Override
    protected int getConfirmType() {
        return 1;
    }

    /**
     * Left empty, so a requested background color has no effect on this screen.
     */
    @Override
    public void setBackground(int color) {

    }
}
