/*
 * Wraps an Android LocationManager so that many callers under one business key can subscribe to
 * location, GNSS status, legacy GPS status and NMEA events through one system listener per kind.
 * Each Mt register method checks that a manager exists and the needed permission is granted, adds
 * the caller to a copy-on-write set, builds the shared system listener on first use, then hands
 * that listener to the system. The shared listener passes each event to every set member. The
 * matching remove method drops the caller and unregisters the shared listener only once its set is
 * empty. Calls and events are counted under keys made of the method name followed by the business
 * key, and the two query methods route their system call through the base class's getMangerInfo
 * with a configured interval.
 */
package com.meituan.android.common.locate.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.reporter.ManagerConfig;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionUtil;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MtLocationManager extends MtBaseManager {
    private LocationManager mLocationManager;
    /**
     * Callers of the location API. A copy-on-write set lets the shared listener loop over a
     * snapshot while another thread adds or removes entries, so dispatch never sees a concurrent
     * modification.
     */
    private Set<MtLocationListener> mLocationListenerSet = new CopyOnWriteArraySet<>();
    /**
     * The one system listener serving every entry of mLocationListenerSet. It is created on the
     * first request that passes both checks and is kept after removal, so later requests reuse the
     * same instance.
     */
    private LocationListener mLocationListener;
    private Set<MtGnssCallback> mMtGnssCallbackSet = new CopyOnWriteArraySet<>();
    private Set<MtGpsStatusListener> mGpsStatusListenerSet = new CopyOnWriteArraySet<>();
    /**
     * Same pattern as the location pair: each Mt set is served by one system callback, assigned
     * only inside a synchronized register method and left in place after unregistering.
     */
    private GnssStatus.Callback mGnssStatusCallback;
    private GpsStatus.Listener mGpsStatusListener;
    private Set<MtOnNmeaMessageListener> mOnNmeaMessageListenerSet = new CopyOnWriteArraySet<>();
    private OnNmeaMessageListener mOnNmeaMessageListener;

    /**
     * Looks up the system service through the context held by the base class. If that context is
     * null or the lookup throws, mLocationManager stays null, and every method that checks it
     * returns early with no effect, false or null.
     */
    public MtLocationManager(Context context, String bizKey) {
        super(context, bizKey);
        if (mContext == null) {
            return;
        }
        try {
            mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        } catch (Exception e) {
            LogUtils.d("location exception");
        }
    }

    /**
     * @param locationManager LocationManager对象
     * @param context         上下文
     * @param bizKey          业务key值
     */
    public MtLocationManager(LocationManager locationManager, Context context, String bizKey) {
        super(context, bizKey);
        if (mContext == null) {
            return;
        }
        // The supplied manager is stored as given, but only when the base class kept a non-null
        // context; otherwise the field stays null as in the other constructor.
        mLocationManager = locationManager;
    }

    public boolean isProviderEnabled(String provider) {
        // A missing manager reports false, the same answer as a disabled provider.
        if (null != mLocationManager) {
            return mLocationManager.isProviderEnabled(provider);
        }
        return false;
    }

    /**
     * 注册定位监听，回调在调用线程的Looper上执行
     */
    public void requestLocationUpdates(String provider, long minTime, float minDistance, MtLocationListener locationListener) {
        // Passes a null looper to the five-argument overload, which forwards it to the system
        // call.
        requestLocationUpdates(provider, minTime, minDistance, locationListener, null);
    }

    /**
     * 注册定位监听，指定线程注册回调接口
     */
    @SuppressLint("MissingPermission")
    public synchronized void requestLocationUpdates(String provider, long minTime, float minDistance,
                                                    MtLocationListener locationListener, android.os.Looper looper) {
        // Counted before any check, so calls that return early because of a missing manager or
        // missing permission are still recorded.
        SnifferPreProcessReport.countMethod(mBizKey, "requestLocationUpdates");
        if (mLocationManager == null) {
            return;
        }
        if (!PermissionUtil.hasLocationPermission(mContext)) {
            return;
        }
        // The counter and the success report run only after both checks pass. They run before the
        // set changes or the system is called.
        InnerApiTimes.putMap("requestLocationUpdates" + mBizKey, 1);
        SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_perm_count", "type_request_location_updates"));
        // The set keeps one entry per listener, so adding the same listener twice keeps one entry, and a single
        // removeUpdates removes it. A null listener may be stored, which is why the dispatch loops
        // skip null entries.
        mLocationListenerSet.add(locationListener);
        // Built once under this method's lock. Every later call passes the same instance to the
        // system, together with that call's provider, interval, distance and looper.
        if (null == mLocationListener) {
            mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // The counter key is the event name joined to the business key. For example,
                    // "onLocationChanged" with key "abc" gives "onLocationChangedabc".
                    InnerApiTimes.putMap("onLocationChanged" + mBizKey, 1);
                    LocateLogUtil.log2Logan("onLocationChanged" + mBizKey);
                    // Every registered listener receives each event, in the order the listeners
                    // were added.
                    for (MtLocationListener listener : mLocationListenerSet) {
                        if (null != listener) {
                            listener.onLocationChanged(location);
                        }
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    InnerApiTimes.putMap("onStatusChanged" + mBizKey, 1);
                    LocateLogUtil.log2Logan("onStatusChanged" + mBizKey);
                    for (MtLocationListener listener : mLocationListenerSet) {
                        if (null != listener) {
                            listener.onStatusChanged(provider, status, extras);
                        }
                    }
                }

                @Override
                public void onProviderEnabled(String provider) {
                    InnerApiTimes.putMap("onProviderEnabled" + mBizKey, 1);
                    LocateLogUtil.log2Logan("onProviderEnabled" + mBizKey);
                    for (MtLocationListener listener : mLocationListenerSet) {
                        if (null != listener) {
                            listener.onProviderEnabled(provider);
                        }
                    }
                }

                @Override
                public void onProviderDisabled(String provider) {
                    InnerApiTimes.putMap("onProviderDisabled" + mBizKey, 1);
                    LocateLogUtil.log2Logan("onProviderDisabled" + mBizKey);
                    for (MtLocationListener listener : mLocationListenerSet) {
                        if (null != listener) {
                            listener.onProviderDisabled(provider);
                        }
                    }
                }
            };
        }
        mLocationManager.requestLocationUpdates(provider, minTime, minDistance, mLocationListener, looper);
    }

    @Deprecated
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(String provider, long minTime, float minDistance,
                                       android.location.LocationListener locationListener, android.os.Looper looper) {
        // The raw system listener goes straight to the system and is not added to
        // mLocationListenerSet. In this class it can be removed only through the deprecated
        // removeUpdates overload. This method is also not synchronized.
        SnifferPreProcessReport.countMethod(mBizKey, "requestLocationUpdates");
        if (mLocationManager == null) {
            return;
        }
        if (!PermissionUtil.hasLocationPermission(mContext)) {
            return;
        }
        InnerApiTimes.putMap("requestLocationUpdates" + mBizKey, 1);
        LocateLogUtil.log2Logan("requestLocationUpdates" + mBizKey);
        mLocationManager.requestLocationUpdates(provider, minTime, minDistance, locationListener, looper);
        // Here the success report follows the system call, whereas the Mt overload reports before
        // registering.
        SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_perm_count", "type_request_location_updates"));
    }

    @Deprecated
    public void removeUpdates(android.location.LocationListener listener) {
        // Forwards to the system and counts every call, whether or not the listener was ever
        // registered.
        if (mLocationManager == null) {
            return;
        }
        InnerApiTimes.putMap("removeUpdates" + mBizKey, 1);
        LocateLogUtil.log2Logan("removeUpdates" + mBizKey);
        mLocationManager.removeUpdates(listener);
    }

    /**
     * Example: with A and B registered, removeUpdates(A) leaves one entry and returns early.
     * removeUpdates(B) then empties the set and unregisters the shared system listener. Removal is
     * counted only when the set actually held the listener.
     */
    public synchronized void removeUpdates(MtLocationListener listener) {
        if (mLocationManager == null) {
            return;
        }
        // A null shared listener means no request ever passed the checks, so nothing was given to
        // the system.
        if (mLocationListener == null) {
            return;
        }
        if (mLocationListenerSet.remove(listener)) {
            InnerApiTimes.putMap("removeUpdates" + mBizKey, 1);
        }
        // While any caller remains, the system registration stays. A listener that was never
        // added, passed when the set is already empty, still leads to the system removal below.
        if (mLocationListenerSet.size() > 0) {
            return;
        }
        mLocationManager.removeUpdates(mLocationListener);
    }

    @SuppressLint("MissingPermission")
    public GpsStatus getGpsStatus(final GpsStatus status) {
        if (mLocationManager == null) {
            return null;
        }
        if (!PermissionUtil.hasFinePermission(mContext)) {
            return null;
        }
        Object mangerInfo = getMangerInfo("getGpsStatus",
                ManagerConfig.getInstance(mContext).getGpsStatusInterval(),
                new ManagerInfoCallBack() {
                    @Override
                    public Object systemCallback() {
                        InnerApiTimes.putMap("getGpsStatus" + mBizKey, 1);
                        return mLocationManager.getGpsStatus(status);
                    }
                });
        // Any result that is not a GpsStatus, including null, is returned as null.
        if (mangerInfo instanceof GpsStatus) {
            return (GpsStatus) mangerInfo;
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    public Location getLastKnownLocation(final String provider) {
        if (mLocationManager == null) {
            return null;
        }
        if (!PermissionUtil.hasLocationPermission(mContext)) {
            return null;
        }
        // Same route as getGpsStatus, but with location permission and the last-known interval. A
        // result of any other type comes back as null.
        Object mangerInfo = getMangerInfo("getLastKnownLocation",
                ManagerConfig.getInstance(mContext).getLastKnownInterval(),
                new ManagerInfoCallBack() {
                    @Override
                    public Object systemCallback() {
                        InnerApiTimes.putMap("getLastKnowLocation" + mBizKey, 1);
                        return mLocationManager.getLastKnownLocation(provider);
                    }
                });
        if (mangerInfo instanceof Location) {
            return (Location) mangerInfo;
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    public synchronized void registerGnssStatusCallback(MtGnssCallback callback) {
        SnifferPreProcessReport.countMethod(mBizKey, "registerGnssStatusCallback");
        if (mLocationManager == null) {
            return;
        }
        // Below Android N (API 24) the method does nothing, since GnssStatus.Callback exists only
        // from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!PermissionUtil.hasFinePermission(mContext)) {
                return;
            }
            // The caller joins the set before the system call, so it stays listed even when
            // registration does not go through.
            mMtGnssCallbackSet.add(callback);
            InnerApiTimes.putMap("registerGnssStatusCallback" + mBizKey, 1);
            if (null == mGnssStatusCallback) {
                mGnssStatusCallback = new GnssStatus.Callback() {
                    @Override
                    public void onStarted() {
                        InnerApiTimes.putMap("onStarted" + mBizKey, 1);
                        for (MtGnssCallback callback : mMtGnssCallbackSet) {
                            if (null != callback) {
                                callback.onStarted();
                            }
                        }
                    }

                    @Override
                    public void onStopped() {
                        InnerApiTimes.putMap("onStopped" + mBizKey, 1);
                        for (MtGnssCallback callback : mMtGnssCallbackSet) {
                            if (null != callback) {
                                callback.onStopped();
                            }
                        }
                    }

                    @Override
                    public void onFirstFix(int ttffMillis) {
                        InnerApiTimes.putMap("onFirstFix" + mBizKey, 1);
                        for (MtGnssCallback callback : mMtGnssCallbackSet) {
                            if (null != callback) {
                                callback.onFirstFix(ttffMillis);
                            }
                        }
                    }

                    @Override
                    public void onSatelliteStatusChanged(GnssStatus status) {
                        InnerApiTimes.putMap("onSatelliteStatusChanged" + mBizKey, 1);
                        LocateLogUtil.log2Logan("onSatelliteStatusChanged" + mBizKey);
                        for (MtGnssCallback callback : mMtGnssCallbackSet) {
                            if (null != callback) {
                                callback.onSatelliteStatusChanged(status);
                            }
                        }
                    }
                };
            }
            // Each call passes the same shared callback instance to the system.
            mLocationManager.registerGnssStatusCallback(mGnssStatusCallback);
            SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_perm_count", "type_register_gnss_status_callback"));
        }
    }

    public synchronized void unregisterGnssStatusCallback(MtGnssCallback callback) {
        if (mLocationManager == null) {
            return;
        }
        if (mGnssStatusCallback == null) {
            return;
        }
        // Registration happens only on N and above, so below it no shared callback could have been
        // given to the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        if (mMtGnssCallbackSet.remove(callback)) {
            InnerApiTimes.putMap("unregisterGnssStatusCallback" + mBizKey, 1);
        }
        if (mMtGnssCallbackSet.size() > 0) {
            return;
        }
        mLocationManager.unregisterGnssStatusCallback(mGnssStatusCallback);
    }

    @SuppressLint("MissingPermission")
    public synchronized boolean addGpsStatusListener(MtGpsStatusListener listener) {
        SnifferPreProcessReport.countMethod(mBizKey, "addGpsStatusListener");
        if (mLocationManager == null) {
            return false;
        }
        // Returns false below N or without fine permission. Otherwise it returns the system's own
        // result. The listener is already in the set by then, whatever that result is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!PermissionUtil.hasFinePermission(mContext)) {
                return false;
            }
            mGpsStatusListenerSet.add(listener);
            InnerApiTimes.putMap("addGpsStatusListener" + mBizKey, 1);
            if (null == mGpsStatusListener) {
                mGpsStatusListener = new GpsStatus.Listener() {
                    @Override
                    public void onGpsStatusChanged(int event) {
                        InnerApiTimes.putMap("onGpsStatusChanged" + mBizKey, 1);
                        LocateLogUtil.log2Logan("onGpsStatusChanged" + mBizKey);
                        // Each status event code is passed unchanged to every set member in
                        // insertion order.
                        for (MtGpsStatusListener listener : mGpsStatusListenerSet) {
                            listener.onGpsStatusChanged(event);
                        }
                    }
                };
            }
            return mLocationManager.addGpsStatusListener(mGpsStatusListener);
        } else {
            return false;
        }
    }

    /**
     * Has no SDK check of its own: the shared listener exists only if an add call passed the N
     * check. Otherwise it mirrors removeUpdates, unregistering only when the set becomes empty.
     */
    public synchronized void removeGpsStatusListener(MtGpsStatusListener listener) {
        if (mLocationManager == null) {
            return;
        }
        if (mGpsStatusListener == null) {
            return;
        }
        if (mGpsStatusListenerSet.remove(listener)) {
            InnerApiTimes.putMap("removeGpsStatusListener" + mBizKey, 1);
        }
        if (mGpsStatusListenerSet.size() > 0) {
            return;
        }
        mLocationManager.removeGpsStatusListener(mGpsStatusListener);
    }

    /**
     * The raw listener is handed straight to the system, outside mGpsStatusListenerSet and the
     * shared listener, after the same SDK and fine-permission checks as the Mt overload.
     */
    @Deprecated
    @SuppressLint("MissingPermission")
    public boolean addGpsStatusListener(GpsStatus.Listener listener) {
        SnifferPreProcessReport.countMethod(mBizKey, "addGpsStatusListener");
        if (mLocationManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!PermissionUtil.hasFinePermission(mContext)) {
                return false;
            }
            InnerApiTimes.putMap("addGpsStatusListener" + mBizKey, 1);
            SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_perm_count", "type_add_gps_status_listener"));
            LocateLogUtil.log2Logan("addGpsStatusListener" + mBizKey);
            return mLocationManager.addGpsStatusListener(listener);
        } else {
            return false;
        }
    }

    @Deprecated
    public void removeGpsStatusListener(GpsStatus.Listener listener) {
        if (mLocationManager == null) {
            return;
        }
        // Counted and logged on every call, registered or not.
        InnerApiTimes.putMap("removeGpsStatusListener" + mBizKey, 1);
        LocateLogUtil.log2Logan("removeGpsStatusListener" + mBizKey);
        mLocationManager.removeGpsStatusListener(listener);
    }

    @SuppressLint("MissingPermission")
    public synchronized void addNmeaListener(MtOnNmeaMessageListener listener) {
        SnifferPreProcessReport.countMethod(mBizKey, "addNmeaListener");
        if (mLocationManager == null) {
            return;
        }
        // OnNmeaMessageListener also starts at API 24, so older devices skip the whole block
        // without registering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!PermissionUtil.hasFinePermission(mContext)) {
                return;
            }
            mOnNmeaMessageListenerSet.add(listener);
            InnerApiTimes.putMap("addNmeaListener" + mBizKey, 1);
            if (null == mOnNmeaMessageListener) {
                mOnNmeaMessageListener = new OnNmeaMessageListener() {
                    @Override
                    public void onNmeaMessage(String message, long timestamp) {
                        InnerApiTimes.putMap("onNmeaMessage" + mBizKey, 1);
                        LocateLogUtil.log2Logan("onNmeaMessage" + mBizKey);
                        for (MtOnNmeaMessageListener listener : mOnNmeaMessageListenerSet) {
                            if (null != listener) {
                                listener.onNmeaMessage(message, timestamp);
                            }
                        }
                    }
                };
            }
            // The success report is sent before the system call here.
            SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_perm_count", "type_add_nmea_listener"));
            mLocationManager.addNmeaListener(mOnNmeaMessageListener);
        }
    }

    /**
     * Mirrors unregisterGnssStatusCallback: the system listener is removed only when the last
     * caller leaves.
     */
    public synchronized void removeNmeaListener(MtOnNmeaMessageListener listener) {
        if (mLocationManager == null) {
            return;
        }
        if (mOnNmeaMessageListener == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        if (mOnNmeaMessageListenerSet.remove(listener)) {
            InnerApiTimes.putMap("removeNmeaListener" + mBizKey, 1);
        }
        if (mOnNmeaMessageListenerSet.size() > 0) {
            return;
        }
        mLocationManager.removeNmeaListener(mOnNmeaMessageListener);
    }

    /**
     * Mirrors the four LocationListener methods. The shared listener forwards each system call
     * with its arguments unchanged.
     */
    public interface MtLocationListener {
        void onLocationChanged(Location location);

        @Deprecated
        void onStatusChanged(String provider, int status, Bundle extras);

        void onProviderEnabled(String provider);

        void onProviderDisabled(String provider);
    }

    public interface MtGpsStatusListener {
        void onGpsStatusChanged(int event);
    }

    /**
     * Mirrors GnssStatus.Callback. Each event reaches every registered callback with the system's
     * arguments unchanged.
     */
    public interface MtGnssCallback {
        void onStarted();

        void onStopped();

        void onFirstFix(int ttffMillis);

        void onSatelliteStatusChanged(GnssStatus status);
    }

    /**
     * Receives each NMEA sentence with its timestamp as the system delivers it.
     */
    public interface MtOnNmeaMessageListener {
        void onNmeaMessage(String message, long timestamp);
    }

    /**
     * Forwards straight to the system manager, with no permission check, counting or logging.
     */
    public void removeTestProvider(String provider) {
        mLocationManager.removeTestProvider(provider);
    }

}
