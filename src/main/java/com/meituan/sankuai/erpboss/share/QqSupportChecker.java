/*
 * Reports whether QQ at version 4.1 or later is installed, using a dot-separated numeric
 * comparison of the installed versionName.
 */
package com.meituan.sankuai.erpboss.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import unnamed.Logger2;

/**
 * qq版本检测
 */

public class QqSupportChecker {
    /**
     * True only when the package is found and its versionName compares at or above "4.1". A
     * missing package is logged and gives false, and a null versionName compares below "4.1", so
     * it also gives false.
     */
    public static boolean isQqInstalled(Context context) {
        if (context == null) {
            return false;
        }
        boolean isV41 = false;
        PackageManager pm =context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo("com.tencent.mobileqq", 0);
            isV41 = compareVersion(info.versionName, "4.1") >= 0;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.e(e);
            return false;
        }
        return isV41;
    }

    /**
     * Compares segment by segment as integers, so "4.10" beats "4.1" and "4.01" equals "4.1". When
     * the leading segments are equal, the string with more segments wins: "4.1.2" against "4.1"
     * gives 1.
     */
    public static int compareVersion(String version1, String version2) {
        if (version1 == null && version2 == null) {
            return 0;
        }
        if (version1 != null && version2 == null) {
            return 1;
        }
        if (version1 == null && version2 != null) {
            return -1;
        }
        String[] splitVersion1 = version1.split("\\.");
        String[] splitVersion2 = version2.split("\\.");
        try {
            int i = 0;
            while (i < splitVersion1.length && i < splitVersion2.length) {
                int v1 = Integer.parseInt(splitVersion1[i]);
                int v2 = Integer.parseInt(splitVersion2[i]);
                if (v1 < v2) {
                    return -1;
                } else if (v1 > v2) {
                    return 1;
                }
                i++;
            }
            if (splitVersion1.length > i) {
                return 1;
            } else if (splitVersion2.length > i) {
                return -1;
            }
            return 0;
        } catch (NumberFormatException e) {
            // When any segment reached is not numeric, such as "4.1beta", the result comes from
            // String.compareTo, which can be any signed int rather than only -1, 0 or 1.
            return version1.compareTo(version2);
        }
    }
}
