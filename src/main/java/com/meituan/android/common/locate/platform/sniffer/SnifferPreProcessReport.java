/*
 * Gates sniffer monitoring reports behind a static switch and builds their category strings.
 * snifferSuccess and snifferError forward to SnifferReporter's common and error paths. The Wi-Fi
 * scan methods report each scan trigger as a failure and each received broadcast as a success,
 * split into new and old paths. In AB comparison mode they also bump the matching static counters.
 * The mt_manager methods join type, outcome and intercept suffix with underscores and report
 * without checking the switch.
 */
package com.meituan.android.common.locate.platform.sniffer;

import com.meituan.android.common.locate.platform.abtest.LocateABSwitch;
import com.meituan.android.common.locate.platform.logs.LocateLogUtil;

public class SnifferPreProcessReport {
    /**
     * Suffixes returned by getInterceptType; the public index constants below select among them.
     */
    private static final String TYPE_NO_INTERCEPT_SUFFIX = "noIntercept";
    private static final String TYPE_USE_RATE_INTERCEPT_SUFFIX = "useRateIntercept";
    private static final String TYPE_USE_CACHE_INTERCEPT_SUFFIX = "useCacheIntercept";
    public static final int TYPE_NO_INTERCEPT_INDEX = 0;
    public static final int TYPE_USE_CACHE_INTERCEPT_INDEX = 1;
    public static final int TYPE_USE_RATE_INTERCEPT_INDEX = 2;

    // ap扫描率监控计数，只在ab实验下累加
    public static int new_wifiScanCnt = 0;
    public static int new_wifiReceiveCnt = 0;
    public static int old_wifiScanCnt = 0;
    public static int old_wifiReceiveCnt = 0;


    public static final String TYPE_FAILED = "failed";
    public static final String TYPE_SUCCESS = "success";
    public static final String TYPE_IP_LOCATION = "type_ip_location";
    public static final String TYPE_LOCATION_FINGERPRINT = "type_location_fingerprint";
    public static final String TYPE_SCAN_START = "type_scan_start";
    public static final String TYPE_SCAN_STOP = "type_scan_stop";
    public static final String TYPE_SCAN_ERROR = "type_scan_error";
    public static final String TYPE_SCAN_FAILED = "type_scan_failed";
    public static final String TYPE_SCAN_BLE_CNT = "type_scan_ble_cnt";


    /**
     * Master switch checked by snifferSuccess, snifferError and both Wi-Fi scan methods; while
     * false they return without reporting or counting.
     */
    public static boolean SNIFFER_REPORT_SWITCH_ON = false;

    /**
     * 公用逻辑上报
     */
    public static void snifferSuccess(SnifferReporter.SnifferModel snifferModel) {
        if(!SNIFFER_REPORT_SWITCH_ON){
            return;
        }
        SnifferReporter.common(snifferModel);
    }
    /**
     * 异常逻辑上报
     */
    public static void snifferError(SnifferReporter.SnifferModel snifferModel) {
        if(!SNIFFER_REPORT_SWITCH_ON){
            return;
        }
        SnifferReporter.error(snifferModel);
    }

    /**
     * 监控ap扫描率，在触发扫描时调用
     */
    public static void startScanWifi(boolean newOrOld){
        if(!SNIFFER_REPORT_SWITCH_ON){
            return;
        }
        // A trigger counts under failed_new or failed_old, and a received broadcast later counts
        // under success_new or success_old, so the two categories per path give the share of scans
        // that came back.
        String category = newOrOld ? "failed_new" : "failed_old";
        SnifferPreProcessReport.snifferError(new SnifferReporter.SnifferModel("wifi_scan_percent", category, "", ""));
        // The report above is sent before this check, so it goes out even outside the AB
        // comparison; only the counters depend on it.
        if(!LocateABSwitch.mIsCompare){ //只在ab实验下，才计算两者的差异
            return;
        }
        if (newOrOld) {
            new_wifiScanCnt += 1;
        }else{
            old_wifiScanCnt += 1;
        }
    }

    /**
     * 监控ap扫描率，在收到广播时调用
     */
    public static void setReceiveBroadcastSuccess(boolean newOrOld){
        if(!SNIFFER_REPORT_SWITCH_ON){
            return;
        }
        String category = newOrOld ? "success_new" : "success_old";
        SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("wifi_scan_percent", category, "", ""));
        if(!LocateABSwitch.mIsCompare){ //只在ab实验下，才计算两者的差异
            return;
        }
        if(newOrOld) {
            new_wifiReceiveCnt += 1;
        }else{
            old_wifiReceiveCnt += 1;
        }
    }


    public static void invokeMtManager(String type, String succesOrFailed, int interceptIndex) {
        String intercept = getInterceptType(interceptIndex);
        // Joins type, outcome and suffix, e.g. ("type_ip_location", "success", 1) gives
        // "type_ip_location_success_useCacheIntercept"; this method does not check
        // SNIFFER_REPORT_SWITCH_ON, and it logs the same string to Logan.
        SnifferReporter.common(new SnifferReporter.SnifferModel("mt_manager", type + "_" + succesOrFailed + "_" + intercept, "", ""));
        LocateLogUtil.log2Logan("invoke mtManager " + type + "_" + succesOrFailed + "_" + intercept);
    }

    public static void countMethod(String type, String succesOrFailed){
        // Reports "type_outcome" under "mt_manager_count" with no intercept suffix, also without
        // checking the switch.
        SnifferReporter.common(new SnifferReporter.SnifferModel("mt_manager_count", type + "_" + succesOrFailed, "",""));
    }

    public static String getInterceptType(int interceptIndex) {
        switch (interceptIndex) {
            case TYPE_NO_INTERCEPT_INDEX:
                return TYPE_NO_INTERCEPT_SUFFIX;
            case TYPE_USE_CACHE_INTERCEPT_INDEX:
                return TYPE_USE_CACHE_INTERCEPT_SUFFIX;
            case TYPE_USE_RATE_INTERCEPT_INDEX:
                return TYPE_USE_RATE_INTERCEPT_SUFFIX;
            // Any unknown index, e.g. 5 or -1, falls back to "noIntercept", the same as index 0.
            default:
                return TYPE_NO_INTERCEPT_SUFFIX;
        }
    }
}
