package com.meituan.mmp.lib.api.input;

/**
 * Stand-in: hears the soft keyboard's height change.
 */
public interface KeyboardHeightListener {

    void onKeyboardHeightChanged(int keyboardHeight, int orientation);
}
