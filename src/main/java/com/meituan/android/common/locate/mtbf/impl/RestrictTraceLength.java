/*
 * Truncates a trace buffer in place to at most the configured number of characters, e.g. a limit
 * of 5 turns "abcdefgh" into "abcde"; null and shorter buffers are left alone.
 */
package com.meituan.android.common.locate.mtbf.impl;

import com.meituan.android.common.locate.mtbf.spec.BasePaddingNode;
import com.meituan.android.common.locate.util.LogUtils;

public class RestrictTraceLength extends BasePaddingNode<StringBuilder> {
    private int mTraceMaxLength;

    public RestrictTraceLength(int traceMax) {
        mTraceMaxLength = traceMax;
    }

    @Override
    public void proceed(StringBuilder trace) {
        if (trace == null) {
            return;
        }
        try {
            int len = trace.length();
            if (len <= mTraceMaxLength) {
                return;
            }
            // A negative limit makes delete throw, and the exception is only logged.
            trace.delete(mTraceMaxLength, len);
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }
}
