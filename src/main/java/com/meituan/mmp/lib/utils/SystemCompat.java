/*
 * Small Android version checks and a drawable refresh that only acts on the API levels where it
 * applies.
 */
package com.meituan.mmp.lib.utils;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

public class SystemCompat {

    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void refreshDrawable(ImageView imageView) {
        // Only API levels 21 and 22 (Lollipop through just before M) proceed. All other versions
        // return without touching the view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }
        Drawable d = imageView.getDrawable();
        imageView.invalidateDrawable(d);
    }
}
