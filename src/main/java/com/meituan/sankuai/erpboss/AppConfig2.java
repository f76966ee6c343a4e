/*
 * Holds static build and endpoint settings: brand checks on one constant, a fixed business id and
 * the server addresses. Each address getter passes its stored URL through onThisMachine. When the
 * erpboss.server system property is set to a non-empty value, every address getter returns that
 * one value instead. The URL helpers build on those getters: an image-token path on the base URL,
 * a path on the server URL, and a query string on any URL.
 */
package com.meituan.sankuai.erpboss;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

import mt.protect.Installer;

public class AppConfig2 {

    private static boolean enabled = true;
    private static String baseUrl = Installer.decodeString("");
    private static String statUrl = Installer.decodeString("");
    private static String serverUrl = Installer.decodeString("");
    private static String cdnUrl = Installer.decodeString("");
    private static String mainUrl = Installer.decodeString("");

    /**
     * The setting that points every server address of the app at one server on this machine: the
     * system property erpboss.server ("http://127.0.0.1:<port>"). Unset, the app's own addresses stand.
     */
    public static final String SERVER_SETTING = "erpboss.server";

    /**
     * The is* brand checks compare against this upper-cased constant exactly; since they test
     * distinct literals, at most one of them is true.
     */
    public static final String brand = "MEITUAN".toUpperCase();

    public static final boolean isMeituan() { return TextUtils.equals(brand, "MEITUAN"); }

    public static final boolean isQianjin() { return TextUtils.equals(brand, "QIANJIN"); }

    public static final boolean isBrandEmpty() { return TextUtils.equals(brand, ""); }

    public static boolean isSabao() { return TextUtils.equals(brand, "SABAO"); }

    public static boolean isDeli() { return TextUtils.equals(brand, "DELI"); }

    public static boolean isRegisterVisible() { return Boolean.parseBoolean("true"); }

    /**
     * The main edition is the MEITUAN brand; the other brands are branded builds.
     */
    public static boolean isMainEdition() { return isMeituan(); }

    public static boolean isBrandedBuild() { return !isMainEdition(); }

    /**
     * The home page link is offered in the main edition only.
     */
    public static boolean isHomePageEnabled() { return isMainEdition(); }

    /**
     * Printer model suggestions (a web page) come with the main edition only.
     */
    public static boolean isSuggestionAvailable() { return isMainEdition(); }

    private static String authToken;
    private static int threadCount = 4;
    private static String appKey;
    private static boolean cdnFlag, enabledFlag;

    public static int getBizId() {
        return Integer.valueOf("47");
    }

    public static int getThreadCount() {
        return threadCount;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getCdnFlag() {
        return onThisMachine(cdnUrl);
    }

    public static String getBaseUrl() {
        return onThisMachine(baseUrl);
    }

    public static String getServerUrl() {
        return onThisMachine(serverUrl);
    }

    public static String getMainUrl() {
        return onThisMachine(mainUrl);
    }

    public static String getStatUrl() {
        return onThisMachine(statUrl);
    }

    public static String getImgTokenUrl() {
        // Goes through getBaseUrl, so the server override applies here too.
        String url = getBaseUrl();
        // A slash is added only when missing, so both ".../x" and ".../x/" yield
        // ".../x/api/venus/v1/imgToken".
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url + "api/venus/v1/imgToken";
    }

    /**
     * 50 * 1024 * 1024 = 52,428,800, computed in int and widened to long.
     */
    private static long maxCacheSize = 50 * 1024 * 1024;

    public static long getMaxCacheSize() {
        return maxCacheSize;
    }

    /**
     * A null or empty property keeps the passed URL; otherwise the property replaces base, stat,
     * server, main and CDN addresses alike, so all of those getters return the same string.
     */
    private static String onThisMachine(String url) {
        String server = System.getProperty(SERVER_SETTING);
        return server == null || server.isEmpty() ? url : server;
    }

    /**
     * Plain concatenation: the caller supplies any '/' needed between the server URL and the path.
     */
    public static String buildServerUrl(String path) {
        return getServerUrl() + path;
    }

    /**
     * Builds url?k1=v1&k2=v2 with each value percent-encoded and each key left as given, then cuts
     * the trailing '&'. A null or empty map returns url unchanged. Parameter order follows HashMap
     * iteration. Example: {a="x y"} on "/p" gives "/p?a=x%20y".
     */
    public static String appendQuery(String url, HashMap<String, String> params) {
        if (params != null && params.size() > 0) {
            StringBuilder sb = new StringBuilder(url);
            sb.append("?");
            for (String key : params.keySet()) {
                String value = params.get(key);
                sb.append(key).append("=").append(Uri.encode(value)).append("&");
            }
            String tempUrl = sb.toString();
            return tempUrl.substring(0, tempUrl.length() - 1);
        } else {
            return url;
        }
    }

    public static boolean isOffline() {
        return cdnFlag;
    }

    public static String getAuthToken() {
        return authToken;
    }
}
