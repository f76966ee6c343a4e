/*
 * A plain value holding a category's name and its numeric id; the constructor sets only the name,
 * and toString prints only the name.
 */
package com.meituan.sankuai.erpboss.modules.account.bean;

/**
 * One business category a store can be filed under.
 */
public class CategoryBean {

    private String name;
    /** The category's id, which the shop to open carries (PoiShop.category). */
    private int category;

    public CategoryBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return "CategoryBean{name='" + name + "'}";
    }
}
