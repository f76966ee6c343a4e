/*
 * Runs tasks in order on one background thread with its own looper. The Handler is created on the
 * first postTask and reused after that. Any failure while creating the handler or posting is
 * logged and passed to the LogProcessor's reportSelf rather than thrown to the caller.
 */
package com.meituan.android.common.kitefly;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.meituan.android.common.kitefly.utils.Logw;

class OperateThread extends HandlerThread {
    private LogProcessor mLogProcessor;
    private Handler mWorkerHandler;

    OperateThread(String threadName, LogProcessor processor) {
        super(threadName);
        mLogProcessor = processor;
    }

    void postTask(Runnable task) {
        try {
            if (mWorkerHandler == null) {
                prepareHandler();
            }
            mWorkerHandler.post(task);
        } catch (Throwable throwable) {
            Logw.e("FLY_DEBUG", "OperateThread postTask", throwable);
            if (mLogProcessor != null) {
                mLogProcessor.reportSelf(throwable);
            }
        }
    }

    /**
     * HandlerThread.getLooper returns null when the thread has not been started, so start must
     * come before the first postTask. A null looper is reported along with the thread's alive
     * state.
     */
    void prepareHandler() {
        Looper looper = getLooper();
        if (looper == null && mLogProcessor != null) {
            mLogProcessor.reportSelf(new IllegalArgumentException("looper is null" + isAlive()));
        }
        mWorkerHandler = new Handler(looper);
    }
}
