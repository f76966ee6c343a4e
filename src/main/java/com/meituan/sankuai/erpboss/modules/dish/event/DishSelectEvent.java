/*
 * Event carrying a single selected-or-not flag.
 */
package com.meituan.sankuai.erpboss.modules.dish.event;

public class DishSelectEvent {
    public boolean selected;

    public DishSelectEvent(boolean selected) {
        this.selected = selected;
    }
}
