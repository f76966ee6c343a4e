/*
 * Sends analytics records through StatisticsTracker, adding the signed-in account's tenant and
 * shop ids from AccountManager to each record. The page, event and click paths share
 * addCommonParams, which also adds a fixed brandName entry. Those paths catch any Exception and
 * log its message, so a tracking failure does not propagate to the caller. The deprecated
 * trackWithPoi path adds only the two ids.
 */
package com.meituan.sankuai.erpboss;

import android.text.TextUtils;

import java.util.HashMap;

import unnamed.AccountManager;
import unnamed.Logger2;
import unnamed.StatisticsTracker;

/**
 * @func 统计埋点
 */
public class StatsTracker {
    /**
     * 三要素: CID/poi_id/tenant_id - 方法最终会添加poi_id/tenant_id两个必带的要素,并且回调StatisticsTracker.log
     */
    @Deprecated
    public static void trackWithPoi(String cid, String poi_id, String nm) {
        //触发统计
        trackWithPoiAndMap(cid, poi_id, nm, new HashMap<String, Object>());
    }

    @Deprecated
    public static void trackWithPoiAndMap(String cid, String poi_id, String nm, HashMap<String, Object> map) {
        // The poi_id parameter goes to StatisticsTracker.log as its own argument, while the map
        // receives the account's current shop id under "poi_id"; the two come from separate
        // sources.
        String pid = AccountManager.getInstance().getPoiId();
        String tenant_id = AccountManager.getInstance().getTenantId();
        // Empty ids are left out rather than sent blank, and the caller's map is modified in
        // place.
        if (!TextUtils.isEmpty(tenant_id)){
            map.put("tenant_id", tenant_id);
        }
        if (!TextUtils.isEmpty(pid)) {
            map.put("poi_id", pid);
        }
        // Unlike the page, event and click paths, nothing here catches exceptions, so a failure
        // inside the logger reaches the caller.
        StatisticsTracker.log(cid, poi_id, nm, map);

    }

    public static void trackPage(String cid) {
        // A new map is created on each call, so the common params added for one record are not
        // carried into the next.
        trackPageWithMap(cid, new HashMap<String, Object>());
    }

    public static void trackPageWithMap(String cid, HashMap<String, Object> map) {
        try {
            addCommonParams(map);
            StatisticsTracker.logPage(cid, map);
        } catch (Exception e) {
            Logger2.e(e.getMessage());
        }
    }

    public static void trackEvent(String cid, String value) {
        trackEventWithMap(cid, value, new HashMap<String, Object>());
    }

    public static void trackEventWithMap(String cid, String value, HashMap<String, Object> map) {
        try {
            addCommonParams(map);
            StatisticsTracker.logEvent(cid, map, value);
        } catch (Exception e) {
            Logger2.e(e.getMessage());
        }
    }

    public static void trackClick(String cid, String value) {
        trackClickWithMap(cid, value, new HashMap<String, Object>());
    }

    public static void trackClickWithMap(String cid, String value, HashMap<String, Object> map) {
        try {
            addCommonParams(map);
            StatisticsTracker.logClick(cid, map, value);
        } catch (Exception e) {
            Logger2.e(e.getMessage());
        }
    }

    /**
     * Overwrites any tenant_id, poi_id or brandName the caller already put in the map. The
     * exception is an empty account id: then no put happens, and the caller's own value for that
     * key stays.
     */
    private static void addCommonParams(HashMap<String, Object> map) {
        String pid = AccountManager.getInstance().getPoiId();
        String tenant_id = AccountManager.getInstance().getTenantId();
        if (!TextUtils.isEmpty(tenant_id)){
            map.put("tenant_id", tenant_id);
        }
        if (!TextUtils.isEmpty(pid)) {
            map.put("poi_id", pid);
        }
        map.put("brandName", "MEITUAN");

    }
}
