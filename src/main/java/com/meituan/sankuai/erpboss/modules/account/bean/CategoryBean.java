package com.meituan.sankuai.erpboss.modules.account.bean;

/**
 * One business category a store can be filed under.
 */
public class CategoryBean {

    private String name;

    public CategoryBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "CategoryBean{name='" + name + "'}";
    }
}
