/*
 * Immutable message carrying an int type code and a chosen DishCateV2TO. Both are set once in the
 * constructor and are only read through the getters.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;

public class EventChooseCategory {
    private int type;
    private DishCateV2TO cate;

    public EventChooseCategory(int type, DishCateV2TO cate) {
        this.type = type;
        this.cate = cate;
    }

    public int getType() {
        return type;
    }

    public DishCateV2TO getCate() {
        return cate;
    }

    @Override
    public String toString() {
        return "EventChooseCategory{" +
                "type=" + type +
                ", cate=" + cate +
                '}';
    }
}
