/*
 * Plain holder for an option's title and subtitle plus either a position index or an amount with
 * an optional remark; each constructor sets only its own fields, leaving the others at 0 or null.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean;

public class DishOptionBean {

    public int index;
    public int amount;
    public String title;
    public String subtitle;
    public String remark;

    public DishOptionBean(int index, String title, String subtitle) {
        this.index = index;
        this.title = title;
        this.subtitle = subtitle;
    }

    public DishOptionBean(String title, String subtitle, int amount) {
        this.amount = amount;
        this.title = title;
        this.subtitle = subtitle;
    }

    public DishOptionBean(String title, String subtitle, int amount, String remark) {
        this.amount = amount;
        this.title = title;
        this.subtitle = subtitle;
        this.remark = remark;
    }
}
