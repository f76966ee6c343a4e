/*
 * Reports whether the V2/V3 switch is open. The compare flag short-circuits to the fixed debug
 * value; otherwise the stored preference decides, defaulting to open.
 */
package com.meituan.android.common.locate.platform.abtest;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.reporter.ConfigCenter;

public class LocateABSwitch {

    static String abKey;
    public static boolean mIsCompare = false;

    public static boolean enableDebugOpen = true;

    /**
     * Reads whatever key abKey holds at call time and treats a missing preferences store as open.
     */
    private static boolean switchOpen() {
        SharedPreferences sharePreference = ConfigCenter.getSharePreference();
        if (sharePreference != null) {
            return sharePreference.getBoolean(abKey, true);
        }
        return true;
    }

    public static final class V2V3Switch extends LocateABSwitch {

        public static boolean isSwitchOpen() {
            if (mIsCompare) {
                return enableDebugOpen;
            }
            // abKey is a shared static, so it is set just before switchOpen reads it.
            abKey = "locate_V2_V3";
            return switchOpen();
        }

    }
}
