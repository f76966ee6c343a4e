/*
 * Field-less marker event; its type alone carries the meaning.
 */
package com.meituan.sankuai.erpboss.modules.dish.event;

public class EmptyDishEvent {

    public EmptyDishEvent() {
    }
}
