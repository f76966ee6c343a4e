/*
 * Event carrying a spec bean with its index; the index-only constructor leaves spec null.
 */
package com.meituan.sankuai.erpboss.modules.dish.event;

import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpecV2TO;

public class DishSpecEvent {
    public DishSpecV2TO spec;
    public int index;

    public DishSpecEvent(DishSpecV2TO spec, int index) {
        this.spec = spec;
        this.index = index;
    }

    public DishSpecEvent(int index) {
        this.index = index;
    }
}
