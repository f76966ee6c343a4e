/*
 * Titled text-input row whose content can be checked against a caller-supplied RequireRule. The
 * constructor applies the enabled state, hint and initial text from attributes, then hooks focus
 * and text listeners. Leaving the field runs validate, entering it clears the error mark, and
 * every text change calls notifyChange. The EditText's selected state serves as the error mark,
 * which validate sets when the rule fails.
 */
package com.meituan.erp.staffsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.meituan.erp.staffsdk.R;

public class StaffEditText extends StaffBaseWidget {


    private EditText editText;
    private RequireRule requireRule;


    public StaffEditText(@NonNull Context context) {
        this(context, null);
    }

    public StaffEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaffEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StaffEditText);
        boolean enable = typedArray.getBoolean(R.styleable.StaffEditText_staff_edit_text_enable, true);
        CharSequence text1 = typedArray.getText(R.styleable.StaffEditText_staff_edit_text_hint_text);
        CharSequence text = typedArray.getText(R.styleable.StaffEditText_staff_edit_text_text);
        typedArray.recycle();
        editText = findViewById(R.id.staff_edit_text);
        editText.setEnabled(enable);
        editText.setHint(text1);
        // The initial text is added before the TextWatcher is attached, so it does not trigger
        // notifyChange.
        if (!TextUtils.isEmpty(text)) {
            editText.append(text);
        }
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Example with a rule that rejects empty input: leaving an empty field selects it,
                // and focusing it again unselects it until the next blur.
                if (!hasFocus) {
                    validate();
                } else {
                    editText.setSelected(false);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyChange();
            }
        });
    }


    @Override
    protected int getInflateLayout() {
        return R.layout.staff_widget_edit_text_view;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Never returns null: an absent edit view gives "".
     */
    public String getContextText() {
        return editText != null ? editText.getText().toString() : "";
    }

    /**
     * Without a rule every input passes, and the selected state is left as it is.
     */
    public boolean validate() {
        if (requireRule != null) {
            boolean check = requireRule.check(getContextText());
            editText.setSelected(!check);
            return check;
        }
        return true;
    }

    public void setRequireRule(RequireRule requireRule) {
        this.requireRule = requireRule;
    }

    /**
     * setText fires the TextWatcher, so this also calls notifyChange.
     */
    public void setContentText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    public interface RequireRule {
        boolean check(String inputText);
    }
}
