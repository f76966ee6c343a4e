/*
 * Applies one enabled state to a whole view tree by recursion.
 */
package com.meituan.erp.staffsdk.utls;

import android.view.View;
import android.view.ViewGroup;

/**
 * 批量设置 View 的可用状态
 */
public final class ViewStateHelper {

    private ViewStateHelper() {
    }

    /**
     * Sets the enabled state of the view and of every view below it.
     */
    public static void setChildrenEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        // The view itself is set first, then each child depth-first, so the whole subtree switches
        // together. The recursion goes as deep as the tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setChildrenEnabled(group.getChildAt(i), enabled);
            }
        }
    }
}
