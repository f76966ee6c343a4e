/*
 * Receives fixes and satellite status from the Android LocationManager and turns them into
 * MtLocation results for the locator framework. onStart registers this object for GPS updates, and
 * also for network updates when the "useSystemLocate" preference is set and that provider is
 * enabled, then adds a satellite-status callback chosen by API level; onStop removes all of these
 * and drops the manager. Each fix in onLocationChanged is converted with LocationUtils.gps2Mars
 * and its extras Bundle is filled with raw GPS data, track-smoothing output and reverse-geocoded
 * address fields. The result then goes to notifyLocatorMsg, to the GPS state listeners and to a
 * pool task that stores the point. The listener list and the geo requester are static, so every
 * instance shares them.
 */
package com.meituan.android.common.locate.locator;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.api.InnerApiTimes;
import com.meituan.android.common.locate.controller.GeoController;
import com.meituan.android.common.locate.controller.LocatePointController;
import com.meituan.android.common.locate.geo.GeoRequester;
import com.meituan.android.common.locate.log.AlogStorage;
import com.meituan.android.common.locate.model.GeoCoderInfo;
import com.meituan.android.common.locate.model.Geohash;
import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.platform.babel.CategoryConstant;
import com.meituan.android.common.locate.platform.babel.TimeMonitorContainer;
import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.platform.sniffer.SnifferErrorProvider;
import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.provider.CacheLocationInfoProvider;
import com.meituan.android.common.locate.provider.GpsInfo;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.reporter.IpcOptConfig;
import com.meituan.android.common.locate.track.SmoothLocModel;
import com.meituan.android.common.locate.track.TrackSmoothManager;
import com.meituan.android.common.locate.track.remote.TrackHandle;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionConst;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Acts as both the LocationListener and the legacy GpsStatus.Listener it registers with the
 * LocationManager, so the callbacks below only fire between onStart and onStop.
 */
