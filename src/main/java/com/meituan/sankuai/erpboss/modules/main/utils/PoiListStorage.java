/*
 * Saves a list of PoiInfo as one JSON string under the "POI_LIST" key in the app's default
 * preferences and reads it back. getPoiList never returns null. A missing key reads as "", which
 * Gson parses to null. That null, and any exception while reading, become an empty list, so
 * callers can iterate without checks.
 */
package com.meituan.sankuai.erpboss.modules.main.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.sankuai.erpboss.modules.main.bean.PoiInfo;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger2;

public class PoiListStorage {
    public static void savePoiList(List<PoiInfo> poiList) {
        String poiListDataString = JsonUtils.toJson(poiList);
        BossPreferencesManager.INSTANCE.getDefaultPreferences().putString("POI_LIST", poiListDataString);
    }

    public static List<PoiInfo> getPoiList() {
        List<PoiInfo> poiList = null;
        try {
            String poiListDataString = BossPreferencesManager.INSTANCE.getDefaultPreferences().getString("POI_LIST", "");
            poiList = new Gson().fromJson(poiListDataString, new TypeToken<List<PoiInfo>>() {
            }.getType());
        } catch (Exception e) {
            Logger2.e(e);
        }
        return poiList == null ? new ArrayList<>() : poiList;
    }

    /**
     * After the key is removed, the next getPoiList call returns an empty list.
     */
    public static void clearPoiList() {
        BossPreferencesManager.INSTANCE.getDefaultPreferences().remove("POI_LIST");
    }
}
