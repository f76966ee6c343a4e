/*
 * Puts a window into sticky immersive full screen. enableImmersive builds the hide flags.
 * applyUiFlags writes them, plus layout-stable flags, to the decor view. keepImmersive installs a
 * listener that reapplies them when the bars return. Both helpers do nothing for a null window or
 * decor view.
 */
package com.sankuai.ng.common.utils;

import android.view.View;
import android.view.Window;

/**
 * 沉浸模式的工具类
 *
 */
public class ImmersiveUtils {

    /**
     * 取消UI，沉浸模式
     */
    public static void enableImmersive(final Window window) {
        final int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        applyUiFlags(flags, window);
        keepImmersive(flags, window);
    }

    public static void applyUiFlags(int flags, Window window) {
        if (window != null && window.getDecorView() != null) {
            // The layout flags lay content out as if the bars were hidden, so content does not
            // shift when the bars appear or disappear.
            window.getDecorView().setSystemUiVisibility(flags |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }

    public static void keepImmersive(final int flags, final Window window) {
        if (window != null && window.getDecorView() != null) {
            // A view holds one such listener, so this replaces any listener set earlier on the
            // decor view.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // A cleared fullscreen bit means the system bars were shown again, for example
                    // by a swipe; only then are the flags written back.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        applyUiFlags(flags, window);
                    }
                }
            });
        }
    }
}
