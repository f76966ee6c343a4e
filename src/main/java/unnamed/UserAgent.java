/*
 * Builds the x-user-agent value: the app name, " /", then brand, OS release and model joined by
 * hyphens, each URL-encoded only when it holds a control or non-ASCII character.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * UA
 *
 */

public final class UserAgent {

    /**
     * Computed once when the class loads, so AppRuntime's config must be ready before first use.
     */
    private static final String userAgentFormat = AppRuntime.getInstance().getConfig().getAppName() + " /%s";

    public static String buildUserAgent() {
        // E.g. brand "abc", release "9", model "X1" give "abc-9-X1".
        String deviceInfoString = String.format(
                "%s-%s-%s",
                encodeIfNeeded(Build.BRAND),
                encodeIfNeeded(Build.VERSION.RELEASE),
                encodeIfNeeded(Build.MODEL)
        );
        return String.format(userAgentFormat, deviceInfoString);
    }

    private static boolean containsNonPrintable(String s) {
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            // Flags chars up to 0x1f and from 0x7f up, so é (0xE9) triggers encoding to %C3%A9.
            if (c <= 0x1f || c >= 0x7f) {
                return true;
            }
        }
        return false;
    }

    private static String encodeIfNeeded(String str) {
        if (!TextUtils.isEmpty(str) && containsNonPrintable(str)) {
            try {
                return URLEncoder.encode(str, "UTF-8");
            } catch (Exception ignore) {
                return "";
            }
        }
        return str;
    }

}
