/*
 * Field-less marker event; DishEventPoster posts it from statisticCreateReocrdDish.
 */
package com.meituan.sankuai.erpboss.modules.dish.event;

public class DishStatisticEvent {
    public DishStatisticEvent() {
    }
}
