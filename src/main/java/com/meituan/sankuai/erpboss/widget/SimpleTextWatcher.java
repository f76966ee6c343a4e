/*
 * Implements all three TextWatcher callbacks as empty methods, so a subclass overrides only the
 * ones it needs and the others do nothing.
 */
package com.meituan.sankuai.erpboss.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher that does nothing, for watchers that override only what they need.
 */
public class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
