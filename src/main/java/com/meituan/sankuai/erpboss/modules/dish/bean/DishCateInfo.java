/*
 * Read-only view of a dish category: its name, its dishes, and whether it is a combo or the last
 * entry.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean;

import java.util.List;

public interface DishCateInfo {
    String getCateName();

    List<? extends DishItemInfo> getDishList();

    boolean isCombo();

    boolean isLastOne();
}
