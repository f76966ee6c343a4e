/*
 * Builds the config download URL, parses a downloaded JSON config into ConfigSettings, and saves
 * it to a per-process SharedPreferences file that other code reads, such as SensorInfoProvider's
 * navi sensor flag. applyRemoteConfig merges each JSON key with the previously stored value where
 * a fallback exists. It then checks the optional vaild_platform restriction, and only after that
 * writes through storeConfig and saveConfigToPrefs. getConfigPreferences is the single place that
 * names the preferences file, so readers and the writer always open the same file.
 */
package com.meituan.mars.android.libmain.updater;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.provider.AppInfos;
import com.meituan.mars.android.libmain.provider.ProcessInfo;
import com.meituan.mars.android.libmain.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于获取setting等动态下发配置项
 */
public class ConfigCenter2 {
    private static final String TAG = "a";

    /**
     * Query parameters are appended in order to a fixed endpoint. source_appname and source_appver
     * come from AppInfo and are added only when a context is given, so a null context still yields
     * a URL.
     */
    static String buildConfigUrl(Context context) {
        String url = "https://config.example/download/api/v1/keyvalue.json";
        Uri baseUri = Uri.parse(url);
        Uri.Builder builder = baseUri.buildUpon();
        // appname 是认为当前分配给组内的
        builder.appendQueryParameter("appname", "group");
        // 标识平台
        builder.appendQueryParameter("platform", "android");

        // 版本号，如有无法兼容版本，修改版本号
        builder.appendQueryParameter("version", "2.8");
        //设置app信息
        AppInfo appInfo;
        if (context != null) {
            appInfo = new AppInfo(context);
            builder.appendQueryParameter("source_appname", appInfo.getAppName());
            builder.appendQueryParameter("source_appver", appInfo.getAppVersion());
        }
        LogUtils.d(TAG +" config url is: "+ builder.toString());
        return builder.toString();
    }

    /**
     * Only inspects a fixed URL and logs which kind of host it points at. It returns nothing and
     * changes no state.
     */
    static void checkConfigUrl(Context context) {
        String url = "http://config.example/download/api/v1/keyvalue.json";
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String ipAreaCode = null;
        // The markers are matched as plain substrings of the lower-cased URL, in the order test,
        // dev, github, miniflow, and the first hit wins. They also match inside longer words.
        final String testStr = "test";
        final String devStr = "dev";
        final String ipStr = "github";
        final String miniflowStr = "miniflow";
        final String lowerUrl = url.toLowerCase();
        if (lowerUrl.contains(testStr)) {
            ipAreaCode = "there is test in url string";
        } else if (lowerUrl.contains(devStr)) {
            ipAreaCode = "there is dev in url string";
        } else if (lowerUrl.contains(ipStr)) {
            ipAreaCode = "there is github in url string";
        } else if (lowerUrl.contains(miniflowStr)) {
            ipAreaCode = "there is miniflow in url string";
        } else {
            // Takes the single character right after the scheme prefix. A non-letter there, such
            // as '1' in a numeric host, is logged as an IP address host.
            String area = lowerUrl.substring("http://".length(), "http://".length() + 1);
            char[] areaStrs = area.toCharArray();
            char areaChar = areaStrs[0];
            if (!Character.isLetter(areaChar)) {
                ipAreaCode = "there is IP address in url string";
            }
        }
        // Nothing is logged when no marker matches and the host starts with a letter.
        if (!TextUtils.isEmpty(ipAreaCode)) {
            LogUtils.d(ipAreaCode);
        }
    }

    /**
     * uniqueProcessKey is appended to the file name, so each distinct process key gets its own
     * config file.
     */
    public static SharedPreferences getConfigPreferences(Context context) {
        String uniqueProcessKey = ProcessInfo.getInstance(context).getUniqueProcessKey();
        return context.getSharedPreferences("location_config_center" + uniqueProcessKey, Context.MODE_PRIVATE);
    }

