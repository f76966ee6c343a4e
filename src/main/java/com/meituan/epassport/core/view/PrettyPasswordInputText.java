/*
 * A PasswordInputText variant with different eye icons that hides text through a transformation
 * method instead of changing the input type. Because the PasswordInputText constructor calls
 * eyeAction, this override already applies at construction.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import com.meituan.epassport.R;

public class PrettyPasswordInputText extends PasswordInputText {
    public PrettyPasswordInputText(Context context) {
        super(context);
    }

    public PrettyPasswordInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrettyPasswordInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // Repeats the parent logic with the pretty_open_eye_icon and pretty_close_eye_icon
        // drawables instead of calling super, which would set the parent's icons first.
        this.checked = checked;
        setToggleDrawable(getResources().getDrawable(this.checked ? R.drawable.pretty_open_eye_icon : R.drawable.pretty_close_eye_icon));
        eyeAction(checked);
    }

    @Override
    protected void eyeAction(boolean checked) {
        if (checked) {
            // HideReturnsTransformationMethod shows the characters, and
            // PasswordTransformationMethod masks them.
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        Editable editable = getText();
        if (!TextUtils.isEmpty(editable)) {
            Selection.setSelection(editable, editable.length());
        }
    }
}
