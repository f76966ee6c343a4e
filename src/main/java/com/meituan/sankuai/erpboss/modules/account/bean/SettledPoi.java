/*
 * Holds the result of settling a shop: success and bind flags plus the shop's id, name and
 * address.
 */
package com.meituan.sankuai.erpboss.modules.account.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class SettledPoi {
    public boolean success;
    public boolean bindResult;

    public PoiInfo poi;

    @NoProGuard
    public static class PoiInfo {
        private int poiId;
        private String name;
        private String address;
    }
}
