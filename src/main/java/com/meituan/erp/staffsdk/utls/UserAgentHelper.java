/*
 * Builds a user-agent string: a prefix, then " /", then brand, Android release and model joined by
 * dashes. Each device field is URL-encoded only when it holds chars outside printable ASCII.
 */
package com.meituan.erp.staffsdk.utls;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.erp.staffsdk.StaffSDK;
import com.meituan.erp.staffsdk.StaffSDKInfoProvider;

import java.net.URLEncoder;

/**
 * 生成UA
 */

public final class UserAgentHelper {
    public static String getUserAgent() {
        // With brand "B", release "12" and model "M 1", osInfo is "B-12-M 1"; the space (32) is
        // printable and is kept.
        String osInfo = String.format(
                "%s-%s-%s",
                encodeIfNeeded(Build.BRAND),
                encodeIfNeeded(Build.VERSION.RELEASE),
                encodeIfNeeded(Build.MODEL));
        String sdkInfoString;

        StaffSDKInfoProvider infoProvider = StaffSDK.INSTANCE.getStaffSDKInfoProvider();

        if (infoProvider != null) {
            // The provider's prefix becomes part of a format string, so osInfo is put in at the %s
            // that follows it.
            sdkInfoString = infoProvider.getUserAgentPrefix() + " /%s";
        } else {
            sdkInfoString = "StaffSDK /%s";
        }

        // Without a provider the result is e.g. "StaffSDK /B-12-M 1".
        return String.format(sdkInfoString, osInfo);
    }

    private static boolean containsControlChars(String input) {
        final int length = input.length();
        for (int i = 0; i < length; i++) {
            final char c = input.charAt(i);
            // Anything outside 32–126 counts, which covers both control chars and non-ASCII
            // letters.
            if (c <= 31 || c >= 127) {
                return true;
            }
        }
        return false;
    }

    private static String encodeIfNeeded(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        if (!containsControlChars(input)) {
            return input;
        }
        try {
            // Once a field needs encoding, the whole field is encoded, so its spaces become "+" as
            // well.
            return URLEncoder.encode(input, "UTF-8");
        } catch (Exception ex) {
            // Encoding failure drops the field to "", leaving adjacent dashes with nothing between
            // them.
            return "";
        }
    }
}
