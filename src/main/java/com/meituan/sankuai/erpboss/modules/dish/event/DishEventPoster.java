/*
 * Posts refresh and statistics events on the default EventBus, so callers need not build the event
 * objects.
 */
package com.meituan.sankuai.erpboss.modules.dish.event;

import unnamed.EventBus;


/**
 * 用于发送事件的辅助类
 */
public enum DishEventPoster {
    INSTANCE;

    public void refreshAllDish(){
        // Uses the no-argument event, so cateId and spuId stay at -1 and refreshAll is false.
        EventBus.getDefault().post(new DishRefreshAllEvent());
    }

    public void refreshAllDish(int cateId,int spuId){
        EventBus.getDefault().post(new DishRefreshAllEvent(cateId,spuId));
    }

    public void refreshCategories(int cateId){
        // -1 matches the status field's default in DishCategoryRefreshEvent.
        refreshCategories(cateId,-1);
    }

    public void refreshCategories(int cateId,int status){
        EventBus.getDefault().post(new DishCategoryRefreshEvent(cateId,status));
    }

    public void statisticCreateReocrdDish(){
        EventBus.getDefault().post(new DishStatisticEvent());
    }
}
