/*
 * Node in a StringBuilder chain that edits the caller's buffer in place and leaves a null or empty
 * buffer untouched.
 */
package com.meituan.android.common.locate.mtbf.impl;

import android.text.TextUtils;

import com.meituan.android.common.locate.mtbf.spec.BasePaddingNode;
import com.meituan.android.common.locate.util.LogUtils;

/**
 * 为非空的崩溃信息加上 "FMT" 前缀
 */
public class FmtPaddingNode extends BasePaddingNode<StringBuilder> {
    @Override
    public void proceed(StringBuilder crashReason) {
        try {
            String trace = crashReason != null ? crashReason.toString() : null;
            if (TextUtils.isEmpty(trace)) {
                return;
            }

            // Inserting at index 0 puts the tag on its own first line, e.g. "NPE at x" becomes
            // "FMT\nNPE at x"; any later insert at index 0 would land above it.
            crashReason.insert(0, "FMT\n");
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }
}
