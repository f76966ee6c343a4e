/*
 * An input field whose right-hand icon clears the text, plus a helper that forwards each finished
 * text change to an InputWatcher. onRightBitmapClick is the hook overridden from BasicInputText.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.meituan.epassport.core.view.basis.BasicInputText;

public class InputClearText extends BasicInputText {
    public InputClearText(Context context) {
        super(context);
    }

    public InputClearText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputClearText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onRightBitmapClick() {
        // Only non-empty text is cleared, so no setText call is made when there is nothing to
        // remove.
        if (!TextUtils.isEmpty(getText())) {
            setText(null);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initAction();
    }

    private void initAction() {
    }

    /**
     * Each call adds a new TextWatcher and nothing removes earlier ones, so calling this twice
     * delivers every change twice. Only afterTextChanged is forwarded, passing the live Editable.
     */
    public void addTextChangeWatcher(InputWatcher inputWatcher) {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                inputWatcher.onChanged(editable);
            }
        });
    }

    public interface InputWatcher {
        void onChanged(Editable editable);
    }
}
