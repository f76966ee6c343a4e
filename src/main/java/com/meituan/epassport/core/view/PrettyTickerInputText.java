/*
 * A TickerInputText that only swaps the layout resource, returning pretty_ticker_input_text from
 * layoutId; all other behavior stays in TickerInputText.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.R;

public class PrettyTickerInputText extends TickerInputText {
    public PrettyTickerInputText(Context context) {
        super(context);
    }

    public PrettyTickerInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrettyTickerInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument form passes defStyleRes straight to the parent.
     */
    public PrettyTickerInputText(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected int layoutId() {
        return R.layout.pretty_ticker_input_text;
    }}