public class SystemLocatorV3 extends AbstractLocator implements GpsStatus.Listener,
        android.location.LocationListener {

    private static final String TAG = "SystemLocatorV3 ";

    /**
     * 当前GPS状态不好
     */
    public static final int GPS_ACCURACY_BAD = 0;
    /**
     * 当前GPS状态一般
     */
    public static final int GPS_ACCURACY_MID = 1;
    /**
     * 当前GPS状态良好
     */
    public static final int GPS_ACCURACY_GOOD = 2;

    /**
     * Obtained in the constructor, fetched again in onStart when null, and set to null at the end
     * of onStop, so a restarted locator always gets a fresh reference.
     */
    private LocationManager locationManager;

    private String gpsProvider;
    private Context context;
    /**
     * Field initializers run before the constructor body, so this fallback exists from
     * construction on; onLocationChanged wraps it in an MtLocation with code 7 when processing a
     * fix throws.
     */
    private Location defaultLocation = getDefaultLocation();
    private LocatePointController pointController;
    private TrackHandle trackHandle;
    /**
     * Static and shared by all instances; registration goes through the synchronized static
     * methods below, and the location, provider and satellite callbacks notify it.
     */
    private static ArrayList<IGpsStateListener> gpsStateListeners = new ArrayList<>();
    /**
     * Static and set only through setGeoListener; onLocationChanged calls it only when
     * GeoController has no result and the system Geocoder is disabled.
     */
    private static GeoRequester geoRequester;
    private SharedPreferences mPreference;
    /**
     * Reset to false by each onStart and set to true only when that start also asks for network
     * updates; while false, onLocationChanged drops network fixes.
     */
    private boolean isPermitSysNetworkResult = false; // 是否允许使用系统网络定位结果
    private GnssStatus.Callback callback; // 卫星回调
    /**
     * Set by each onStart; every fix reports the time since then as the first-locate cost.
     */
    private long mStartTime = 0;
    private TrackSmoothManager trackSmoothManager;
    /**
     * Read once in the constructor from the "use_system_geo" preference; it stays true when that
     * preference store is null.
     */
    private boolean isUseSysGeo = true; // 控制是否使用系统逆地理

    /**
     * Ordering matters here: the manager must exist before updateAGPSInfo uses it, and the
     * smoothing handle is fetched now but retried lazily in onLocationChanged when it comes back
     * null.
     */
    public SystemLocatorV3(Context context, String gpsProvider) {
        super();
        this.context = context;
        this.locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        this.gpsProvider = gpsProvider;
        updateAGPSInfo(locationManager);
        trackSmoothManager = TrackSmoothManager.getInstance(); // 获取轨迹平滑的单例
        trackHandle = trackSmoothManager.getTrackHandle(); // 获取轨迹平滑的接口实例
        pointController = LocatePointController.getInstance();
        mPreference = ConfigCenter.getSharePreference();
        if (mPreference != null) {
            isUseSysGeo = mPreference.getBoolean("use_system_geo", true);
        }
    }

    /**
     * Builds the fallback result with an empty provider and the same "step" 1 and "type" 0 extras
     * that a normal fix carries.
     */
    private Location getDefaultLocation() {
        Location l = new Location("");
        Bundle b = new Bundle();
        b.putInt("step", 1);
        b.putInt("type", 0);
        l.setExtras(b);
        return l;
    }

    /**
     * Sends the "force_xtra_injection" extra command to the GPS provider with an empty bundle; any
     * Throwable is only logged, so construction never fails here.
     */
    private void updateAGPSInfo(LocationManager locationManager) {
        if (locationManager == null) return;
        try {
            Bundle bundle = new Bundle();
            locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", bundle);
        } catch (Throwable e) {
            LogUtils.d("SystemLocator AGPS Exception");
            LocateLogUtil.log2Logan("SystemLocatorV3::updateAGPSInfo");
        }
    }

    @Override
    public void onLocationChanged(Location loc) {

        // These counters and the sniffer report run for every callback, including a null fix and a
        // network fix that is later dropped.
        InnerApiTimes.putMap("onLocationChanged_sdk", 1);
        SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_perm_count", "type_location_get_main"));
        try {
            LocateLogUtil.log2Logan(" SystemLocatorV3::onLocationChanged::loation = " + (loc != null));

            if (loc != null) {

                // A network fix is discarded before anything is cached or delivered unless onStart
                // enabled network updates; fixes from any other provider always pass.
                if (LocationManager.NETWORK_PROVIDER.equals(loc.getProvider())) {
                    LogUtils.d("SystemLocator network location got");
                    if (!isPermitSysNetworkResult) {
                        LocateLogUtil.log2Logan("SystemLocatorV3::onLocationChange::!isPermitSysNetworkResult");
                        return;
                    }
                }
                // The raw fix is cached with the boot-relative clock before conversion, so the
                // cache holds the device's own coordinates rather than the converted ones.
                CacheLocationInfoProvider.setLastGpsCachedLocation(loc, SystemClock.elapsedRealtime());
                // gps2Mars takes and returns {lat, lng}; a null or empty result skips the fix
                // without notifying anyone.
                double[] lls = LocationUtils.gps2Mars(new double[]{loc.getLatitude(), loc.getLongitude()});
                if (lls != null && lls.length > 0) {
                    String provider = loc.getProvider();
                    // Every provider other than network is relabelled "mars", so a GPS fix reaches
                    // callers as "mars".
                    if (!LocationManager.NETWORK_PROVIDER.equals(provider)) {
                        provider = "mars";
                    }

                    final MtLocation mloc = new MtLocation(provider, 0);
                    GpsInfo gpsInfo = new GpsInfo();
                    mloc.setLatitude(lls[0]);
                    mloc.setLongitude(lls[1]);
                    mloc.setAccuracy(loc.getAccuracy());
                    // The result time is the wall clock at delivery; the receiver's own fix time
                    // survives only as gpsInfo.gpsTime.
                    mloc.setTime(System.currentTimeMillis());
                    mloc.setBearing(loc.getBearing());
                    mloc.setSpeed(loc.getSpeed());
                    // Altitude is copied only when the fix has one, in both the result and
                    // gpsInfo.
                    boolean hasAltitude = loc.hasAltitude();
                    if (hasAltitude) {
                        mloc.setAltitude(loc.getAltitude());
                    }

                    Bundle bundle = new Bundle();

                    // gpsInfo keeps the unconverted coordinates, accuracy and time as strings,
                    // next to the converted values in mloc.
                    gpsInfo.speed = loc.getSpeed();
                    gpsInfo.lng = loc.getLongitude() + "";
                    gpsInfo.lat = loc.getLatitude() + "";
                    gpsInfo.acc = loc.getAccuracy() + "";
                    gpsInfo.gpsTime = loc.getTime() + "";

                    if (hasAltitude) {
                        gpsInfo.alt = loc.getAltitude() + "";
                    }
                    bundle.putSerializable("gpsInfo", gpsInfo);
                    // mloc's provider is either "network" or "mars" at this point, so every
                    // non-network fix is tagged "gps" here.
                    if (LocationManager.NETWORK_PROVIDER.equals(mloc.getProvider())) {
                        bundle.putString("locationType", LocationManager.NETWORK_PROVIDER);
                        bundle.putString("from", LocationManager.NETWORK_PROVIDER);
                    } else {
                        bundle.putString("locationType", "gps");
                        bundle.putString("from", "gps");
                    }
                    // gpslat and gpslng hold the raw coordinates; the converted ones are only in
                    // mloc's latitude and longitude.
                    bundle.putDouble("gpslat", loc.getLatitude());
                    bundle.putDouble("gpslng", loc.getLongitude());
                    LogUtils.d("System gps coordinates: " + bundle.getDouble("gpslat") + " " + bundle.getDouble("gpslng"));
                    bundle.putInt("step", 1);
                    bundle.putInt("type", 0);
                    bundle.putLong("time_got_location", System.currentTimeMillis());

                    // Start HeadingSmooth
                    try {
                        // The handle may have been null at construction, so it is fetched again on
                        // each fix until one is available.
                        if (trackHandle == null) {
                            trackHandle = trackSmoothManager.getTrackHandle(); // 获取轨迹平滑的接口实例
                        }
                        if (trackHandle != null) {
                            // Smoothing is fed the raw fix; any Throwable from it is logged and
                            // the fix is still delivered, just without the filtered and yaw keys.
                            SmoothLocModel locationModel = trackHandle.getSmoothLoc(loc);
                            if (locationModel != null) {
                                bundle.putDouble("filtered_lat", locationModel.getFilterLat());
                                bundle.putDouble("filtered_lng", locationModel.getFilterLng());
                                bundle.putDouble("filtered_accuracy", locationModel.getFilterAcc());
                                bundle.putDouble("filtered_confidence", locationModel.getFilterConfidence());
                                bundle.putDouble("rawYaw", locationModel.getRawYaw());
                                bundle.putDouble("reckonYaw", locationModel.getReckonYaw());
                                bundle.putDouble("reckonyawConf", locationModel.getReckonyawConf());
                                LogUtils.d("SystemLocator filtered_coordinate : " + locationModel.getFilterLat() + "/" + locationModel.getFilterLng());
                                LogUtils.d("SystemLocator HeadingSmooth: rawYaw: " + locationModel.getRawYaw() + " reckonYaw: " + locationModel.getReckonYaw() + " reckonyawConf: " + locationModel.getReckonyawConf());
                            }
                        }
                    } catch (Throwable e) {
                        LogUtils.log(e);
                    }
                    // End HeadingSmooth

                    String geoHashStr7 = Geohash.from(mloc.getLatitude(), mloc.getLongitude(), 7).toBase32String();
                    // The precision-7 geohash of the converted point is computed only for this
                    // debug log.
                    LogUtils.d("SystemLocator geoHashStr7: " + geoHashStr7 + " lat:" + mloc.getLatitude() + "lng:" + mloc.getLongitude());

                    // A null result here selects the fallback path: the system Geocoder when
                    // isUseSysGeo is true, otherwise the asynchronous geoRequester further down.
                    GeoCoderInfo geoInfo = GeoController.getReGeoInfo(mloc);
                    // 逆向地理编码信息
                    try {
                        // Only this path supplies adcode, both city ids, town data and the
                        // MTAddress parcelable; the system Geocoder path fills five address keys.
                        if (geoInfo != null) {
                            bundle.putString("address", geoInfo.getFullInfo());
                            bundle.putString("country", geoInfo.getCountry());
                            bundle.putString("province", geoInfo.getProvince());
                            bundle.putString("city", geoInfo.getCity());
                            bundle.putString("district", geoInfo.getDistrict()); // 街区
                            bundle.putString("adcode", geoInfo.getAdcode());
                            bundle.putLong("cityid_mt", geoInfo.getMtCityID());
                            bundle.putLong("cityid_dp", geoInfo.getDpCityID());
                            bundle.putString("towncode", geoInfo.getTownCode());
                            bundle.putString("township", geoInfo.getTownShip());
                            bundle.putParcelable("mtaddress",
                                    new MTAddress(geoInfo.getCountry(), geoInfo.getProvince(),
                                            geoInfo.getCity(), geoInfo.getDistrict(), geoInfo.getDetail(), geoInfo.getAdcode(), geoInfo.getTownCode(), geoInfo.getTownShip()));
                            LogUtils.d(TAG + "regeo info: " + geoInfo.getFullInfo());
                        } else if (isUseSysGeo) { //逆向地理编码，geoinfo为空并且允许使用系统地址编码才使用系统地址编码
                            Geocoder gc = new Geocoder(context, Locale.getDefault());
                            GeoCoderInfo sysGeoInfo = new GeoCoderInfo();
                            // Geocoder.getFromLocation blocks for a lookup and can throw
                            // IOException; the outer catch then still attaches the bundle without
                            // address keys.
                            List<Address> addresses = gc.getFromLocation(mloc.getLatitude(), mloc.getLongitude(), 3); //最多返回三条记录
                            LogUtils.d(TAG + "enter system GeoCoder");
                            if (addresses != null && addresses.size() > 0) {
                                LogUtils.d(TAG + "address list real size is: " + addresses.size());
                                // The addresses are merged field by field and the first non-empty
                                // value wins, because an empty field is stored as "" and stays
                                // replaceable; for example, if the first address has no locality
                                // and the second has one, city comes from the second.
                                for (int i = 0; i < addresses.size(); i++) {
                                    Address address = addresses.get(i);
                                    if (address != null) {
                                        LogUtils.d(TAG + " address info: country: " + address.getCountryName() +
                                                " adminArea: " + address.getAdminArea() +
                                                " locality: " + address.getLocality() +
                                                " thoroughfare: " + address.getThoroughfare());
                                        if (TextUtils.isEmpty(sysGeoInfo.getCountry())) { //设置country属性
                                            sysGeoInfo.setCountry(TextUtils.isEmpty(address.getCountryName()) ? "" : address.getCountryName());
                                        }
                                        if (TextUtils.isEmpty(sysGeoInfo.getProvince())) { //设置province属性
                                            sysGeoInfo.setProvince(TextUtils.isEmpty(address.getAdminArea()) ? "" : address.getAdminArea());
                                        }
                                        if (TextUtils.isEmpty(sysGeoInfo.getCity())) { //设置city属性
                                            sysGeoInfo.setCity(TextUtils.isEmpty(address.getLocality()) ? "" : address.getLocality());
                                        }
                                        if (TextUtils.isEmpty(sysGeoInfo.getDistrict())) { //设置district属性 这里可能还包含number属性
                                            sysGeoInfo.setDistrict(TextUtils.isEmpty(address.getThoroughfare()) ? "" : address.getThoroughfare());
                                        }
                                        // The full address is the first non-empty address line of
                                        // the earliest address that has any, and later addresses
                                        // never overwrite it.
                                        if (TextUtils.isEmpty(sysGeoInfo.getFullInfo())) {
                                            int maxLineInfo = address.getMaxAddressLineIndex(); //找到系统逆地理返回中可用的部分来设置
                                            for (int index = 0; index <= maxLineInfo; index++) {
                                                if (!TextUtils.isEmpty(address.getAddressLine(index))) {
                                                    LogUtils.d(TAG + " address line in use: " + address.getAddressLine(index));
                                                    sysGeoInfo.setInfo(address.getAddressLine(index));
                                                    break;
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                            // With no addresses at all these keys are still written, with whatever
                            // the new GeoCoderInfo holds by default.
                            bundle.putString("address", sysGeoInfo.getFullInfo()); //使用系统逆地理返回消息
                            bundle.putString("country", sysGeoInfo.getCountry());
                            bundle.putString("province", sysGeoInfo.getProvince());
                            bundle.putString("city", sysGeoInfo.getCity());
                            bundle.putString("district", sysGeoInfo.getDistrict()); // 街区
                            LogUtils.d(TAG + " address info: " + "country: " + sysGeoInfo.getCountry() +
                                    " province: " + sysGeoInfo.getProvince() +
                                    " city: " + sysGeoInfo.getCity() +
                                    " district: " + sysGeoInfo.getDistrict() +
                                    " full: " + sysGeoInfo.getFullInfo());
                        }
                        // Extras are attached inside the regeo try block. If regeo throws before
                        // reaching this line, the catch below attaches them instead.
                        mloc.setExtras(bundle);

                        // This is geoInfo == null && !isUseSysGeo; it runs after setExtras so the
                        // requester sees the full bundle, and any failure goes to the sniffer
                        // report without stopping delivery.
                        if (!(geoInfo != null || isUseSysGeo)) { //当geoinfo为空并且不允许使用系统的逆地理编码
                            try {
                                geoRequester.onRequestGeoInfo(mloc); // 通知发起请求逆向地理编码
                            } catch (Exception e) {
                                LogUtils.log(e);
                                SnifferErrorProvider.onRegeoFailed(e.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        // Reached when the Geocoder or a getter throws; the bundle is attached
                        // here so the fix still reaches callers with its non-address extras.
                        LogUtils.d(TAG + "put regeo info exception: " + e.getMessage());
                        mloc.setExtras(bundle);
                    }

                    LocateLogUtil.logPoint2Logan(mloc, "systemlocatorv3", null);
                    // Delivery happens after the extras are attached, so receivers see the geo
                    // fields or a bundle without them, depending on which path ran.
                    notifyLocatorMsg(mloc);
                    // This is recorded on every fix, not only the first after onStart, each time
                    // measured from the latest onStart.
                    long costTime = System.currentTimeMillis() - mStartTime;
                    TimeMonitorContainer.getInstance().getTimeMonitor("locator_first_locate")
                            .record(CategoryConstant.FirstLocate.sGpsLocate.costTag(), String.valueOf(costTime));
                    // Listeners get the raw Android Location, not the converted MtLocation.
                    if (gpsStateListeners != null && gpsStateListeners.size() > 0) {
                        for (IGpsStateListener listener : gpsStateListeners)
                            listener.onGpsResultGot(loc);
                    }
                    // Storage and the log write run after delivery on the thread pool, so they
                    // never delay the callback.
                    onMtPostExecute(mloc, loc);
                }
            }
        } catch (Throwable e) {
            // Any Throwable in the pipeline still produces a result: the default location wrapped
            // with code 7.
            LogUtils.log(this.getClass(), e);
            LocateLogUtil.log2Logan("SystemLocatorV3::onLocationChanged:: Throwable = " + e.getMessage());
            notifyLocatorMsg(new MtLocation(defaultLocation, 7));
        }

    }

    /**
     * Takes a copy of the raw fix, so the pool task works on its own snapshot rather than the
     * caller's object.
     */
    private void onMtPostExecute(final MtLocation mloc, Location loc) {
        // 在线程池中保存定位点并记录日志
        new Location(mloc);
        final Location gpsloc = new Location(loc);
        LocateThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (pointController != null) {
                    // The stored point uses the raw time, coordinates and accuracy, while the log
                    // entry below records the converted mloc.
                    pointController.storePoint(new LocatePoint.GpsPoint(gpsloc.getTime(), gpsloc.getLatitude(),
                            gpsloc.getLongitude(), gpsloc.getAccuracy()));
                }
                AlogStorage.wLocation(mloc, "onMtPostExecute");
            }
        });
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        // Status changes are only logged; no state or listener is touched.
        LocateLogUtil.log2Logan("systemlocatev3::onGpsStatusChanged provider=" + s);
        switch (i) {
            case LocationProvider.OUT_OF_SERVICE:
                LogUtils.d(TAG + "OUT_OF_SERVICE");
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                LogUtils.d(TAG + " TEMPORARILY_UNAVAILABLE");
                break;
            case LocationProvider.AVAILABLE:
                LogUtils.d(TAG + " AVAILABLE");
                break;
            default:
                break;
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Only GPS provider changes reach the listeners; network enable and disable events are
        // ignored.
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            if (gpsStateListeners != null && gpsStateListeners.size() > 0) {
                for (IGpsStateListener listener : gpsStateListeners) {
                    listener.onGpsEnable();
                }
            }

        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            if (gpsStateListeners != null && gpsStateListeners.size() > 0) {
                for (IGpsStateListener listener : gpsStateListeners) {
                    listener.onGpsDisable();
                }
            }
        }
    }

    @Override
    @SuppressLint({"MissingPermission", "NewApi"})
    protected int onStart() {
        SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_trigger_entrance", "SystemLocatorV3_onStart"));
        mStartTime = System.currentTimeMillis();
        boolean hasPermission = true;
        // Either the fine or the coarse permission group is enough; without both, nothing is
        // registered, but the network flag below is still computed.
        if (!(LocationUtils.checkPermissions(context, PermissionConst.FINE_PERMS) || LocationUtils.checkPermissions(context, PermissionConst.COARSE_PERMS))) {
            hasPermission = false;
        }
        try {
            // onStop nulls the manager, so a second start fetches it again here.
            if (locationManager == null) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
        } catch (Exception e) {
            LogUtils.log(this.getClass(), e);
        }
        LocateLogUtil.log2Logan(" SystemLocatorV3 onStart ");

        try {
            // A stored -1 keeps the current interval or distance; a missing key gives 1000 ms and
            // 0 m. For example, gpsMinTime=-1 with no distance key keeps the old interval and sets
            // the distance to 0.
            long newGpsMinTime = mPreference.getLong("gpsMinTime", 1000L);
            float newGpsMinDistance = mPreference.getFloat("gpsMinDistance", 0f);
            if (newGpsMinTime != -1) {
                gpsMinTime = newGpsMinTime;
            }
            if (newGpsMinDistance != -1.0) {
                gpsMinDistance = newGpsMinDistance;
            }

            LocateLogUtil.log2Logan(" onStart request locationUpdates gps hasPermission = " + hasPermission + " gpsMinTime="
                    + gpsMinTime + " gpsMinDistance=" + gpsMinDistance);
            if (hasPermission) {
                InnerApiTimes.putMap("requestLocationUpdates_sdk", 1);
                // Passing the FakeMainThread looper makes the location, status and provider
                // callbacks run on that looper's thread.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, gpsMinTime, gpsMinDistance,
                        this, FakeMainThread.getInstance().getLooper());
                SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_perm_count", "type_request_location_updates"));
            }

        } catch (Throwable e) {
            AlogStorage.wThrowable("SystemLocator", "onStart", e);
            LocateLogUtil.log2Logan(" SystemLocatorV3 onStart is  exception =  " + e.getMessage());
            LogUtils.log(this.getClass(), e);
        }

        SharedPreferences sp = ConfigCenter.getSharePreference();
        // Cleared first, so a network permission from an earlier start does not carry over when
        // the preference or provider changed.
        isPermitSysNetworkResult = false;
        // Network results need both the "useSystemLocate" preference and an enabled network
        // provider; the flag is set even without permission, in which case no network fixes
        // arrive.
        if (sp.getBoolean("useSystemLocate", false) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            try {
                isPermitSysNetworkResult = true;
                LocateLogUtil.log2Logan(" onStart request locationUpdates NETWORK_PROVIDER hasPermission = " + hasPermission
                        + " gpsMinTime=" + gpsMinTime + " gpsMinDistance=" + gpsMinDistance);
                if (hasPermission) {
                    InnerApiTimes.putMap("requestLocationUpdates_sdk", 1);
                    // Network updates reuse the GPS interval and distance that were just read.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, gpsMinTime, gpsMinDistance,
                            this, FakeMainThread.getInstance().getLooper());
                    SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_perm_count", "type_request_location_updates"));
                }

            } catch (Throwable e) {
                AlogStorage.wThrowable("SystemLocator", "onStart", e);
                LocateLogUtil.log2Logan(" SystemLocatorV3 onStart is exception = " + e.getMessage());
                LogUtils.log(this.getClass(), e);
            }

        }

        // API 24 及以上使用 GnssStatus 回调，否则使用旧版 GpsStatus 监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The callback object is created on API 24 and above even when it is not registered,
            // so onStop always has a callback to unregister.
            callback = new GnssStatus.Callback() {
                @Override
                public void onStarted() {
                    super.onStarted();
                }

                @Override
                public void onStopped() {
                    super.onStopped();
                }

                @Override
                public void onFirstFix(int ttffMillis) {
                    super.onFirstFix(ttffMillis);
                }

                // 信号状态改变事件
                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    super.onSatelliteStatusChanged(status);
                    Location l = new Location("satellites");
                    // Only GPS-constellation satellites are counted. For example, 10 reported, 6
                    // GPS, 4 of them used, 3 of those above 25 dB-Hz gives view 6, available 4 and
                    // quality MID.
                    int maxSatellites = status.getSatelliteCount();
                    int nSateUsed = 0;
                    int nSateView = 0;
                    int nGoodQualitySatelites = 0; // 用于计算GPS质量，信噪比 > 25的卫星数
                    for (int i = 0; i < maxSatellites; i++) {
                        if (status.getConstellationType(i) == GnssStatus.CONSTELLATION_GPS) { // 剔除非 GPS 卫星
                            nSateView++;
                            LogUtils.d(TAG + "Cn0DbHz: " + status.getCn0DbHz(i));
                            if (status.usedInFix(i)) {
                                LogUtils.d(TAG + "usedInFix : " + i);
                                nSateUsed++;
                                if (status.getCn0DbHz(i) > 25.0) {
                                    nGoodQualitySatelites++;
                                }

                            }
                        }
                    }
                    GpsInfo gpsInfo = new GpsInfo();
                    gpsInfo.view = nSateView;
                    gpsInfo.available = nSateUsed;
                    LogUtils.d(TAG + "view satelites: " + nSateView + " used satelites: " + nSateUsed);
                    Bundle b = new Bundle();
                    try {
                        b.putSerializable("gpsInfo", gpsInfo);
                        b.putInt("step", 3);
                        b.putInt("type", 0);
                        b.putInt("gpsQuality", calculateGpsQuality(nSateUsed, nGoodQualitySatelites));
                        l.setExtras(b);
                    } catch (Throwable e) {
                        LocateLogUtil.log2Logan(" SystemLocatorV3 onStart dexception = " + e.getMessage());
                        LogUtils.log(this.getClass(), e);
                    }
                    // Listeners receive only gpsInfo, holding the visible and used GPS counts.
                    if (gpsStateListeners != null && gpsStateListeners.size() > 0) {
                        for (IGpsStateListener listener : gpsStateListeners) {
                            listener.onGpsInfoRefresh(gpsInfo);
                        }
                    }

                }
            };
            if (hasPermission) {
                try {
                    // Registration also needs the isMainLocationGpsStatus switch; without it the
                    // satellite callback stays unregistered.
                    if (IpcOptConfig.getInstance().isMainLocationGpsStatus) {
                        locationManager.registerGnssStatusCallback(callback);
                        InnerApiTimes.putMap("registerGnssStatusCallback_sdk", 1);
                        SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_perm_count", "type_register_gnss_status_callback"));
                    }
                } catch (Throwable e) {
                    LocateLogUtil.log2Logan(" SystemLocatorV3 onStart is exception s= " + e.getMessage());
                }
            }

        } else {
            try {
                // Below API 24 this object itself is registered as the legacy GpsStatus.Listener,
                // under the same permission and config checks.
                if (hasPermission) {
                    if (IpcOptConfig.getInstance().isMainLocationGpsStatus) {
                        locationManager.addGpsStatusListener(this);
                        InnerApiTimes.putMap("addGpsStatusListener_sdk", 1);
                        SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_perm_count", "type_add_gps_status_listener"));
                    }
                }
            } catch (Throwable e) {
                LocateLogUtil.log2Logan(" SystemLocatorV3 onStart is exception d= " + e.getMessage());
            }

        }
        return 0;

    }

    @Override
    @SuppressLint("NewApi")
    protected void onStop() {
        // Each removal is wrapped on its own, so a failure in one, such as unregistering a
        // callback that was never registered, does not skip the others.
        LocateLogUtil.log2Logan("SystemLocatorV3 ::onStopxx ");
        try {
            locationManager.removeUpdates(this);
        } catch (Throwable ex1) {
            LocateLogUtil.log2Logan("SystemLocatorV3::onstop::removeUpdates " + ex1.getMessage());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                locationManager.unregisterGnssStatusCallback(callback);
            } catch (Throwable ex1) {
                LocateLogUtil.log2Logan("SystemLocatorV3::onstop::unregisterGnssStatusCallback " + ex1.getMessage());
            }
        } else {
            try {
                locationManager.removeGpsStatusListener(this);
            } catch (Throwable ex1) {
                LocateLogUtil.log2Logan("SystemLocatorV3::onstop::removeGpsStatusListener " + ex1.getMessage());
            }
        }
        LogUtils.d(this.getClass().getSimpleName() + "nmea work thread quit");
        // Clearing the manager makes late legacy status events return early and forces onStart to
        // fetch it again.
        locationManager = null;
    }

    /**
     * 接口方法之一，用作卫星状态改变的回调，旧版
     */
    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    @Override
    public void onGpsStatusChanged(int event) {
        // The legacy counterpart of the GnssStatus callback: it counts satellites of every
        // constellation, records the SNR of each used one and computes no quality level.
        LocateLogUtil.log2Logan("SystemLocatorV3::onGpsStatusChanged ");
        if (event == GpsStatus.GPS_EVENT_FIRST_FIX) {
            LogUtils.d("first fix");
        }
        InnerApiTimes.putMap("onGpsStatusChanged_sdk", 1);
        // Only satellite-status events are processed, and only while started; after onStop the
        // manager is null and events are ignored.
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS && locationManager != null) {
            GpsStatus status = null;
            try {
                status = locationManager.getGpsStatus(null);
                InnerApiTimes.putMap("getGpsStatus_sdk", 1);
                SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_perm_count", "type_get_gps_status"));
            } catch (Exception ex) {
                LogUtils.d("getGpsStatus exception: " + ex.getMessage());
            }
            if (status != null) {
                int maxSatellites = status.getMaxSatellites();
                Iterator<GpsSatellite> it = status.getSatellites().iterator();
                Location l = new Location("satellites");
                int nSateUsed = 0;
                int nSateView = 0;
                GpsInfo gpsInfo = new GpsInfo();
                try {
                    // Iteration stops once the used count exceeds getMaxSatellites; an exception
                    // while iterating keeps the counts reached so far.
                    while (it.hasNext() && nSateUsed <= maxSatellites) {
                        GpsSatellite sate = it.next();
                        nSateView++;
                        if (sate.usedInFix()) {
                            gpsInfo.satellite.add(sate.getSnr());
                            nSateUsed++;
                        }
                    }
                } catch (Throwable ex) {
                    // 遍历卫星时的异常忽略，沿用已统计的数量
                }
                gpsInfo.view = nSateView;
                gpsInfo.available = nSateUsed;
                LogUtils.d(TAG + "view satelites: " + nSateView + " used satelites: " + nSateUsed);
                Bundle b = new Bundle();
                try {
                    b.putSerializable("gpsInfo", gpsInfo);
                    b.putInt("step", 3);
                    b.putInt("type", 0);
                    l.setExtras(b);
                } catch (Throwable ex) {
                    LogUtils.log(this.getClass(), ex);
                }
                // Listeners get the refreshed counts even when iteration stopped early.
                if (gpsStateListeners != null && gpsStateListeners.size() > 0) {
                    for (IGpsStateListener listener : gpsStateListeners) {
                        listener.onGpsInfoRefresh(gpsInfo);
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier requester for all instances, since the field is static.
     */
    public static void setGeoListener(GeoRequester gr) {
        geoRequester = gr;
    }

    /**
     * ArrayList allows duplicates, so a listener registered twice is notified twice per event.
     */
    public static synchronized void registerGpsStateListener(IGpsStateListener li) {
        if (gpsStateListeners != null) {
            gpsStateListeners.add(li);
        }
    }

    /**
     * A null listener or an empty list returns false; otherwise only the first matching entry is
     * removed.
     */
    public static synchronized boolean removeGpsStateListener(IGpsStateListener li) {
        if (li != null && gpsStateListeners.size() > 0) {
            return gpsStateListeners.remove(li);
        } else {
            return false;
        }
    }

    /**
     * 方法作用:  计算GPS质量（弱、一般、良好）
     * <p>
     * 输入参数： @param satelitesUsed, @param goodQualitySatelites
     * <p>
     * 返回值 ：@return : GPS质量等级
     * <p>
     */
    private int calculateGpsQuality(int satelitesUsed, int goodQualitySatelites) {
        // Fewer than 4 used satellites gives BAD; 4 or more used but fewer than 4 above 25 dB-Hz
        // gives MID; otherwise GOOD. For example, 7 used with 5 strong gives GOOD, and 7 used with
        // 2 strong gives MID.
        if (satelitesUsed < 4) return GPS_ACCURACY_BAD;
        if (goodQualitySatelites < 4) return GPS_ACCURACY_MID;
        return GPS_ACCURACY_GOOD;
    }

}
