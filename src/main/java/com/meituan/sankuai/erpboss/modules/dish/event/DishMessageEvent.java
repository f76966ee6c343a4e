/*
 * Event carrying a text message, stored through the TextHolder parent.
 */
package com.meituan.sankuai.erpboss.modules.dish.event;

import unnamed.TextHolder;

public class DishMessageEvent extends TextHolder {
    public DishMessageEvent(String text) {
        super(text);
    }
}
