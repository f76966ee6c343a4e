/*
 * Looks up the offline locator on demand and gates it by a settings flag that is read on every
 * call, so turning the flag off makes later calls return null.
 */
package com.meituan.android.common.locate.provider;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.offline.OfflineSeek;
import com.meituan.android.common.locate.reporter.ConfigCenter;

/**
 * Gives the offline locator while the "enable_offline_locate" setting is on.
 */
public class OfflineProvider {

    public static OfflineSeek getOfflineSeek() {
        SharedPreferences sp = ConfigCenter.getSharePreference();
        // A missing key reads as false.
        if (sp == null || !sp.getBoolean("enable_offline_locate", false)) {
            return null;
        }
        return OfflineSeek.getInstance(ContextProvider.getContext());
    }
}
