/*
 * Shows the soft keyboard for a view. An EditText is focused first, and the show request is
 * deferred to the view's message queue.
 */
package com.sankuai.ng.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘显示工具类
 *
 */
public class KeyboardUtils {

    /**
     * 延迟展示软键盘
     *
     * @param view 传入的View
     */
    public static void showKeyboard(final View view) {
        if (view == null) {
            return;
        }
        if (view instanceof EditText) {
            // 请求焦点
            view.requestFocus();
        }
        // Posting runs the request after messages already queued for the view, such as the focus
        // change above, have been handled.
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm =
                        (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }
            }
        });
    }


}
