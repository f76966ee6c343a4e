/*
 * Lays the window out behind a transparent status bar and switches the bar's icons between dark
 * and light. All changes go through window flags and the decor view's system UI visibility.
 */
package com.meituan.mmp.lib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar over a mini program: see-through, with dark or light icons.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and is
        // not translucent, so the flags are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // OR-ing keeps existing flags; LAYOUT_FULLSCREEN lets content draw under the bar, and
        // LAYOUT_STABLE keeps insets steady as bars show and hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setDarkText(Activity activity, boolean dark) {
        // Dark text is what a light status bar shows, so this forwards to setLightStatusBar.
        setLightStatusBar(activity, dark);
    }

    /**
     * A light status bar has dark icons.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older devices keep their
        // current icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-bar bit changes; every other visibility flag is kept.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
