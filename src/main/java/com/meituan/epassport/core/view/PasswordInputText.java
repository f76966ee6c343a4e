/*
 * A password field whose right-hand eye icon toggles between hidden and visible text through the
 * Checkable interface. toggle flips checked, and setChecked swaps the icon and calls eyeAction,
 * which changes the input type and puts the caret back at the end. Subclasses override setChecked
 * and eyeAction to change the icon and the way text is hidden.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.meituan.epassport.R;

public class PasswordInputText extends InputClearText implements Checkable {

    /**
     * False by default, so the field starts with its text hidden.
     */
    protected boolean checked;

    public PasswordInputText(Context context) {
        super(context);
        init();
    }

    public PasswordInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This calls eyeAction rather than setChecked, so the initial mode is set without changing the
     * toggle drawable. A subclass override of eyeAction also runs here during construction.
     */
    private void init() {
        setOnRightCompoundDrawableListen(view -> toggle());
        eyeAction(isChecked());
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setToggleDrawable(getResources().getDrawable(this.checked ? R.drawable.biz_account_ic_show_password : R.drawable.biz_account_ic_hide_password));
        eyeAction(checked);
    }

    @Override
    public void toggle() {
        setChecked(!this.isChecked());
    }

    protected void eyeAction(boolean checked) {
        if (checked) {
            // Visible mode keeps the text class but uses the visible-password variation.
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        Editable editable = getText();
        // Puts the caret after the last character once the mode has switched; for example, a
        // 6-character password leaves it at position 6.
        if (!TextUtils.isEmpty(editable)) {
            Selection.setSelection(editable, editable.length());
        }
    }
}
