/*
 * Fills a caller-supplied JSON object with device, app, permission, cell and Wi-Fi data for a
 * location request, and returns a status code: 0 on success, 8 when there is no context, 9 when
 * the location service or the permission check fails, 1 when no signal ended up in the object, and
 * 2 when any step throws. One shared instance is created lazily under a class lock. Each outcome
 * is reported through SnifferReporter under the "business_request_build" key before the method
 * returns.
 */
package com.meituan.android.common.locate.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Build;

import com.meituan.android.common.locate.log.Alog;
import com.meituan.android.common.locate.platform.sniffer.SnifferErrorProvider;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.WifiUtils;

import java.util.List;

import org.json.JSONObject;

public class LocateRequestBuilder {

    private static final String TAG = "LocateRequestBuilder ";
    private WifiInfoProvider mWifiInfoProvider = WifiInfoProvider.getSingleton(ContextProvider.getContext());
    private RadioInfoProvider mRadioInfoProvider = new RadioInfoProvider(ContextProvider.getContext());
    private DualTelephonyInfoProvider mDualSimInfoProvider = new DualTelephonyInfoProvider(ContextProvider.getContext());
    /**
     * Stays null when the device does not report dual-SIM support, so every use must check it
     * first.
     */
    private DualCellInfoProvider mDualCellInfo;
    private static LocateRequestBuilder sInstance;

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static LocateRequestBuilder getSingleton() {

        if (sInstance == null) {
            synchronized (LocateRequestBuilder.class) {
                if (sInstance == null) {
                    sInstance = new LocateRequestBuilder();
                }
            }
        }

        return sInstance;
    }

    private LocateRequestBuilder() {
        // Field initialisers have already run here, so mDualSimInfoProvider is ready when this
        // check is made.
        if (mDualSimInfoProvider.isDualSIMSupported()) {
            mDualCellInfo = new DualCellInfoProvider(ContextProvider.getContext(), mDualSimInfoProvider);
        }
    }

    /**
     * 填充定位请求参数
     *
     * @param jsonHolder
     * @return 0 表示成功，否则为错误码
     */
    @SuppressLint("MissingPermission")
    public int buildRequestBody(JSONObject jsonHolder) {

        Context context = ContextProvider.getContext();
        if (context == null) {
            SnifferReporter.error(new SnifferReporter.SnifferModel("business_request_build", SnifferErrorProvider.failedMap.get(8)));
            LogUtils.d(TAG + "build request body context is null");
            return 8;
        }

        String[] perms = new String[]{
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"
        };

        // Both the location-service switch and the permission check over coarse and fine location
        // must pass; otherwise nothing is written and 9 is returned.
        if (LocationUtils.isLocationServiceStart(context) && LocationUtils.checkPermissions(context, perms)) {

            try {

                String strLackPerm = LocationUtils.checkLocateLackPermission(context);
                String strLackService = LocationUtils.checkLocationServiceStatus(context);
                int wifiStatus = LocationUtils.checkWifiScanStatus(context);
                jsonHolder.put("version", "2.1.6");
                jsonHolder.put("request_address", true);
                jsonHolder.put("request_indoor", true);
                jsonHolder.put("process_name", 0);
                jsonHolder.put("appname", ApplicationInfos
                        .getInstance(context).platformName);
                jsonHolder.put("appver", ApplicationInfos
                        .getInstance(context).platformVersion);
                jsonHolder.put("auth_key", ApplicationInfos.getAppAuthkey());
                jsonHolder.put("model", Build.MODEL);
                jsonHolder.put("osver", Build.VERSION.RELEASE);
                jsonHolder.put("oslevel", String.valueOf(Build.VERSION.SDK_INT));
                // Gives "wifi" whenever a connected Wi-Fi info object exists and "mobile"
                // otherwise, without looking at the cellular link itself.
                jsonHolder.put("nettype", mWifiInfoProvider.getConnectedWifiInfo() == null ? "mobile" : "wifi");
                // Three parts joined by semicolons, where the last part is empty when the Wi-Fi
                // scan status is 1 and "notscan" otherwise; with nothing missing and status 1 the
                // value is ";;".
                jsonHolder.put("lackperm", strLackPerm + ";" + strLackService + ";" + (wifiStatus == 1 ? "" : "notscan"));
                jsonHolder.put("app_bg", LocationUtils.isAppRunningInBackground(context) ? "1" : "0");
                jsonHolder.put("roaming", WifiUtils.isRoaming(context) ? "1" : "0");
                jsonHolder.put("wifi_enabled", WifiUtils.wifiEnabled(context) ? "1" : "0");
                jsonHolder.put("request_cityid", ApplicationInfos.getRequestCityid());
                jsonHolder.put("sdkver", LocateSdkVersionProvider.getInstance().getFullSDKVersion());
                jsonHolder.put("vpn", LocationUtils.checkVPNConnected(context) ? 1 : 0);
                jsonHolder.put("request_from", "");

                // Single-element arrays serve as out-parameters for the add methods; this method
                // does not read them afterwards.
                int[] flag = new int[1];
                mRadioInfoProvider.addCellInfoForLocate(jsonHolder, mRadioInfoProvider.getCellInfos(), flag);
                // Secondary cell data is added only when the constructor created the dual-cell
                // helper.
                if (mDualSimInfoProvider.isDualSIMSupported() && mDualCellInfo != null) {
                    mDualCellInfo.addCellInfoForLocate(jsonHolder, 1);
                }

                mWifiInfoProvider.checkWifiAge(false);
                List<ScanResult> wifiList = mWifiInfoProvider.getWifiInfos();
                LogUtils.showWifiListLog(TAG, wifiList);
                int[] wifiFlag = new int[1];

                mWifiInfoProvider.addWifiInfoForLocate(jsonHolder, wifiList, wifiFlag);
                LogUtils.d(TAG + jsonHolder.toString());

                // Runs after both cell and Wi-Fi data were written; the caller's object keeps
                // everything already put, so on this return and on the exception return it is left
                // partly filled.
                if (!LocationUtils.checkHolderHasSignal(jsonHolder)) {
                    SnifferReporter.error(new SnifferReporter.SnifferModel("business_request_build", SnifferErrorProvider.failedMap.get(1)));
                    LogUtils.d(TAG + "holder is empty");
                    return 1;
                }

            } catch (Throwable e) {
                // Any Throwable from a put or a provider ends here, including JSONException; it is
                // logged, recorded and reported, and 2 is returned.
                LogUtils.log(e);
                Alog.w("GearsLocator", "get parameters exception: " + e.getMessage());
                LocationUtils.addLocErrorInfo("get parameters exception: " + e.getMessage());
                LocationUtils.reportErrorBySniffer(2);
                SnifferReporter.error(new SnifferReporter.SnifferModel("business_request_build", SnifferErrorProvider.failedMap.get(2), "", e.getMessage()));
                return 2;
            }

            // Reached only when the try block neither returned early nor threw.
            SnifferReporter.common(new SnifferReporter.SnifferModel("business_request_build", "success"));
            return 0;
        } else {
            SnifferReporter.error(new SnifferReporter.SnifferModel("business_request_build", SnifferErrorProvider.failedMap.get(9)));
            LogUtils.d(TAG + "no permission");
            return 9;
        }

    }
}
