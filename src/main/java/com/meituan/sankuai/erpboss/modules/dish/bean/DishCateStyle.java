/*
 * Supplies the label text, icon and text colors used to draw a category entry.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public interface DishCateStyle {
    String getLabel();
    Drawable getIcon();
    ColorStateList getTextColor();
}
