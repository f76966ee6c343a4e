/*
 * Asks the user to complete a partly masked name and sends it for verification again. When the
 * view is built, requestPrompt fetches a prompt whose name, with asterisks marking the hidden
 * part, is split into a fixed prefix and suffix around an editable gap in the input widget. The
 * input's complete listener enables the next button, and a keyboard submit clicks that button, so
 * both routes reach submitName. submitName sends the input's getFullStr() value under "filledName"
 * and passes the verify outcome on to verifyListener, keeping the button disabled while the
 * request is in flight.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.TextSuccessInputView;

import java.util.HashMap;
import java.util.regex.Pattern;

import unnamed.VerifyCallback;
import unnamed.YodaUtils;
import unnamed.YodaVerifyListener;
import unnamed.EventLogger;
import unnamed.Monitor;

/**
 * Complete the missing name when sending the risk-control-request,
 * and request again after submitting the missing name.
 *
 * @see #nextButton
 * @see TextSuccessInputView
 * @see #nameInput
 * @see TextView
 * @see #promptView
 */
public final class CompleteNameFragment extends BaseFragment {

    /**
     * Matches one or more asterisks in a row, so a run like "***" counts as a single separator
     * when the masked name is split.
     */
    private static final Pattern asteriskPattern = Pattern.compile("\\*+");
    private BaseButton nextButton;
    private TextSuccessInputView nameInput;
    private TextView promptView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment arguments are required: if getArguments() returns null this line throws before
        // anything else is set up.
        requestCode = getArguments().getString("request_code");
        // Android does not allow a nested fragment to be retained, so the instance is kept across
        // configuration changes only when it is attached directly to an activity.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_completename, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        nextButton = (BaseButton) view.findViewById(R.id.yoda_cName_btn_next);
        setViewBid(nextButton, "b_2zo66yoa");
        nextButton.setOnClickListener(this::onNextClicked);
        nameInput = (TextSuccessInputView) view.findViewById(R.id.yoda_cn_textSuccessInputView);
        setViewBid(nameInput, "b_7t9qb9in");
        // A keyboard submit goes through clickNext, so it takes the same path as a tap on the
        // button; every text change is passed to fillName for recording.
        nameInput.setInputType(1)
                .setHideKeyboardWhenFull(true)
                .setSubmitListener(this::clickNext)
                .setCompleteListener(this::setNextEnabled)
                .setInputListener(this::fillName);
        setupChooseOtherType(view, R.id.yoda_cn_choose_other_type, "b_eidl1in8", null);
        promptView = (TextView) view.findViewById(R.id.yoda_cn_textView2);
        // The input's prefix, suffix and editable length are set only when this request succeeds
        // with a usable prompt.
        requestPrompt();
        runDelayed(this::focusInput, 200L); // focus the input after a short delay
    }

    private void onNextClicked(View view) {
        submitName();
    }

    final void fillName(String name) {
        Monitor.recordView(nameInput, name);
    }

    /**
     * Focus moves to the button only when it becomes enabled, so the user can confirm straight
     * away.
     */
    private void setNextEnabled(Boolean nextEnabled) {
        setViewEnabled(nextButton, nextEnabled.booleanValue());
        if (nextEnabled) {
            nextButton.requestFocus();
        }
    }

    final void clickNext() {
        // performClick runs the click listener set in initViews, which ends in submitName.
        nextButton.performClick();
    }

    final void focusInput() {
        nameInput.requestFocus();
    }

    private void requestPrompt() {
        requestInfo(null, new VerifyCallback<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, YodaResult data) {
                hideLoading();
                try {
                    // A missing data map or "prompt" key throws here and is caught below, so that
                    // case falls through to the error handling after the try.
                    Prompt prompt = parsePrompt(data.data.get("prompt").toString());
                    // Only a prompt with a non-empty name fills the view; a null parse result or
                    // an empty name falls through as well.
                    if (prompt != null && !TextUtils.isEmpty(prompt.name)) {
                        promptView.setText(prompt.message);
                        fillPromptName(prompt.name);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A status of 0 with an error object goes to handleError; any other unusable
                // response only shows the network error toast.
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
     * Keeps the visible ends of the masked name and leaves a gap as wide as the masked part. For
     * "A**B" the pieces are "A" and "B", giving prefix "A", suffix "B" and an input length of 4 -
     * 1 - 1 = 2. For "A**" split drops the trailing empty piece, leaving prefix "A" and a length
     * of 3 - 1 = 2.
     */
    private void fillPromptName(String prefix) {
        String[] pieces = asteriskPattern.split(prefix);
        // With more than two pieces only the first two are used: "A*B*C" gives prefix "A", suffix
        // "B" and a length of 5 - 1 - 1 = 3.
        if (pieces.length > 1) {
            nameInput.setPrefix(pieces[0]).setSuffix(pieces[1])
                    .setInputLength(prefix.length() - pieces[0].length() - pieces[1].length())
                    .requestRelayout().enableCursorOnFocus();
        } else if (pieces.length > 0) {
            if (prefix.startsWith("*")) {
                nameInput.setSuffix(pieces[0]).setInputLength(prefix.length() - pieces[0].length())
                        .requestRelayout().enableCursorOnFocus();
            } else {
                nameInput.setPrefix(pieces[0]).setInputLength(prefix.length() - pieces[0].length())
                        .requestRelayout().enableCursorOnFocus();
            }
        }
    }

    private void submitName() {
        // The button stays disabled until one of the listener branches below enables it again.
        showLoading();
        setViewEnabled(nextButton, false);
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("filledName", nameInput.getFullStr());
        // Only a marker is logged, not the entered name.
        Log.i(getTag(), "submit filledName");
        verify(valueMap, new YodaVerifyListener() {
            @Override
            public void onSuccess(String requestCode, int action, Bundle riskControlInfo) {
                hideLoading();
                // The outcome is forwarded only when a verifyListener is set; the button is
                // enabled again either way.
                if (verifyListener != null) {
                    verifyListener.onSuccess(requestCode, action, riskControlInfo);
                }
                setViewEnabled(nextButton, true);
            }

            @Override
            public void onYodaResponse(String requestCode, String data) {
                // Unlike the success, failure and cancel branches, this one leaves the button
                // disabled.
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
                // The button is enabled again only when handleError returns false.
                if (!handleError(requestCode, error, true)) {
                    setViewEnabled(nextButton, true);
                }
            }
        });
    }

    /**
     * Returns null on any parse failure, after logging the raw JSON together with this fragment,
     * so callers must check for null.
     */
    private Prompt parsePrompt(String promptJson) {
        try {
            return new Gson().fromJson(promptJson, new TypeToken<Prompt>() {
            }.getType());
        } catch (Exception e) {
            EventLogger.Holder.getInstance().log("补全姓名info解析失败", this, promptJson);
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        // Opens the keyboard each time the fragment becomes visible; nothing is done when it is
        // hidden.
        if (isVisibleToUser) {
            nameInput.showKeyboard();
        }
    }

    @Override
    void release() {
        // These fields stay null until initViews runs, so each one is checked before it is
        // cleared.
        if (nextButton != null) {
            nextButton.setOnClickListener(null);
        }
        if (nameInput != null) {
            nameInput.release();
        }
        if (promptView != null) {
            nameInput.release();
        }
    }

    @Override
    int getBizType() {
        return 100;
    }

    @Override
    protected int getConfirmType() {
        return 0;
    }

    @Override
    String getPageCid() {
        // Returns the same page id as the phone-completion fragment.
        return "c_03dwpoxt";
    }
}
