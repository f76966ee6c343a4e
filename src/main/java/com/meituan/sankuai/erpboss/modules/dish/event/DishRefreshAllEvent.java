/*
 * Refresh event that either targets one category and spu by id or flags a full refresh; the ids
 * default to -1 and refreshAll to false.
 */
package com.meituan.sankuai.erpboss.modules.dish.event;

public class DishRefreshAllEvent {

    public int cateId = -1;

    public int spuId = -1;

    public boolean refreshAll;

    public DishRefreshAllEvent(int cateId, int spuId) {
        this.cateId = cateId;
        this.spuId = spuId;
    }

    public DishRefreshAllEvent(boolean refreshAll) {
        this.refreshAll = refreshAll;
    }

    public DishRefreshAllEvent() {
    }


}
