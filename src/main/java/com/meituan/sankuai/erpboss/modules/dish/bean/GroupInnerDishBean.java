/*
 * Serializable pair of a dish name and an integer add-on price, with plain getters and setters.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean;

import java.io.Serializable;

public class GroupInnerDishBean implements Serializable {
    private String mDishName;
    /**
     * Stored as an int exactly as callers pass it; nothing here converts or checks its unit.
     */
    private int mAddPrice;

    public GroupInnerDishBean(String dishName, int addPrice) {
        mDishName = dishName;
        mAddPrice = addPrice;
    }

    public String getmDishName() {
        return mDishName;
    }

    public void setmDishName(String mDishName) {
        this.mDishName = mDishName;
    }

    public int getmAddPrice() {
        return mAddPrice;
    }

    public void setmAddPrice(int mAddPrice) {
        this.mAddPrice = mAddPrice;
    }
}
