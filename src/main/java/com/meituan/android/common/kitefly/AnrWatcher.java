/*
 * Watches the main thread for messages that run too long by hooking the main Looper's message
 * logging. When a dispatch starts, the installed printer posts a delayed runnable to a background
 * HandlerThread; any other logged line cancels it. If a dispatch is still running after ANR_DELAY,
 * the runnable calls the registered listener on the check thread. One instance is built lazily
 * through getInstance, and the listener can be set at any time.
 */
package com.meituan.android.common.kitefly;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Printer;

import java.lang.reflect.Field;

public class AnrWatcher {
    /**
     * The main Looper prints a line with this prefix before it dispatches each message.
     */
    private static final String START = ">>>>> Dispatching";
    private Printer mPrinter;
    /**
     * A start line that is not followed by another logged line within 4950 ms lets the pending
     * runnable fire.
     */
    private static final long ANR_DELAY = 4950L; //毫秒
    private HandlerThread mAnrCheckThread = new HandlerThread("log");

    Handler handler;

    OnAnrTriggeredListener onAnrTriggeredListener;

    Runnable mRunnable;

    private AnrWatcher() {
        init();
    }

    private void init() {
        try {
            // This thread's looper backs handler, so the delayed check runs off the main thread.
            mAnrCheckThread = new HandlerThread("kitefly_check");
            mAnrCheckThread.start();
            handler = new Handler(mAnrCheckThread.getLooper());

            mRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Throwables from the listener are caught so that they do not stop the
                        // check thread.
                        if (onAnrTriggeredListener != null) {
                            onAnrTriggeredListener.onAnrTriggered();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            };
            // Reads the Looper's private mLogging field; null means no printer has been set yet.
            Printer mLogging = reflectObject(Looper.getMainLooper(), "mLogging");
            if (mLogging == null) {
                mPrinter = new KiteflyPrinter();
                Looper.getMainLooper().setMessageLogging(mPrinter);
            } else {
                // If a printer is already present, nothing is installed and the listener is never
                // called.
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, which builds the single
         * instance.
         */
        private static final AnrWatcher anrWatcher = new AnrWatcher();
    }

    public static AnrWatcher getInstance() {
        return SingletonHolder.anrWatcher;
    }

    interface OnAnrTriggeredListener {
        void onAnrTriggered();
    }

    public void setOnAnrTriggeredListener(OnAnrTriggeredListener onAnrTriggeredListener) {
        this.onAnrTriggeredListener = onAnrTriggeredListener;
    }

    class KiteflyPrinter implements Printer {

        @Override
        public void println(String s) {
            try {
                // For example, a dispatch at t=0 posts the runnable for t=4950; a finish line at
                // t=100 removes it, but a message that runs 6000 ms lets it fire at 4950 ms.
                if (s.startsWith(START)) {
                    handler.postDelayed(mRunnable, ANR_DELAY);
                } else {
                    handler.removeCallbacks(mRunnable);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the field on the owner's runtime class; on any failure, such as a missing field, it
     * prints the trace and returns null.
     */
    private static <T> T reflectObject(Object owner, String name) {
        T result = null;

        try {
            Class cls = owner.getClass();
            Field field = cls.getDeclaredField(name);

            field.setAccessible(true);
            result = (T) field.get(owner);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }


}
