/*
 * Static helpers for the locators and loaders: coordinate conversion and validation; permission,
 * location-service, Wi-Fi and network checks; signal checks on locate requests; error reporting;
 * settings lookups; and big-endian byte and hex conversions. No helper holds state apart from
 * sEnableFastLocate. Helpers that read settings go through ConfigCenter and answer with a default
 * while it has no context. Most system checks catch every Throwable and return false, null or -1.
 */
package com.meituan.android.common.locate.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.meituan.android.common.locate.controller.GeoController;
import com.meituan.android.common.locate.model.GeoCoderInfo;
import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.platform.sniffer.SnifferErrorProvider;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.reporter.ConfigCenter;

import org.json.JSONObject;

import okhttp3.Request;

/**
 * Checks and conversions the locators and loaders share.
 */
public class LocationUtils {

    /**
     * Whether the fast (network) locator answers loaders before the others; off unless the app
     * turns it on.
     */
    public static volatile boolean sEnableFastLocate = false;


    /**
     * EE and AXIS serve in gps2Mars as the ellipsoid's eccentricity squared and semi-major axis in
     * metres, inside the two radius-of-curvature formulas.
     */
    private static final double EE = 0.00669342162296594323;
    private static final double AXIS = 6378245.0;

    /**
     * WGS-84 to GCJ-02 ("mars") coordinates; points outside China stay as they are.
     *
     * @param latLng latitude at 0, longitude at 1
     */
    public static double[] gps2Mars(double[] latLng) {
        // The input array is only read, and a new array is returned in every case.
        double lat = latLng[0];
        double lng = latLng[1];
        // Example: 48.85, 2.35 has a longitude below 72.004, so it comes back unchanged.
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        // Offsets are computed from an origin at longitude 105 and latitude 35; x is the longitude
        // difference and y the latitude difference.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        // magic becomes 1 - EE·sin²(lat), the term both radii of curvature share.
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Dividing by the meridian radius AXIS(1-EE)/magic^1.5 turns the offset into degrees of
        // latitude.
        dLat = (dLat * 180.0) / ((AXIS * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        // Dividing by the prime-vertical radius AXIS/√magic times cos(lat) gives degrees of
        // longitude, because a circle of latitude shrinks with the cosine.
        dLng = (dLng * 180.0) / (AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    public static boolean outOfChina(double lat, double lng) {
        // A rectangular box in degrees, not a border: any point inside the box is shifted.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * x and y are the offsets from the origin set in gps2Mars, and the result is still scaled to
     * degrees there.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * A location with coordinates in range that are not both 0.
     */
    public static boolean isValidLatLon(Location location) {
        if (location == null) {
            return false;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // Example: (0, 0) is rejected as an unset fix; NaN fails both abs tests, so it is rejected
        // too.
        return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 && !(lat == 0 && lng == 0);
    }

    /**
     * A valid location with a provider, as the SDK keeps in its caches.
     */
    public static boolean locCorrect(Location location) {
        // A null or empty provider fails even when the coordinates are good.
        return isValidLatLon(location) && location.getProvider() != null && !location.getProvider().isEmpty();
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }
        // Every permission must be granted: an empty array passes, and a null context fails.
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static String checkPermissions(Context context) {
        // Returns the same text as checkLocateLackPermission, unlike the boolean overload above.
        return checkLocateLackPermission(context);
    }

    /**
     * @return the location permissions the app lacks, as "perm:" followed by their short names,
     * or "" when it has both
     */
    public static String checkLocateLackPermission(Context context) {
        StringBuilder lack = new StringBuilder();
        if (!checkPermissions(context, PermissionConst.FINE_PERMS)) {
            lack.append(" fine");
        }
        if (!checkPermissions(context, PermissionConst.COARSE_PERMS)) {
            lack.append(" coarse");
        }
        // Example: lacking only fine gives "perm: fine"; lacking both, or a null context, gives
        // "perm: fine coarse", with a space after the colon from the appended pieces.
        return lack.length() == 0 ? "" : "perm:" + lack;
    }

    public static boolean isLocationServiceStart(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Either provider being enabled counts as on, and a failure counts as off.
            return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        } catch (Throwable e) {
            LogUtils.log(e);
            return false;
        }
    }

    /**
     * @return "service:off" when no location provider is on, else ""
     */
    public static String checkLocationServiceStatus(Context context) {
        return isLocationServiceStart(context) ? "" : "service:off";
    }

    /**
     * @return 1 when Wi-Fi can scan (on, or scanning always available), 0 when not, -1 when it
     * cannot be told
     */
    public static int checkWifiScanStatus(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm == null) {
                return -1;
            }
            // isScanAlwaysAvailable covers scanning while Wi-Fi itself is switched off.
            return wm.isWifiEnabled() || wm.isScanAlwaysAvailable() ? 1 : 0;
        } catch (Throwable e) {
            LogUtils.log(e);
            return -1;
        }
    }

    /**
     * Whether a locate request carries any Wi-Fi or cell signal.
     */
    public static boolean checkHolderHasSignal(JSONObject holder) {
        // Only the presence of the keys is tested, not whether their values hold entries.
        return holder != null && (holder.has("mmacssid") || holder.has("wifi_towers") || holder.has("cell_towers"));
    }

    public static void addLocErrorInfo(String error) {
        SnifferErrorProvider.appendError(error);
    }

    /**
     * Reports a failed locate request by its code (SnifferErrorProvider.failedMap).
     */
    public static void reportErrorBySniffer(int code) {
        // The message is looked up in failedMap by code.
        SnifferReporter.error(new SnifferReporter.SnifferModel("locate_request", SnifferErrorProvider.failedMap.get(code),
                SnifferErrorProvider.getStoreError(), ""));
    }

    public static boolean isAppRunningInBackground(Context context) {
        try {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            // Importance grows as priority falls, so everything ranked below a foreground service,
            // visible processes included, counts as background; a failure reports foreground.
            return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;
        } catch (Throwable e) {
            LogUtils.log(e);
            return false;
        }
    }

    public static boolean checkVPNConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the active network is checked; getActiveNetwork needs API 23, and any failure
            // gives false.
            NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
            return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (Throwable e) {
            LogUtils.log(e);
            return false;
        }
    }

    /**
     * Logs whether a locate request had any Wi-Fi or cell signal; null counts as none.
     */
    public static void recordHolderHasSignal(JSONObject holder) {
        // optJSONArray is used, so a key that holds a non-array value counts as absent.
        boolean hasSignal = holder != null && (holder.optJSONArray("wifi_towers") != null
                || holder.optJSONArray("cell_towers") != null);
        LocateLogUtil.log2Logan("request has signal: " + hasSignal);
    }

    /**
     * While the "locate_screen_lock" setting is on, an instant loader keeps locating when it is
     * stopped (navigation with the screen locked).
     */
    public static boolean getLocateScreenLock() {
        SharedPreferences sp = ConfigCenter.getSharePreference();
        // Off when settings are unavailable or the key is missing.
        return sp != null && sp.getBoolean("locate_screen_lock", false);
    }

    /**
     * @return 1 for a GSM cell, 2 for a CDMA one, 0 for none or another kind
     */
    public static int getCellLocT(CellLocation cell, Context context) {
        // instanceof is false for null, so a null cell gives 0.
        if (cell instanceof GsmCellLocation) {
            return 1;
        }
        if (cell instanceof CdmaCellLocation) {
            return 2;
        }
        return 0;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileDataConnAndNoWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Wi-Fi counts as absent only because the active network's type is mobile.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Wi-Fi, or a mobile network of 4G or faster.
     */
    public static boolean isHighSpeedNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Any connected type that is not mobile, Wi-Fi or Ethernet included, counts as high speed.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        int subtype = info.getSubtype();
        // Example: a mobile link on HSPA gives false, while LTE or NR gives true.
        return subtype == TelephonyManager.NETWORK_TYPE_LTE || subtype == TelephonyManager.NETWORK_TYPE_NR;
    }

    /**
     * Returns null on any failure, and the callers above read null as not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable e) {
            LogUtils.log(e);
            return null;
        }
    }

    public static boolean isDebugVersion(Context context) {
        return isBuildConfigDebug(context);
    }

    public static boolean isSameDay(long timeA, long timeB) {
        return MTDateUtils.isSameDay(timeA, timeB);
    }

    public static boolean isBuildConfigDebug(Context context) {
        // Reads the installed app's debuggable flag, not a build constant.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Adds the app's uuid, the identity the log server files records under.
     */
    public static Request.Builder addUserInfoInRequestBuilder(Request.Builder builder) {
        SharedPreferences sp = ConfigCenter.getSharePreference();
        if (sp != null) {
            // No header is added when settings are unavailable, and an absent uuid key sends an
            // empty value; the same builder is returned for chaining.
            builder.addHeader("uuid", sp.getString("uuid", ""));
        }
        return builder;
    }

    /**
     * The signed-in user's id as the app gave it to the SDK's settings ("userid"), or null.
     */
    public static String getUserid() {
        SharedPreferences sp = ConfigCenter.getSharePreference();
        return sp == null ? null : sp.getString("userid", null);
    }

    /**
     * The user id kept in the app's own default preferences ("userid"), or null.
     */
    public static String getUseridFromSP() {
        Context context = ContextProvider.getContext();
        // Reads the app's default preferences, not the SDK's settings, so the result can differ
        // from getUserid.
        return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context).getString("userid", null);
    }

    public static GeoCoderInfo getReGeoInfo(Location location) {
        return GeoController.getReGeoInfo(location);
    }

    public static short getShortFrom2Ba(byte[] b) {
        // Big-endian, and & 0xff stops sign extension. Example: {0x01, 0x02} gives 258, and {0xff,
        // 0xff} gives -1 after the cast to short.
        return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
    }

    public static int getIntFrom4Ba(byte[] b) {
        // Example: {0, 0, 1, 0} gives 256; the top bit of the first byte sets the sign.
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    public static long getLongFrom8Ba(byte[] b) {
        long value = 0;
        // Reads exactly the first eight bytes, most significant first; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (b[i] & 0xff);
        }
        return value;
    }

    /**
     * "aa:bb:cc:dd:ee:ff" from six bytes.
     */
    public static String getMacFrom6Ba(byte[] b) {
        StringBuilder sb = new StringBuilder(17);
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                sb.append(':');
            }
            // Lowercase, with two digits per byte: {0x0a, 0x1b, ...} starts "0a:1b".
            sb.append(String.format("%02x", b[i] & 0xff));
        }
        return sb.toString();
    }

    public static String ba2hex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte value : b) {
            // Example: {0x0f, (byte) 0xa0} gives "0fa0".
            sb.append(String.format("%02x", value & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hex2ba(String hex) {
        // An odd length drops the last character, and non-hex text throws NumberFormatException.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            // Example: "a0" parses to 160, which the cast stores as -96.
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
