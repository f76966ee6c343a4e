/*
 * Selectable list entry whose hash and equality depend only on its key and its selected flag. The
 * selected flag starts as true.
 */
package com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean;

public class ScreenItem {

    public String label;
    public String code;
    public int type;
    public int sortOrder;
    public String key;
    public boolean selected = true;

    @Override
    public int hashCode() {
        // Example: a null key with selected true gives 0*31+1 = 1.
        int result = (key != null ? key.hashCode() : 0);
        result = 31 * result + (selected ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ScreenItem && obj.hashCode() == this.hashCode());
    }
}
