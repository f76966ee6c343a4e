/*
 * Shows toasts from any thread by posting to a main-looper handler, with the context taken from
 * MMPEnvHelper.
 */
package com.meituan.mmp.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meituan.mmp.lib.DebugConfig;
import com.meituan.mmp.main.MMPEnvHelper;

/**
 * Toasts of the mini-program container, shown on the main thread.
 */
public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(final String text, final int duration) {
        // Posts even on the main thread, so the toast appears on a later turn of the loop.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MMPEnvHelper.getContext(), text, duration).show();
            }
        });
    }

    /**
     * A call with a single int argument, e.g. show("%d", 5), resolves to show(String, int) instead
     * of this method.
     */
    public static void show(String format, Object... args) {
        // Formatting uses the default locale and runs on the caller's thread, so a bad pattern
        // throws there, before anything is posted.
        show(String.format(format, args));
    }

    /**
     * Shown only while the debug tools are on.
     */
    public static void showDebug(String text) {
        if (DebugConfig.isDebugEnabled()) {
            show(text);
        }
    }
}
