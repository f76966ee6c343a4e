/*
 * Read-only answer with the store list and the create-store permission flag. Nothing initializes
 * pois, so it is null unless it is filled.
 */
package com.meituan.sankuai.erpboss.modules.main.bean;

import java.util.List;

/**
 * The account's stores, and whether the account may create one when it has none.
 */
public class PoiList {

    private List<PoiInfo> pois;
    private boolean hasCreatePoiPm;

    public List<PoiInfo> getPois() {
        return pois;
    }

    public boolean isHasCreatePoiPm() {
        return hasCreatePoiPm;
    }
}
