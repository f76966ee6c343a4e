/*
 * Combines a phone-number field and a countdown button inflated from one layout, and ties the
 * button's enabled state to the field's content. Each text change re-checks the number with
 * RegularUtils.isMobileSimple, enabling the button on a match and disabling it otherwise. When the
 * countdown reports completion, the button is re-enabled only if the number still matches. Button
 * clicks go to the registered ButtonClickListener, and callers start the countdown through
 * startTicker.
 */
package com.meituan.epassport.core.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.epassport.R;
import com.meituan.epassport.utils.RegularUtils;

public class TickerInputText extends LinearLayout {
    private CountdownButton countDownButton;
    private InputClearText phoneNumber;
    private ButtonClickListener listener;
    private LinearLayout rootLayout;

    public interface ButtonClickListener {
        void onClick(View view);
    }

    public TickerInputText(Context context) {
        super(context);
        init();
    }

    public TickerInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TickerInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public TickerInputText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflates into this view itself. A layout returned by an overriding layoutId must contain
        // both ids looked up below, or the listener setup that follows throws on a null view.
        rootLayout = (LinearLayout) inflate(getContext(), layoutId(), this);
        countDownButton = (CountdownButton) rootLayout.findViewById(R.id.button_getCode);
        phoneNumber = (InputClearText) rootLayout.findViewById(R.id.phone_number);

        phoneNumber.addTextChangeWatcher(editable -> {
            if (!TextUtils.isEmpty(editable.toString()) && RegularUtils.isMobileSimple(editable.toString())) {
                setButtonEnabled();
            } else {
                countDownButton.setEnabled(false);
            }
        });
        // On completion nothing changes unless the current text still passes the same check the
        // text watcher uses.
        countDownButton.setCompletionListener(() -> {
            if (!TextUtils.isEmpty(phoneNumber.getText().toString()) && RegularUtils.isMobileSimple(phoneNumber.getText().toString())) {
                setButtonEnabled();
            }
        });
        // Clicks before a listener is registered are ignored.
        countDownButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(view);
            }
        });
    }

    public String getText() {
        return String.valueOf(phoneNumber.getText());
    }

    public void setOnButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public void setButtonEnabled() {
        countDownButton.setButtonEnabled();
    }

    public void startTicker() {
        countDownButton.startTicker();
    }

    public void setCountDownButtonText(int textId) {
        setCountDownButtonText(getContext().getString(textId));
    }

    public void setCountDownButtonText(String text) {
        countDownButton.setText(text);
    }

    /**
     * Subclasses may return another layout, as long as it keeps the button_getCode and
     * phone_number views with these types.
     */
    protected int layoutId() {
        return R.layout.ticker_input_text;
    }
}
