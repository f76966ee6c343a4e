/*
 * Asks the user to complete a partly masked phone number and sends it for verification again.
 * initViews sets up the button and input, then requestPrompt fetches a prompt whose mobile value
 * has asterisks marking the hidden digits. fillPrompt turns those into a fixed prefix and suffix
 * around an editable gap. Completing the input enables the next button, and both a tap and a
 * keyboard submit reach submitMobile. submitMobile sends getFullStr() under "filledMobile" and
 * relays the verify outcome to verifyListener.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.TextInputView;

import java.util.HashMap;
import java.util.regex.Pattern;

import unnamed.VerifyCallback;
import unnamed.YodaUtils;
import unnamed.YodaVerifyListener;
import unnamed.EventLogger;
import unnamed.Monitor;

/**
 * Complete the missing phone number when sending the risk-control-request,
 * and request again after submitting the missing phone number,
 *
 * @see #nextButton
 * @see TextInputView
 * @see #phoneInput
 */

public final class CompletePhoneFragment extends BaseFragment {

    /**
     * One or more asterisks in a row act as a single separator, so "****" splits the same way as
     * "*".
     */
    private static final Pattern asteriskPattern = Pattern.compile("\\*+");
    private BaseButton nextButton;
    private TextInputView phoneInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, otherwise this line throws during creation.
        requestCode = getArguments().getString("request_code");
        // Nested fragments cannot be retained on Android, so instance retention is turned on only
        // for a fragment hosted directly by an activity.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_completephone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        nextButton = (BaseButton) view.findViewById(R.id.yoda_cPhone_btn_next);
        setViewBid(nextButton, "b_2zo66yoa");
        nextButton.setOnClickListener(this::onNextClicked);
        phoneInput = (TextInputView) view.findViewById(R.id.yoda_cp_textInputView);
        setViewBid(phoneInput, "b_7t9qb9in");
        // Keyboard submit is routed through clickNext so it reuses the button's click path, and
        // each change is recorded by fillMobile.
        phoneInput.setInputType(2)
                .setSubmitListener(this::clickNext)
                .setHideKeyboardWhenFull(true)
                .setCompleteListener(this::setNextEnabled)
                .setInputListener(this::fillMobile);
        setupChooseOtherType(view, R.id.yoda_cp_choose_other_type, "b_eidl1in8", null);
        // Prefix, suffix and editable length are applied to the input only when this request
        // returns a usable prompt.
        requestPrompt();
        runDelayed(this::focusInput, 200L);
    }

    private void onNextClicked(View view) {
        submitMobile();
    }

    final void fillMobile(String mobile) {
        Monitor.recordView(phoneInput, mobile);
    }

    void setNextEnabled(Boolean nextEnabled) {
        setViewEnabled(nextButton, nextEnabled.booleanValue());
        // The button takes focus only once it has been enabled.
        if (nextEnabled) {
            nextButton.requestFocus();
        }
    }

    final void clickNext() {
        // performClick calls the listener set in initViews, which leads to submitMobile.
        nextButton.performClick();
    }

    final void focusInput() {
        phoneInput.requestFocus();
    }

    private void requestPrompt() {
        requestInfo(null, new VerifyCallback<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, YodaResult data) {
                hideLoading();
                try {
                    // If data.data is null or lacks "prompt", the exception is caught below and
                    // control falls through to the error handling.
                    Prompt prompt = parsePrompt(data.data.get("prompt").toString());
                    // A null parse result or an empty mobile value also falls through to the error
                    // handling.
                    if (prompt != null && !TextUtils.isEmpty(prompt.mobile)) {
                        fillPrompt(prompt.mobile);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a response with status 0 and an error object reaches handleError;
                // everything else gets the generic network error toast.
                if (data.status == 0 && data.error != null) {
                    handleError(requestCode, data.error, false);
                } else {
                    YodaUtils.showToast(getActivity(), R.string.yoda_error_net);
                }
            }

            @Override
            public void onError(String requestCode, Error error) {
                hideLoading();
                handleError(requestCode, error, false);
            }
        });
    }

    /**
     * For "138****5678" the pieces are "138" and "5678", so the input shows prefix "138", suffix
     * "5678" and accepts 11 - 3 - 4 = 4 characters. For "138****" the trailing empty piece is
     * removed by split, leaving prefix "138" and a length of 7 - 3 = 4.
     */
    private void fillPrompt(String prompt) {
        String[] pieces = asteriskPattern.split(prompt);
        if (pieces.length > 1) {
            phoneInput.setPrefix(pieces[0]).setSuffix(pieces[1])
                    .setInputLength(prompt.length() - pieces[0].length() - pieces[1].length())
                    .requestRelayout().enableCursorOnFocus();
        } else if (pieces.length > 0) {
            if (prompt.startsWith("*")) {
                phoneInput.setSuffix(pieces[0]).setInputLength(prompt.length() - pieces[0].length())
                        .requestRelayout().enableCursorOnFocus();
            } else {
                phoneInput.setPrefix(pieces[0]).setInputLength(prompt.length() - pieces[0].length())
                        .requestRelayout().enableCursorOnFocus();
            }
        }
    }

    private void submitMobile() {
        // The button is disabled while verification runs; the listener branches below decide
        // whether it comes back.
        showLoading();
        setViewEnabled(nextButton, false);
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("filledMobile", phoneInput.getFullStr());
        verify(valueMap, new YodaVerifyListener() {
            @Override
            public void onSuccess(String requestCode, int action, Bundle riskControlInfo) {
                hideLoading();
                // Forwarding happens only when a verifyListener has been set; the button is
                // enabled again afterwards in any case.
                if (verifyListener != null) {
                    verifyListener.onSuccess(requestCode, action, riskControlInfo);
                }
                setViewEnabled(nextButton, true);
            }

            @Override
            public void onYodaResponse(String requestCode, String data) {
                // This branch does not enable the button again, unlike success, failure and
                // cancel.
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onYodaResponse(requestCode, data);
                }
            }

            @Override
            public void onFailure(String requestCode, int actionId, Bundle riskControlInfo) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onFailure(requestCode, actionId, riskControlInfo);
                }
                setViewEnabled(nextButton, true);
            }

            @Override
            public void onCancel(String requestCode) {
                hideLoading();
                setViewEnabled(nextButton, true);
            }

            @Override
            public void onError(String requestCode, Error error) {
                hideLoading();
                // handleError returning false is the only case where the button is enabled again.
                if (!handleError(requestCode, error, true)) {
                    setViewEnabled(nextButton, true);
                }
            }
        });
    }

    /**
     * Any parse failure is logged with the raw JSON and yields null, which the caller treats like
     * an empty mobile value.
     */
    private Prompt parsePrompt(String promptJson) {
        try {
            return new Gson().fromJson(promptJson, new TypeToken<Prompt>() {
            }.getType());
        } catch (Exception e) {
            EventLogger.Holder.getInstance().log("补全手机号info解析失败", this, promptJson);
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        // The keyboard is shown each time the fragment becomes visible.
        if (isVisibleToUser) {
            phoneInput.showKeyboard();
        }
    }

    @Override
    void release() {
        // Both fields are null before initViews has run, hence the checks.
        if (nextButton != null) {
            nextButton.setOnClickListener(null);
        }
        if (phoneInput != null) {
            phoneInput.release();
        }
    }

    @Override
    int getBizType() {
        return 87;
    }

    @Override
    protected int getConfirmType() {
        return 0;
    }

    @Override
    String getPageCid() {
        // The same page id as the name-completion fragment.
        return "c_03dwpoxt";
    }
}