    private static void saveConfigToPrefs(Context context, ConfigSettings configSettings) {
        if (context == null) {
            return;
        }
        if (configSettings == null) {
            return;
        }
        // Each key goes through its own editor and apply, so the values are committed one by one
        // and asynchronously rather than as one batch. Every field is written, including those
        // that applyRemoteConfig set neither from the JSON nor from the old preferences.
        SharedPreferences preferences = getConfigPreferences(context);
        preferences.edit().putInt("gps_mode", configSettings.getGpsMode()).apply();
        preferences.edit().putBoolean("enable_report", configSettings.isEnableReport()).apply();
        preferences.edit().putString("repo_url_new", configSettings.getRepoUrl()).apply();
        preferences.edit().putLong("update_time", configSettings.getUpdateTime()).apply();
        preferences.edit().putLong("last_update_time", configSettings.getLastUpdateJar()).apply();
        preferences.edit().putLong("interval", configSettings.getInterval()).apply();
        preferences.edit().putBoolean("clear_collector_jar", configSettings.isClearCollectorJar()).apply();
        preferences.edit().putLong("loc_wifi_interval", configSettings.getLocateWifiScanInterval()).apply();
        preferences.edit().putLong("coll_wifi_interval", configSettings.getCollectWifiScanInterval()).apply();
        preferences.edit().putInt("crash_upload_limit", configSettings.getCrashDailyUploadLimit()).apply();
        preferences.edit().putLong("coll_inert_duration", configSettings.getCollectInertDurationTime()).apply();
        preferences.edit().putLong("coll_inert_interval", configSettings.getCollectInertIntervalTime()).apply();
        preferences.edit().putLong("coll_wifiscan_duration", configSettings.getCollectWifiScanDurationTime()).apply();
        preferences.edit().putBoolean("enable_megrez_1", configSettings.isEnableMegrezSensorModule()).apply();
        preferences.edit().putBoolean("enable_alog_write", configSettings.isEnableAlogWrite()).apply();
        preferences.edit().putBoolean("enable_alog_upload", configSettings.isEnableAlogUpload()).apply();
        preferences.edit().putBoolean("enable_subprocess_megrez", configSettings.isEnableSubprocessMegrez()).apply();
        preferences.edit().putInt("maxAppsColl", configSettings.getMaxAppsColl()).apply();
        preferences.edit().putInt("fs_upload_apps_min", configSettings.getFsAppsMin()).apply();
        preferences.edit().putInt("multi_wifi_scan_times", configSettings.getMultiWifiScanTimes()).apply();
        preferences.edit().putInt("alog_upload_limit", configSettings.getAlogUploadLimit()).apply();
        preferences.edit().putBoolean("is_permit_navi_report_sensor", configSettings.isEnableNaviReportSensor()).apply();
    }

    /**
     * 存储配置项到sp
     */
    private static void storeConfig(Context context, ConfigSettings configSettings) {
        if (context == null) {
            return;
        }
        if (configSettings == null) {
            return;
        }
        // 存储下发信息 用于初始化和防止缓存中不存在使用
        saveConfigToPrefs(context, configSettings);
    }

