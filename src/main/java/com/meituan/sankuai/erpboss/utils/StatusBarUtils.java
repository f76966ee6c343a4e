/*
 * Reads window state for layout code: the system status bar height, cached after the first
 * successful lookup, and whether the activity is full screen, has a translucent status bar or has
 * a root view that fits system windows. The version checks return false on platforms older than
 * the flag or method they read.
 */
package com.meituan.sankuai.erpboss.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import unnamed.Logger2;

public class StatusBarUtils {
    private static boolean heightCached;
    /**
     * A fallback of 50 pixels is returned when the platform dimension cannot be found.
     */
    private static int statusBarHeight = 50;

    public static synchronized int getStatusBarHeight(Context context) {
        if (!heightCached) {
            try {
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                    // The cache flag is set only after a successful read, so a failed lookup is
                    // retried on the next call.
                    heightCached = true;
                }
            } catch (Exception e) {
                Logger2.e(e);
            }
        }
        return statusBarHeight;
    }

    public static boolean isFullScreen(Activity activity) {
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static boolean fitsSystemWindows(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            // The first child of the content view is the activity's own root layout, and its flag
            // is what is reported.
            View activityRoot = contentView.getChildAt(0);
            return activityRoot.getFitsSystemWindows();
        }
        return false;
    }
}
