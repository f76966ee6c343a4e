/*
 * Event carrying a category id, a list of sku beans and a type value, all set by its one
 * constructor; the list is stored as given, not copied.
 */
package com.meituan.sankuai.erpboss.modules.dish.event;

import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;

import java.util.ArrayList;

public class DishSkuListEvent {
    public int type;
    public int cateId;
    public ArrayList<DishSkuV2TO> skus;

    public DishSkuListEvent(int cateId, ArrayList<DishSkuV2TO> skus, int type) {
        this.cateId = cateId;
        this.skus = skus;
        this.type = type;
    }
}
