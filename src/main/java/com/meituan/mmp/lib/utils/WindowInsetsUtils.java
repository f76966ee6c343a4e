/*
 * Holds a shared store of insets keyed by screen rotation and answers whether the status bar shows
 * from the window's flags.
 */
package com.meituan.mmp.lib.utils;

import android.app.Activity;
import android.view.WindowManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The window insets of each screen rotation, as they were last seen, and whether the status bar
 * shows.
 */
public final class WindowInsetsUtils {
    /**
     * Static and concurrent so any thread can read or write it. getInsetsByRotation returns this
     * same live map, not a copy.
     */
    private static final Map<Integer, Object> INSETS = new ConcurrentHashMap<>();

    private WindowInsetsUtils() {
    }

    public static Map<Integer, Object> getInsetsByRotation() {
        return INSETS;
    }

    /**
     * A full-screen window has no status bar; without a window the default answers.
     */
    public static boolean isStatusBarVisible(Activity activity, boolean defValue) {
        if (activity.getWindow() == null) {
            return defValue;
        }
        // Only FLAG_FULLSCREEN is read; system UI visibility flags are not checked.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }
}
