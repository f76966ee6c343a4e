/*
 * fromPos is the category position being left and targetPos the one chosen; the constructor fills
 * both public fields.
 */
package com.meituan.sankuai.erpboss.modules.dish.event;

/**
 * Posted when the category list switches from one category position to another.
 */
public class DishCateSelectEvent {
    public int fromPos;
    public int targetPos;

    public DishCateSelectEvent(int fromPos, int targetPos) {
        this.fromPos = fromPos;
        this.targetPos = targetPos;
    }
}
