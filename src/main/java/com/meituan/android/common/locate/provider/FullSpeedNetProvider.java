/*
 * Turns a snapshot of cell towers and Wi-Fi scans into a network location request and turns the
 * server's JSON answer back into an MtLocation. require() first refreshes the cell list, sorted
 * Wi-Fi scan and connected Wi-Fi into fields (getNetRequest), then post() builds the JSON body
 * from them and sends it through GearsLocator.requestLoc. A raw response body goes to the hub's
 * updateLocationStream. The locator later calls build() on the JSON text, which parses it with
 * handleJsonString and attaches the same Wi-Fi snapshot. Every failure path reports an MtLocation
 * carrying a numeric code through sendOutEvent, or only logs.
 */
package com.meituan.android.common.locate.provider;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.locator.FullSpeedLocator;
import com.meituan.android.common.locate.locator.GearsLocator;
import com.meituan.android.common.locate.platform.babel.TimeMonitorContainer;
import com.meituan.android.common.locate.remote.IGearsLocatorApi;
import com.meituan.android.common.locate.remote.MtRetrofitFactory;
import com.meituan.android.common.locate.reporter.CollectorJarManager;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.ReporterUtils;
import com.meituan.android.common.locate.util.WifiUtils;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class FullSpeedNetProvider implements FullSpeedLocator.MtLocationBuilder<String>, FullSpeedProvider {
    /**
     * The next three fields are set by getNetRequest, read by post for the request body and by
     * build for the location extras; they keep their last values between calls until release
     * clears them.
     */
    private List<CellInfo> mCellInfos;
    private WifiInfo mConnectedWifis;
    private List<ScanResult> mSortedWifiScanResult;
    private WifiInfoProvider mWifiInfoProvider;
    private RadioInfoProvider mRadioInfoProvider;
    private DualTelephonyInfoProvider mDualSimInfoProvider;
    private DualCellInfoProvider mDualCellInfo;
    private okhttp3.OkHttpClient mhttpClient;
    /**
     * Sent as "process_name"; mCityId and mAuthKey likewise go into the body as "request_cityid"
     * and "auth_key".
     */
    private int mProcessID = 0;
    /**
     * Receives raw response bodies and failure events. release does not clear it, so failures
     * after release still reach it.
     */
    private FullSpeedLocator.LocationEventHub mHub;
    private int mCityId;
    private String mAuthKey;
    private Retrofit retrofit;
    private IGearsLocatorApi mGearsLocatorApi;
    private SharedPreferences sp;

    /**
     * Fails fast when ContextProvider has no context, because every provider created here needs
     * it. The dual-SIM cell provider is only created when dual SIM is supported, so mDualCellInfo
     * may stay null and post checks both conditions before using it.
     */
    public FullSpeedNetProvider(int processId, String authKey, int cityId, okhttp3.OkHttpClient httpClient, FullSpeedLocator.LocationEventHub hub) {
        if(ContextProvider.getContext() == null) {
            throw new IllegalArgumentException("context cannot be null");
        } else {
            this.mHub = hub;
            this.mWifiInfoProvider = WifiInfoProvider.getSingleton(ContextProvider.getContext());
            this.mRadioInfoProvider = new RadioInfoProvider(ContextProvider.getContext());
            this.mProcessID = processId;
            this.mCityId = cityId;
            this.mAuthKey = authKey;
            this.mhttpClient = httpClient;
            this.mDualSimInfoProvider = new DualTelephonyInfoProvider(ContextProvider.getContext());
            if(this.mDualSimInfoProvider.isDualSIMSupported()) {
                this.mDualCellInfo = new DualCellInfoProvider(ContextProvider.getContext(), this.mDualSimInfoProvider);
            }

            // If the factory returns null, mGearsLocatorApi stays null and is passed as null to
            // GearsLocator.requestLoc, alongside the OkHttp client.
            this.retrofit = MtRetrofitFactory.getMtLocateHttpsRetrofit();
            if(this.retrofit != null) {
                this.mGearsLocatorApi = this.retrofit.create(IGearsLocatorApi.class);
            }

            // Preferences hold the "uuid" sent with each request and the one-time
            // "upload_access_points" flag.
            this.sp = ConfigCenter.getSharePreference();
        }
    }

    /**
     * Each source is read in its own try block, so a failure in one (for example a permission
     * error on the cell list) still lets the Wi-Fi fields refresh. Failures are only logged with a
     * "req" prefix.
     */
    private void getNetRequest() {
        try {
            this.mCellInfos = this.mRadioInfoProvider.getCellInfos();
        } catch (Throwable e) {
            FullSpeedLocator.log("req" + e.getMessage());
        }

        try {
            List<ScanResult> lastWifiList = this.mWifiInfoProvider.getLastWifiList();
            // The sorted list is only replaced when a non-empty scan exists, so an empty or null
            // scan leaves the previous sorted result in place for the next post and build.
            if(lastWifiList != null && !lastWifiList.isEmpty()) {
                this.mSortedWifiScanResult = WifiInfoProvider.getSortedWifis(lastWifiList);
            }
        } catch (Throwable e) {
            FullSpeedLocator.log("req" + e.getMessage());
        }

        try {
            this.mConnectedWifis = this.mWifiInfoProvider.getConnectedWifiInfo();
        } catch (Throwable e) {
            FullSpeedLocator.log("req" + e.getMessage());
        }

    }

    /**
     * True when the body has at least one of the keys "mmacssid", "wifi_towers" or "cell_towers";
     * post sends nothing without one of them.
     */
    private boolean checkHolderHasSignal(JSONObject jsonObject) {
        if(jsonObject == null) {
            return false;
        } else {
            return jsonObject.has("mmacssid") || jsonObject.has("wifi_towers") || jsonObject.has("cell_towers");
        }
    }

    private byte[] encryptRequestStr(String query) {
        if(TextUtils.isEmpty(query)) {
            return null;
        } else {
            byte[] deprecatedBytes = null;

            try {
                deprecatedBytes = query.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtils.d("encryptRequestStr exception: " + e.getMessage());
                return null;
            }

            // invert every byte and xor it with 0x7f before gzipping
            for(int i = 0; i < deprecatedBytes.length; ++i) {
                deprecatedBytes[i] = (byte)(~deprecatedBytes[i] ^ 127);
            }

            return ReporterUtils.gz(deprecatedBytes);
        }
    }

    /**
     * Returns null for codes 5 and 6, a missing "data" object, missing "coords", or any parse
     * error, each logged as "parse" plus the code or message. Only code 0 yields an MtLocation;
     * any other code builds the Location and then discards it.
     */
    private MtLocation handleJsonString(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            int code = responseJson.getInt("code");
            if(code != 5 && code != 6) {
                JSONObject content = responseJson.getJSONObject("data");
                JSONObject coords = null;
                if(content.has("coords")) {
                    coords = content.getJSONObject("coords");
                }

                if(coords != null) {
                    Location location = new Location("gears");
                    location.setLatitude(coords.getDouble("lat"));
                    location.setLongitude(coords.getDouble("lng"));
                    if(coords.has("altitude")) {
                        location.setAltitude(coords.optDouble("altitude"));
                    }

                    // Accuracy is truncated toward zero through intValue, so 35.9 becomes 35.0
                    // metres.
                    location.setAccuracy(Double.valueOf(coords.getDouble("accuracy")).intValue());
                    location.setTime(System.currentTimeMillis());
                    Bundle bundle = new Bundle();
                    bundle.putString("locationID", content.optString("locationID", ""));
                    bundle.putString("locationType", "mars");
                    bundle.putDouble("gpslat", coords.has("gpslat")?coords.getDouble("gpslat"):0.0D);
                    bundle.putDouble("gpslng", coords.has("gpslng")?coords.getDouble("gpslng"):0.0D);
                    bundle.putString("fromWhere", coords.has("fromWhere")?coords.getString("fromWhere"):"");
                    bundle.putInt("loctype", coords.has("loctype")?coords.getInt("loctype"):0);
                    bundle.putInt("reqtype", coords.has("reqtype")?coords.getInt("reqtype"):0);
                    // Missing optional coordinate fields default to 0, 0.0, "" or false, so
                    // readers never see absent keys for these.
                    bundle.putBoolean("ismock", coords.has("ismock") && coords.getBoolean("ismock"));

                    // Each optional section below has its own try block, so a missing or malformed
                    // "cgiCoords", "address", "indoors" or "mall" object only drops that section
                    // and leaves the rest of the bundle intact.
                    try {
                        JSONObject addressBundle = content.optJSONObject("cgiCoords");
                        if(addressBundle != null) {
                            Bundle address = new Bundle();
                            address.putDouble("lng", addressBundle.getDouble("lng"));
                            address.putDouble("lat", addressBundle.getDouble("lat"));
                            address.putDouble("gpslng", addressBundle.getDouble("gpslng"));
                            address.putDouble("gpslat", addressBundle.getDouble("gpslat"));
                            address.putFloat("accuracy", (float)addressBundle.getDouble("radius"));
                            bundle.putBundle("cgiCoord", address);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONObject addressJson = content.getJSONObject("address");
                        if(addressJson != null) {
                            bundle.putString("address", "country: " + addressJson.optString("country", "") + "province: " + addressJson.optString("province", "") + " district: " + addressJson.optString("district", "") + " city: " + addressJson.optString("city", "") + " detail: " + addressJson.optString("detail", ""));
                            bundle.putString("country", addressJson.optString("country", ""));
                            bundle.putString("province", addressJson.optString("province", ""));
                            bundle.putString("district", addressJson.optString("district", ""));
                            bundle.putString("city", addressJson.optString("city", ""));
                            bundle.putString("detail", addressJson.optString("detail", ""));
                            bundle.putString("adcode", addressJson.optString("adcode", ""));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // -1 marks a missing city id; indoortype below uses the same default.
                        bundle.putLong("cityid_mt", content.optLong("cityid_mt", -1L));
                        bundle.putLong("cityid_dp", content.optLong("cityid_dp", -1L));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    try {
                        bundle.putInt("indoortype", content.optInt("indoortype", -1));
                    } catch (Throwable e) {
                        LogUtils.log(e);
                    }

                    try {
                        bundle.putString("indoors", content.getString("indoors"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONObject mallJson = content.getJSONObject("mall");
                        if(mallJson != null) {
                            bundle.putString("id", mallJson.optString("id", ""));
                            bundle.putString("idtype", mallJson.optString("idtype", ""));
                            bundle.putString("name", mallJson.optString("name", ""));
                            bundle.putDouble("weight", mallJson.optDouble("weight", 0.0D));
                            bundle.putInt("type", mallJson.optInt("type", -1));
                            bundle.putInt("floor", mallJson.optInt("floor", -1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    location.setExtras(bundle);
                    // Any other non-rejected code falls through to the log and returns null even
                    // though coords were parsed.
                    if(code == 0) {
                        return new MtLocation(location, code);
                    }
                }

                FullSpeedLocator.log("parse" + code);
                return null;
            } else {
                FullSpeedLocator.log("parse" + code);
                return null;
            }
        } catch (Throwable e) {
            FullSpeedLocator.log("parse" + e.getMessage());
            return null;
        }
    }

    /**
     * Sends the location first and then signals failure. With no hub nothing happens, including no
     * log.
     */
    private void sendOutEvent(MtLocation location) {
        if(this.mHub != null) {
            this.mHub.locateEvent(location);
            this.mHub.onFailure();
        }

    }

    @SuppressLint({"MissingPermission", "NewApi"})
    private void post(boolean retry) {
        // Without a network connection only "sockx" is logged and no event reaches the hub, unlike
        // the other failure paths.
        if(!LocationUtils.isNetworkConnected(ContextProvider.getContext())) {
            FullSpeedLocator.log("sockx");
        } else {
            JSONObject post = new JSONObject();

            try {
                post.put("version", "2.1.6");
                post.put("request_address", true);
                post.put("request_indoor", true);
                post.put("process_name", this.mProcessID);
                post.put("appname", ApplicationInfos.getInstance(ContextProvider.getContext()).platformName);
                post.put("appver", ApplicationInfos.getInstance(ContextProvider.getContext()).platformVersion);
                post.put("auth_key", this.mAuthKey);
                post.put("model", Build.MODEL);
                post.put("osver", Build.VERSION.RELEASE);
                post.put("oslevel", String.valueOf(Build.VERSION.SDK_INT));
                // The type is inferred from the connected-Wi-Fi snapshot rather than queried: null
                // gives "mobile".
                post.put("nettype", this.mConnectedWifis == null?"mobile":"wifi");
                post.put("roaming", WifiUtils.isRoaming(ContextProvider.getContext())?"1":"0");
                post.put("wifi_enabled", WifiUtils.wifiEnabled(ContextProvider.getContext())?"1":"0");
                post.put("request_cityid", this.mCityId);

                try {
                    String presetSerial = "";
                    String request_from = "";
                    // By API level: below 26 Build.SERIAL is used; 26 to 28 asks
                    // AppUtil.getSerial; above 28 sends "unknow". Any exception skips the key but
                    // keeps building the request.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if(!TextUtils.isEmpty(presetSerial) || Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            request_from = "unknow";
                        } else {
                            request_from = AppUtil.getSerial(ContextProvider.getContext());
                        }
                    } else {
                        request_from = Build.SERIAL;
                    }

                    post.put("buildserial", request_from);
                } catch (Exception e) {
                    LogUtils.d("buildserial exception: " + e.getMessage());
                }

                post.put("sdkver", LocateSdkVersionProvider.getInstance().getFullSDKVersion());
                post.put("request_from", "");
                // A one-element array passed into both add*ForLocate calls so they can report how
                // many signals they added; the value in slot 0 decides below whether the request
                // is sent.
                int[] signalCount = new int[]{0};
                this.mRadioInfoProvider.addCellInfoForLocate(post, this.mCellInfos, signalCount);
                if(this.mDualSimInfoProvider.isDualSIMSupported() && this.mDualCellInfo != null) {
                    this.mDualCellInfo.addCellInfoForLocate(post, 1);
                }

                this.mWifiInfoProvider.addWifiInfoForLocate(post, this.mSortedWifiScanResult, signalCount);
                post.put("colver", CollectorJarManager.getCollectVersion());
                JSONObject extras = new JSONObject();
                // Access points are attached only until a non-null list has been added once. The
                // flag is then stored, so later requests send an empty "extras" object. A null
                // list leaves the flag false so the next request tries again.
                boolean upload_access_points = this.sp.getBoolean("upload_access_points", false);
                if(!upload_access_points) {
                    JSONArray accessList = this.mWifiInfoProvider.getAccessPoints();
                    if(accessList != null) {
                        extras.put("mem_access_points", accessList);
                        this.sp.edit().putBoolean("upload_access_points", true).apply();
                    }
                }

                post.put("extras", extras);
                if(signalCount == null || signalCount.length <= 0) {
                    throw new IllegalArgumentException("error in the data validation");
                }

                // With no cell or Wi-Fi signal counted, code 1 is reported and no request is made.
                if(signalCount[0] < 1) {
                    this.sendOutEvent(new MtLocation("", 1));
                    FullSpeedLocator.log("post1");
                    return;
                }

                long now = SystemClock.elapsedRealtime();
                // Ages are in seconds, capped at 127. For example, now minus the cell age being
                // 300000 ms gives 300 s, which is sent as 127.
                long cgiAge = (now - this.mRadioInfoProvider.getCgiAge()) / 1000L;
                if(cgiAge > 127L) {
                    cgiAge = 127L;
                }

                post.put("cgiage", (int)cgiAge);
                long wifiAge = (now - this.mWifiInfoProvider.getWifiAge()) / 1000L;
                if(wifiAge > 127L) {
                    wifiAge = 127L;
                }

                post.put("wifiage", (int)wifiAge);
            } catch (Throwable e) {
                // Any exception while building the body, including a provider already cleared by
                // release, is reported as code 2 and stops the request.
                this.sendOutEvent(new MtLocation("", 2));
                FullSpeedLocator.log("post2");
                return;
            }

            // A body with none of the signal keys is reported as code 2 without contacting the
            // server.
            if(!this.checkHolderHasSignal(post)) {
                this.sendOutEvent(new MtLocation("", 2));
                FullSpeedLocator.log("postnone");
            } else {
                // Despite its name, this holds the stored uuid sent as the user identifier.
                // "defaultUserId" is used when preferences are missing or the key is absent.
                String response = "defaultUserId";
                if(this.sp != null) {
                    response = this.sp.getString("uuid", "defaultUserId");
                }

                long startTime = System.currentTimeMillis();

                try {
                    // The retry flag from require is passed through, and the result may be a
                    // Retrofit or an OkHttp response.
                    Object obj = GearsLocator.requestLoc(retry, this.mGearsLocatorApi, this.mhttpClient, response, post);
                    long endTime = System.currentTimeMillis();
                    // Records the wall-clock milliseconds of the request as "initcost".
                    TimeMonitorContainer.getInstance().getTimeMonitor("locate_startup_perf").record("initcost", String.valueOf(endTime - startTime));
                    // A successful Retrofit response or any OkHttp response hands its body to the
                    // hub. A result of some other type produces no event at all.
                    if(obj != null) {
                        if(obj instanceof Response) {
                            if(this.mHub != null && ((Response)obj).isSuccessful()) {
                                LogUtils.d("fslocator: Response from retrofit");
                                this.mHub.updateLocationStream(((Response)obj).body(), false);
                            } else {
                                this.sendOutEvent(new MtLocation("", 5));
                                FullSpeedLocator.log("post5");
                            }
                        } else if(obj instanceof okhttp3.Response) {
                            if(this.mHub != null) {
                                LogUtils.d("fslocator: Response from httpclient");
                                this.mHub.updateLocationStream(((okhttp3.Response)obj).body(), false);
                            } else {
                                this.sendOutEvent(new MtLocation("", 7));
                                FullSpeedLocator.log("post7");
                            }
                        }
                    } else {
                        // No result is reported with the same code 5 as an unsuccessful Retrofit
                        // response.
                        this.sendOutEvent(new MtLocation("", 5));
                        FullSpeedLocator.log("post5");
                    }
                } catch (Throwable e) {
                    // Any exception from the request or response handling is reported as code 3.
                    this.sendOutEvent(new MtLocation("", 3));
                    FullSpeedLocator.log("post3");
                }

            }
        }
    }

    /**
     * Returns null for empty input, for anything handleJsonString rejects, or on any exception
     * (logged as "nbuild"). Otherwise it sets "from" to "post" unless already present, and
     * attaches the Wi-Fi scan and connected Wi-Fi captured by the last getNetRequest.
     */
    @Override
    public MtLocation build(String rawJson) {
        try {
            if(!TextUtils.isEmpty(rawJson)) {
                MtLocation mtLocation = this.handleJsonString(rawJson);
                if(mtLocation != null) {
                    Bundle extras = mtLocation.getExtras();
                    if(extras == null) {
                        extras = new Bundle();
                        mtLocation.setExtras(extras);
                    }

                    if(TextUtils.isEmpty(extras.getString("from"))) {
                        extras.putString("from", "post");
                    }

                    // The list comes from the snapshot fields, so a location built after release
                    // carries null here.
                    extras.putParcelableArrayList("wifiInfo", (ArrayList)this.mSortedWifiScanResult);
                    extras.putParcelable("connectWifi", this.mConnectedWifis);
                    return mtLocation;
                }
            }
        } catch (Throwable e) {
            FullSpeedLocator.log("nbuild" + e.getMessage());
        }

        return null;
    }

    /**
     * The order matters: getNetRequest must fill the snapshot fields before post reads them for
     * nettype, cell and Wi-Fi data. Anything that escapes is logged with a "post" prefix.
     */
    @Override
    public void require() {
        try {
            this.getNetRequest();
            this.post(true);
        } catch (Throwable e) {
            FullSpeedLocator.log("post" + e.getMessage());
        }

    }

    /**
     * Drops providers, snapshots and clients but keeps mHub. A later require then fails inside
     * post and reports code 2 through the hub.
     */
    @Override
    public void release() {
        this.mRadioInfoProvider = null;
        this.mWifiInfoProvider = null;
        this.mSortedWifiScanResult = null;
        this.mCellInfos = null;
        this.mConnectedWifis = null;
        this.mDualSimInfoProvider = null;
        this.mDualCellInfo = null;
        this.sp = null;
        this.retrofit = null;
        this.mGearsLocatorApi = null;
        this.mhttpClient = null;
    }
}
