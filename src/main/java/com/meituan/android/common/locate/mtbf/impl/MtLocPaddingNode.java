/*
 * Node that edits the caller's crash-reason buffer in place, and leaves it unchanged when it is
 * null or empty or the word is absent.
 */
package com.meituan.android.common.locate.mtbf.impl;

import android.text.TextUtils;

import com.meituan.android.common.locate.mtbf.spec.BasePaddingNode;
import com.meituan.android.common.locate.util.LogUtils;

/**
 * 崩溃信息中含有hardware时加上 "Abort" 前缀
 */
public class MtLocPaddingNode extends BasePaddingNode<StringBuilder> {
    @Override
    public void proceed(StringBuilder crashReason) {
        try {
            String trace = crashReason != null ? crashReason.toString() : null;
            if (TextUtils.isEmpty(trace)) {
                return;
            }

            // Only the copy is lowercased, so "Hardware" or "HARDWARE" also triggers the prefix
            // while the buffer keeps its original case.
            trace = trace.toLowerCase();
            if (trace.contains("hardware")) {
                crashReason.insert(0, "Abort\n");
            }
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }
}
