/*
 * Event carrying an attribute index; the constructor leaves attr null for the sender to assign
 * directly.
 */
package com.meituan.sankuai.erpboss.modules.dish.event;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;

public class DishAttrEvent {
    public int attrIndex;
    public DishAttrV2TO attr;

    public DishAttrEvent(int attrIndex) {
        this.attrIndex = attrIndex;
    }
}
