/*
 * Event pairing a category id with a dish id; both stay -1 when the empty constructor is used.
 */
package com.meituan.sankuai.erpboss.modules.dish.event;

public class DishPairEvent {
    public int cateId=-1;
    public int dishId=-1;

    public DishPairEvent() {
    }

    public DishPairEvent(int cateId, int dishId) {
        this.cateId = cateId;
        this.dishId = dishId;
    }
}
