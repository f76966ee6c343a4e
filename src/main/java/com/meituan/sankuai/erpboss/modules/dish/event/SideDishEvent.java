/*
 * Event carrying a side-dish bean with its index; the index-only constructor leaves the bean null.
 */
package com.meituan.sankuai.erpboss.modules.dish.event;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;

public class SideDishEvent {
    public SideDishV2TO sideDish;
    public int index;

    public SideDishEvent(SideDishV2TO sideDish, int index) {
        this.sideDish = sideDish;
        this.index = index;
    }

    public SideDishEvent(int index) {
        this.index = index;
    }
}
