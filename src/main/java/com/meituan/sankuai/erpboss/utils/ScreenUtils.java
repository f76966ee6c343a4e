/*
 * Converts dp to pixels and reports screen size from the application instance's display metrics.
 * It also sets a right-hand compound drawable on a TextView. Each of the size helpers needs
 * BossApplication.instance to be set.
 */
package com.meituan.sankuai.erpboss.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.R;

public class ScreenUtils {
    public static int dpToPx(int dpValue) {
        final float scale = BossApplication.instance.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. Example: 10 dp at density 2.75
        // is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth() {
        return BossApplication.instance.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return BossApplication.instance.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setRightArrowDrawable(TextView textView) {
        Drawable drawable = textView.getContext().getResources().getDrawable(R.drawable.boss_right_arrow);
        // Level 1 selects the drawable's level-dependent state, if it has one.
        drawable.setLevel(1);
        // This replaces all four compound drawables, so any existing left, top or bottom drawable
        // is cleared.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public static void setRightDrawable(TextView textView, int imgRes) {
        Drawable drawable = null;
        // A resource id of zero or below removes the right drawable instead of loading one.
        if (imgRes > 0) {
            drawable = textView.getContext().getResources().getDrawable(imgRes);
            drawable.setLevel(1);
        }

        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

}
