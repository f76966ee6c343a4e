/*
 * Lazily starts one HandlerThread on the first getInstance call and keeps it for the life of the
 * process. Every runnable posted here runs on that thread, one at a time, in the order posted.
 */
package com.meituan.android.common.locate.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The SDK's own worker looper: locating, loader messages and listener callbacks run on it in
 * order, off the app's main thread.
 */
public class FakeMainThread {

    private static volatile FakeMainThread sInstance;

    private final HandlerThread thread;
    private final Handler handler;

    private FakeMainThread() {
        thread = new HandlerThread("locate-fake-main");
        // The thread must be running before getLooper is called, because getLooper waits until the
        // looper is prepared.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static FakeMainThread getInstance() {
        if (sInstance == null) {
            synchronized (FakeMainThread.class) {
                if (sInstance == null) {
                    sInstance = new FakeMainThread();
                }
            }
        }
        return sInstance;
    }

    public Looper getLooper() {
        return thread.getLooper();
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean post(Runnable runnable) {
        // A false result means the runnable could not be queued, for example because the looper is
        // quitting.
        return handler.post(runnable);
    }

    public boolean postDelay(Runnable runnable, long delayMillis) {
        // The delay counts uptime, so it stretches while the device is in deep sleep.
        return handler.postDelayed(runnable, delayMillis);
    }
}