    /**
     * Empty input does nothing. Keys present in the JSON take priority. For enable_report,
     * interval, update_time, repo_url_new, the wifi and inertial timings and crash_upload_limit, a
     * missing key falls back to the stored value. The other keys have no fallback, so a missing
     * one keeps the fresh ConfigSettings default, which saveConfigToPrefs then writes over the
     * stored value.
     */
    static void applyRemoteConfig(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        ConfigSettings configSettings = new ConfigSettings();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Read before any write, so the fallbacks see the values from the previous successful
            // apply.
            SharedPreferences prefs = getConfigPreferences(context);
            if (jsonObject.has("enable_report")) {
                configSettings.setEnableReport(jsonObject.getBoolean("enable_report"));
            } else {
                configSettings.setEnableReport(prefs.getBoolean("enable_report", false));
            }

            if (jsonObject.has("interval")) {
                long tmpInterval = jsonObject.getLong("interval");
                // Intervals below 600 000 ms are raised to it, so a pushed 300000 is stored as
                // 600000. 600000 is also the default when neither the JSON nor the preferences
                // hold a value.
                if (tmpInterval < 600000L){
                    tmpInterval = 600000L;
                }
                configSettings.setInterval(tmpInterval);
            } else {
                configSettings.setInterval(prefs.getLong("interval", 600000L));
            }

            if (jsonObject.has("gps_mode")) {
                configSettings.setGpsMode(jsonObject.getInt("gps_mode"));
            }

            if (jsonObject.has("update_time")) {
                configSettings.setUpdateTime(jsonObject.getLong("update_time"));
            } else {
                configSettings.setUpdateTime(prefs.getLong("update_time", 0));
            }

            if (jsonObject.has("repo_url_new")) {
                configSettings.setRepoUrl(jsonObject.getString("repo_url_new"));
            } else {
                configSettings.setRepoUrl(prefs.getString("repo_url_new", ""));
            }

            if (jsonObject.has("loc_wifi_interval")) {
                configSettings.setLocateWifiScanInterval(jsonObject.getLong("loc_wifi_interval"));
            } else {
                configSettings.setLocateWifiScanInterval(prefs.getLong("loc_wifi_interval",0));
            }

            if (jsonObject.has("coll_wifi_interval")) {
                configSettings.setCollectWifiScanInterval(jsonObject.getLong("coll_wifi_interval"));
            } else {
                configSettings.setCollectWifiScanInterval(prefs.getLong("coll_wifi_interval", 0));
            }

            if (jsonObject.has("coll_wifiscan_duration")) {
                configSettings.setCollectWifiScanDurationTime(jsonObject.getLong("coll_wifiscan_duration"));
            } else {
                configSettings.setCollectWifiScanDurationTime(prefs.getLong("coll_wifiscan_duration", 0));
            }

            if (jsonObject.has("coll_inert_duration")) {
                configSettings.setCollectInertDurationTime(jsonObject.getLong("coll_inert_duration"));
            } else {
                configSettings.setCollectInertDurationTime(prefs.getLong("coll_inert_duration", 0));
            }

            if (jsonObject.has("coll_inert_interval")) {
                configSettings.setCollectInertIntervalTime(jsonObject.getLong("coll_inert_interval"));
            } else {
                configSettings.setCollectInertIntervalTime(prefs.getLong("coll_inert_interval", 0));
            }

            if (jsonObject.has("crash_upload_limit")) {
                configSettings.setCrashDailyUploadLimit(jsonObject.getInt("crash_upload_limit"));
            } else {
                configSettings.setCrashDailyUploadLimit(prefs.getInt("crash_upload_limit", 0));
            }

            if (jsonObject.has("clear_collector_jar")) {
                configSettings.setClearCollectorJar(jsonObject.getBoolean("clear_collector_jar"));
            }

            // Never taken from the JSON: the stored value is carried over unchanged.
            configSettings.setLastUpdateJar(prefs.getLong("last_update_time", 0));

            if (jsonObject.has("enable_megrez_1")) {
                configSettings.setEnableMegrezSensorModule(jsonObject.getBoolean("enable_megrez_1"));
            }

            if (jsonObject.has("enable_alog_upload")) {
                configSettings.setEnableAlogUpload(jsonObject.getBoolean("enable_alog_upload"));
            }

            if (jsonObject.has("enable_subprocess_megrez")) {
                configSettings.setEnableSubprocessMegrez(jsonObject.getBoolean("enable_subprocess_megrez"));
            }

            if (jsonObject.has("alog_upload_limit")) {
                configSettings.setAlogUploadLimit(jsonObject.getInt("alog_upload_limit"));
            }

            if (jsonObject.has("enable_alog_write")) {
                configSettings.setEnableAlogWrite(jsonObject.getBoolean("enable_alog_write"));
            }

            if (jsonObject.has("maxAppsColl")) {
                configSettings.setMaxAppColl(jsonObject.getInt("maxAppsColl"));
            }

            if (jsonObject.has("fs_upload_apps_min")) {
                configSettings.setFsAppsMin(jsonObject.getInt("fs_upload_apps_min"));
            }

            if (jsonObject.has("multi_wifi_scan_times")) {
                configSettings.setMultiWifiScanTimes(jsonObject.getInt("multi_wifi_scan_times"));
            }

            // When this key is absent, the stored is_permit_navi_report_sensor that
            // SensorInfoProvider reads is replaced by the ConfigSettings default rather than kept.
            if (jsonObject.has("is_permit_navi_report_sensor")) {
                configSettings.setNaviReportSensorEnable(jsonObject.getBoolean("is_permit_navi_report_sensor"));
            }

            // vaild_platform is read last and gates the whole apply. If it rejects this app,
            // nothing parsed above is stored.
            String vaildPlatform = null;
            if (jsonObject.has("vaild_platform")) {
                vaildPlatform = jsonObject.getString("vaild_platform");
            }
            if (!isValidPlatform(vaildPlatform, context)) {
                LogUtils.d("ConfigCenter is not vaild vaild_platform " + vaildPlatform);
                return;
            }

            storeConfig(context, configSettings);
        } catch (JSONException e) {
            LogUtils.d(e.getLocalizedMessage());
        }
    }
    /**
     * 是否满足platform下发条件 包括platform
     */
    private static boolean isValidPlatform(String vaild_platform, Context context) {
        // Rejects when there is no context and accepts any app when no restriction was sent.
        // Otherwise the app's platformName must match one entry.
        if (context == null) {
            LogUtils.d("ConfigCenter isVaild context null");
            return false;
        }

        if (vaild_platform == null ) {
            LogUtils.d("ConfigCenter isVaild vaild_platform null so vaild true");
            return true;
        }

        // The restriction is a semicolon-separated list: "alpha;beta" matches platformName "Beta"
        // because the comparison ignores case, while empty entries never match.
        String[] platform = vaild_platform.split(";");
        if (platform == null) {
            LogUtils.d("ConfigCenter isVaild platform null, vaild_platform " + vaild_platform);
            return false;
        }
        if (platform.length < 1) {
            LogUtils.d("ConfigCenter isVaild platform.length < 1, vaild_platform " + vaild_platform);
            return false;
        }

        AppInfos applicationInfos = AppInfos.getInstance(context);
        if (applicationInfos == null) {
            LogUtils.d("ConfigCenter isVaild applicationInfos null");
            return false;
        }

        // An app without a platformName can never satisfy a restriction, so any vaild_platform
        // value rejects it.
        if (TextUtils.isEmpty(applicationInfos.platformName)) {
            LogUtils.d("ConfigCenter isVaild applicationInfos.platformName null");
            return false;
        }
        boolean isVaild = false;

        // Stops at the first matching entry.
        for (String tmp : platform) {
            LogUtils.d("ConfigCenter tmp " + tmp);
            if (!TextUtils.isEmpty(tmp) && applicationInfos.platformName.equalsIgnoreCase(tmp)) {
                isVaild = true;
                break;
            }
        }

        LogUtils.d("ConfigCenter isVaild platformName " + applicationInfos.platformName + " vaild_platform " + vaild_platform + " isVaild " + isVaild);
        return isVaild;
    }
}
