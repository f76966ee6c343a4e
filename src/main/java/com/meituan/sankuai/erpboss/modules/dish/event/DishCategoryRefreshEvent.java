/*
 * Event naming a category to refresh; status defaults to -1, which DishEventPoster passes when no
 * status is given.
 */
package com.meituan.sankuai.erpboss.modules.dish.event;

public class DishCategoryRefreshEvent {

    public int cateId;

    public int status=-1;

    public DishCategoryRefreshEvent(int cateId, int status) {
        this.cateId = cateId;
        this.status = status;
    }
}
