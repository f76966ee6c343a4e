/*
 * Read-only display view of a dish item: id, cover URL, name, spec and weighing flags, status icon
 * and styled price.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean;

import android.text.SpannableStringBuilder;

public interface DishItemInfo {
    Integer getId();

    String getImgCoverUrl();

    String getName();

    boolean isMulSepc();

    boolean isCanWeight();

    int getStatusIcon();

    SpannableStringBuilder getPriceTag();

}
