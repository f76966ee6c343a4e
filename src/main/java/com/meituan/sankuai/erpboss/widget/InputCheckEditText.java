package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.meituan.sankuai.erpboss.utils.CharacterUtils;

/**
 * A text field that checks what is typed: emoji are dropped.
 */
public class InputCheckEditText extends EditText {

    public InputCheckEditText(Context context) {
        super(context);
        init();
    }

    public InputCheckEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputCheckEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public InputCheckEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    if (CharacterUtils.isEmoji(source.charAt(i))) {
                        if (kept == null) {
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.append(source.charAt(i));
                    }
                }
                return kept;
            }
        }});
    }
}
