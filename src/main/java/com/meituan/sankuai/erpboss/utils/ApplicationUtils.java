/*
 * Keeps a process-wide Application reference and a Handler bound to the main looper, so static
 * helpers can reach a context and schedule work on the UI thread. The application is either handed
 * in through setApplication or looked up lazily from the platform's ActivityThread, and the
 * handler is created once when the class loads.
 */
package com.meituan.sankuai.erpboss.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ApplicationUtils {

    @SuppressLint("StaticFieldLeak")
    private static Application application;

    private static Handler mainHandler;

    public static void setApplication(Application application) {
        ApplicationUtils.application = application;
        // Passing null clears the field and then immediately tries the reflective lookup, so the
        // field can end up non-null again.
        if (application == null) {
            getApplication();
        }
    }

    public static Application getApplication() {
        if (application == null)
            try {
                // Asks the process's ActivityThread for its application; any failure is logged and
                // null is returned.
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                Log.e("ApplicationUtils", e.getMessage(), e);
            }
        return application;
    }

    public static Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void postDelayed(Runnable runnable, long delay) {
        if (null == runnable) {
            return;
        }
        // Null runnables are dropped; others run on the main thread after delay milliseconds, and
        // cancelRunnable removes pending posts of the same instance.
        mainHandler.postDelayed(runnable, delay);
    }

    public static void cancelRunnable(Runnable job) {
        mainHandler.removeCallbacks(job);
    }

    static {
        mainHandler = createMainHandler();
    }
}
