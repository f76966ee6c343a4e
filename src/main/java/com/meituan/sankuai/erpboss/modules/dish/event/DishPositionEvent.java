/*
 * Event carrying a list position and an optional label, which the one-argument constructor leaves
 * null.
 */
package com.meituan.sankuai.erpboss.modules.dish.event;

public class DishPositionEvent {
    public int position;
    public String label;

    public DishPositionEvent(int position) {
        this.position = position;
    }

    public DishPositionEvent(int position, String label) {
        this.position = position;
        this.label = label;
    }
}
