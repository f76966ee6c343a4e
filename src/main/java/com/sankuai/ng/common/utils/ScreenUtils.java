/*
 * Reads the display width in pixels from the context's resource display metrics.
 */
package com.sankuai.ng.common.utils;

import android.content.Context;

public final class ScreenUtils {

    /**
     * 获取屏幕宽度，像素单位。
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
