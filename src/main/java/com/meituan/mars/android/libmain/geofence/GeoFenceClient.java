/*
 * Watches location fixes and reports whether each fix is inside any fence of a shared FenceOption.
 * start resets the inside and first-fix state and registers the listener with MtLocationManager.
 * Each valid fix is converted if it came from GPS, tested against every fence and compared with
 * the previous result. The result becomes status codes that are posted to the main thread for
 * registered GeofenceListeners. When an interest PendingIntent is set, it is also sent on enter or
 * leave transitions that match the event mask. stop only unregisters, so state persists until the
 * next start.
 */
package com.meituan.mars.android.libmain.geofence;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.meituan.mars.android.libmain.MtLocation;
import com.meituan.mars.android.libmain.MtLocationManager;
import com.meituan.mars.android.libmain.defination.ILocationChangeListener;
import com.meituan.mars.android.libmain.geofence.model.GeoShape;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;

import java.util.ArrayList;

public class GeoFenceClient {
    /**
     * 创建地理围栏成功后首次定位
     */
    public static final int STATUS_FIRST_LOCATE = 0;
    /**
     * 进入围栏
     */
    public static final int STATUS_ENTER_FENCE = 1;
    /**
     * 离开围栏
     */
    public static final int STATUS_LEAVE_FENCE = 2;
    /**
     * 停留在围栏
     */
    public static final int STATUS_STAY_IN = 3;
    /**
     * 停留在围栏外
     */
    public static final int STATUS_STAY_OUT = 4;
    private GeoFenceBuilder.FenceOption fenceOption;
    private MtLocationManager locationManager;
    /**
     * Main-looper handler, so listeners are always called on the UI thread whatever thread
     * delivers the fixes.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * firstLocate is true only between start and the first valid fix. wasInside holds the previous
     * fix's result.
     */
    private boolean firstLocate = false;
    private boolean wasInside = false;// 进入围栏状态
    private ArrayList<GeofenceListener> geofenceListeners = new ArrayList<>();

    GeoFenceClient(GeoFenceBuilder.FenceOption opt) {
        fenceOption = opt;
        locationManager = MtLocationManager.getInstance();
    }

    public void start() {
        resetState();
        // resetState must run before registering so that the first fix after each start is
        // reported as STATUS_FIRST_LOCATE.
        locationManager.requestLocationUpdates("all", 1000L, 0, locationListener);
    }

    public void stop() {
        locationManager.removeUpdates(locationListener);
    }

    private ILocationChangeListener locationListener = new ILocationChangeListener() {
        @Override
        public void onLocationChanged(MtLocation mtLocation) {
            handleLocation(mtLocation);
        }

        @Override
        public void onError(MtLocation mtLocation) {
            LogUtils.d("GeoFenceClient error:" + mtLocation.getMessage());
        }
    };

    private void handleLocation(Location location) {
        if (location == null || !LocationUtils.isValidLocation(location)) {
            LogUtils.d("GeoFenceClient location null");
            return;
        }
        LogUtils.d("GeoFenceClient " + location.getAltitude() + "," + location.getLongitude());

        // Only fixes whose provider is GPS are converted with gps2Mars, and the result is written
        // into the passed location object itself.
        if (location.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {// 只有gps得到的原始坐标要做矫正
            double[] p = LocationUtils.gps2Mars(new double[]{location.getLatitude(), location.getLongitude()});
            location.setLatitude(p[0]);
            location.setLongitude(p[1]);
        }
        // Passing confirmByBss as false lets a polygon also count fixes near its edges, within the
        // fix accuracy, as inside.
        boolean isInside = isInsideAnyFence(location, false);
        // After the first fix, each pair of old and new results maps to one status. For example,
        // wasInside true and isInside false gives STATUS_LEAVE_FENCE.
        if (!firstLocate) {
            //第一次之后才可以判断
            if (isInside && !wasInside) {
                postStatus(STATUS_ENTER_FENCE);
            } else if (!isInside && wasInside) {
                postStatus(STATUS_LEAVE_FENCE);
            } else if (isInside && wasInside) {
                postStatus(STATUS_STAY_IN);
            } else if (!isInside && !wasInside) {
                postStatus(STATUS_STAY_OUT);
            }
        } else {
            // The first fix posts two statuses in order: STATUS_FIRST_LOCATE, then STAY_IN or
            // STAY_OUT.
            postStatus(STATUS_FIRST_LOCATE);
            if (isInside) {
                postStatus(STATUS_STAY_IN);
            } else if (!isInside) {
                postStatus(STATUS_STAY_OUT);
            }
        }

        //如果用户设置PendingIntent，且满足PendingIntent的触发条件则触发
        if (fenceOption.interestIntent != null) {
            try {
                // wasInside is false at the first fix, so a first fix inside a fence sends the
                // intent when the IN bit is set.
                if (((isInside && !wasInside && hasEvent(GeoFenceBuilder.FENCE_EVENT_IN))
                    || (!isInside && wasInside && hasEvent(GeoFenceBuilder.FENCE_EVENT_OUT)))) {
                    // Send failures, such as a cancelled intent, are caught and logged so that
                    // fence tracking continues.
                    fenceOption.interestIntent.send();
                }
            } catch (Throwable throwable) {
                LogUtils.log(getClass(), throwable);
            }
        }
        // Updated last so that both the status and the intent checks above compare against the
        // previous fix.
        wasInside = isInside;
        firstLocate = false;
    }

    private final boolean hasEvent(int event) {
        // True only when every bit of event is set. With eventMask 3, hasEvent(2) is 3&2=2, so
        // true; with eventMask 1, 1&2=0, so false.
        return (fenceOption.eventMask & event) == event;
    }

    private void postStatus(final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyListeners(what);
            }
        });
    }

    private void resetState() {
        firstLocate = true;
        wasInside = false;
    }

    private boolean isInsideAnyFence(Location location, boolean confirmByBss) {
        for (GeoShape fence : fenceOption.fences) {
            if (fence.containsLocation(location, confirmByBss)) {
                return true;
            }
        }
        return false;
    }

    public void addGeoFence(GeoShape geoFence) throws IllegalArgumentException {
        fenceOption.addFence(geoFence);
    }

    public void removeGeoFence(GeoShape geoFence) {
        fenceOption.removeFence(geoFence);
    }

    private void notifyListeners(Integer status) {
        // Delivery happens only on the main thread, and postStatus always runs it there through
        // handler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            try {
                // Locking the list keeps register and remove calls from other threads from
                // changing it during the loop.
                synchronized (geofenceListeners) {
                    for (GeofenceListener geofenceListener : geofenceListeners) {
                        geofenceListener.onGeofenceChanaged(status);
                    }
                }
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
            }
        }
    }

    public void registerGeofenceListener(GeofenceListener listener) {
        synchronized (geofenceListeners) {
            geofenceListeners.add(listener);
        }
    }

    public void removeGeofenceListener(GeofenceListener listener) {
        synchronized (geofenceListeners) {
            geofenceListeners.remove(listener);
        }
    }
}
