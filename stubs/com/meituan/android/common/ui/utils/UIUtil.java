// Stand-in for the common UI utilities library, which can't be had here.
package com.meituan.android.common.ui.utils;

import android.content.Context;

/**
 * Screen-unit helpers.
 */
public final class UIUtil {

    private UIUtil() {
    }

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
