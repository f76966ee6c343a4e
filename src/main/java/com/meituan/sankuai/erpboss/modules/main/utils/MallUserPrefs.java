/*
 * Saves, removes and reads one string id under a fixed key in the person preferences from
 * BossPreferencesManager; reading returns an empty string when nothing is stored.
 */
package com.meituan.sankuai.erpboss.modules.main.utils;

import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;

/**
 * 商城用户id
 *
 */

public class MallUserPrefs {

    public static void saveMallUserId(String userId) {
        BossPreferencesManager.INSTANCE.getPersonPreferences().putString("meituan_mall_userid", userId);
    }

    public static void clearMallUserId() {
        BossPreferencesManager.INSTANCE.getPersonPreferences().remove("meituan_mall_userid");
    }

    public static String getMallUserId() {
        return BossPreferencesManager.INSTANCE.getPersonPreferences().getString("meituan_mall_userid", "");
    }
}
