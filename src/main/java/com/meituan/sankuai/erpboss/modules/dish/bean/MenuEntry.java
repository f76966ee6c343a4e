/*
 * Holds an icon resource id, display text and a route in public fields that the constructor fills
 * and any code may change.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean;

/**
 * One cell of the dish home's bottom menu: an icon, its text and the route posted on a tap. An
 * entry with no text is the voice button.
 */
public class MenuEntry {
    public int iconRes;
    public String text;
    public String data;

    public MenuEntry(int iconRes, String text, String data) {
        this.iconRes = iconRes;
        this.text = text;
        this.data = data;
    }
}
