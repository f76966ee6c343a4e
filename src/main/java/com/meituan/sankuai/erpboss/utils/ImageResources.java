/*
 * Central lookup of the app's placeholder, preview and guide image resource ids;
 * setPlaceholderImage applies the empty placeholder only to an ImageView and leaves any other view
 * unchanged.
 */
package com.meituan.sankuai.erpboss.utils;

import android.view.View;
import android.widget.ImageView;

import com.meituan.sankuai.erpboss.R;

public class ImageResources {
    public static void setPlaceholderImage(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(getEmptyImageResource());
        }
    }

    public static int getEmptyImageResource() {
        return R.mipmap.default_empty2x;
    }

    public static int getPreviewImageResource() {
        return R.mipmap.default_preview_img;
    }

    public static int getGuideImageResource() {
        return R.mipmap.guide_old_a;
    }
}
