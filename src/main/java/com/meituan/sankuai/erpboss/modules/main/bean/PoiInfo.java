/*
 * Serializable store entry holding an id, a name and a selected flag. All three have setters, so
 * the selected flag can be changed in place.
 */
package com.meituan.sankuai.erpboss.modules.main.bean;

import java.io.Serializable;

/**
 * One store of the account, and whether it is the one in use.
 */
public class PoiInfo implements Serializable {

    private String poiId;
    private String name;
    /**
     * Defaults to false until it is set.
     */
    private boolean selected;

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
