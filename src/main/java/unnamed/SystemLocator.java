/*
 * Turns Android platform location updates into MtLocation fixes for the shared locator pipeline.
 * The constructor registers a passive listener that feeds raw fixes, plus sensor data when
 * available, into the updater. onStart subscribes gpsListener to either the network or the GPS
 * provider, and onStop unsubscribes it. gpsListener converts each fix's coordinates and builds an
 * MtLocation that keeps the raw values in its extras, then hands it to dispatchLocation. The
 * passive registration made in the constructor is not removed by onStop.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.meituan.mars.android.libmain.MtLocation;
import com.meituan.mars.android.libmain.MtLocationManager;
import com.meituan.mars.android.libmain.log.Alog;
import com.meituan.mars.android.libmain.offline.Geohash;
import com.meituan.mars.android.libmain.provider.GpsInfo;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;

/**
 * 原生Location接口, 提供GPS和Network定位
 */
public class SystemLocator extends BaseLocator {

    /**
     * Fetched from the context in the constructor, and fetched again in onStart if it is null.
     */
    private LocationManager systemLocationManager;
    private com.meituan.mars.android.libmain.updater.h updater;
    private com.meituan.mars.android.libmain.provider.s naviInfoProvider;

    @SuppressLint("MissingPermission")
    public SystemLocator(Context context, MtLocationManager locationManager, String channel) {
        super(context, locationManager);
        systemLocationManager = (LocationManager) context.getSystemService(Context
                .LOCATION_SERVICE);
        updater = new com.meituan.mars.android.libmain.updater.h(context, channel);
        // passiveListener is already non-null here even though it is declared below, because
        // instance field initializers run before the constructor body that follows super(...).
        // Updates come at most every 1000 ms with no minimum distance, on the looper from
        // f.a().c(). A failure such as a missing permission is only logged.
        try {
            // 注册位置接口，定位精度未知,不一定是GPS
            systemLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
                    1000, 0, passiveListener, com.meituan.mars.android.libmain.utils.f
                            .a().c());
        } catch (Throwable e) {
            LogUtils.log(e);
        }

        // If construction fails, the provider stays null and the passive listener passes null
        // sensor data.
        try {
            naviInfoProvider = new com.meituan.mars.android.libmain.provider.s(context,
                    com.meituan.mars.android.libmain.utils.f.a().c());
            naviInfoProvider.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LocationListener passiveListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                return;
            }

            com.meituan.mars.android.libmain.provider.s.a currentSensorData = null;
            if (naviInfoProvider != null) {
                currentSensorData = naviInfoProvider.d();
            }

            LogUtils.d("SystemLocator passive mNaviInfoGPSListener got");
            try {
                // updater.a() is tried once when c() is false. The fix is forwarded only if c() is
                // then true; otherwise it is dropped.
                if (!updater.c()) {
                    updater.a();
                }
                if (updater.c()) {
                    updater.a(location, currentSensorData);
                }
            } catch (Throwable e) {
                LogUtils.log(e);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };


    @Override
    @SuppressLint("MissingPermission")
    public void onStart() {
        // Clears the cached last fix before new updates are requested.
        super.onStart();

        try {
            if (systemLocationManager == null) {
                systemLocationManager = (LocationManager) context.getSystemService(Context
                        .LOCATION_SERVICE);
            }
        } catch (Exception e) {
            LogUtils.log(getClass(), e);
        }
        ///start gps/network  update locationInfo.
        if (com.meituan.mars.android.libmain.updater.a.c(context).getBoolean("is_use_gps",
                false) && systemLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // This branch runs only when the is_use_gps flag (default false) is true and the
            // network provider is enabled. For example, flag true with network disabled falls
            // through to the GPS_PROVIDER request below. Both requests use gpsListener with 1000
            // ms and 0 m.
            try {
                systemLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        1000,
                        0,
                        gpsListener,
                        com.meituan.mars.android.libmain.utils.f.a().c());
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
            }
        } else {
            try {
                // Used when the flag is false, in which case isProviderEnabled is never evaluated,
                // or when the network provider is off.
                systemLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        1000,
                        0,
                        gpsListener,
                        com.meituan.mars.android.libmain.utils.f.a().c());
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d("SystemLocator in onStop");
        try {
            // Only gpsListener is removed. The passive listener stays registered, and a later
            // onStart registers gpsListener again.
            systemLocationManager.removeUpdates(gpsListener);
        } catch (Throwable e) {
            Alog.a("SystemLocator ", "removeUpdates exception: " + e.getMessage());
        }
    }


    // Android gps/network 位置接口的LocationListener
    private LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location gpsLocation) {
            if (gpsLocation == null)
                return;
            try {

                com.meituan.mars.android.libmain.provider.f.a(gpsLocation,
                        SystemClock.elapsedRealtime());

                double[] coord = LocationUtils.gps2Mars(new double[]{
                        gpsLocation.getLatitude(),
                        gpsLocation.getLongitude()});

                // A null or empty converted result drops the fix without dispatching anything.
                if (coord == null || coord.length <= 0) {
                    return;
                }
                // Only the "network" provider name is kept. Any other provider, including "gps",
                // becomes "mars", and the extras below then label it "gps".
                String provider = "network".equals(gpsLocation.getProvider()) ? gpsLocation.getProvider() : "mars";
                MtLocation mtLocation = new MtLocation(provider ,0);
                if ("network".equals(mtLocation.getProvider())) {
                    LogUtils.d("SystemLocator " + " network location got");
                }
                GpsInfo gpsinfo = new GpsInfo();
                mtLocation.setLatitude(coord[0]);
                mtLocation.setLongitude(coord[1]);
                mtLocation.setAccuracy(gpsLocation.getAccuracy());
                // The time is the wall-clock time of the callback, not the fix's own time, which
                // is kept in gpsinfo.gpsTime.
                mtLocation.setTime(System.currentTimeMillis());
                mtLocation.setBearing(gpsLocation.getBearing());
                mtLocation.setSpeed(gpsLocation.getSpeed());
                boolean hasAlti = gpsLocation.hasAltitude();
                if (hasAlti) {
                    mtLocation.setAltitude(gpsLocation.getAltitude());
                }
                Bundle extras = mtLocation.getExtras();
                if (extras == null) {
                    extras = new Bundle();
                }

                // gpsinfo and the gpslat/gpslng extras hold the raw platform coordinates, while
                // the MtLocation itself carries the converted ones.
                gpsinfo.speed = gpsLocation.getSpeed();
                gpsinfo.lng = gpsLocation.getLongitude() + "";
                gpsinfo.lat = gpsLocation.getLatitude() + "";
                gpsinfo.acc = gpsLocation.getAccuracy() + "";
                gpsinfo.gpsTime = gpsLocation.getTime() + "";
                if (hasAlti)
                    gpsinfo.alt = gpsLocation.getAltitude() + "";
                extras.putSerializable("gpsInfo", gpsinfo);

                if ("network".equals(mtLocation.getProvider())) {
                    extras.putString("locationType", "network");
                    extras.putString("from", "network");
                } else {
                    extras.putString("locationType", "gps");
                    extras.putString("from", "gps");
                }

                extras.putDouble("gpslat", gpsLocation.getLatitude());
                extras.putDouble("gpslng", gpsLocation.getLongitude());
                LogUtils.d("SystemLocator " + "gps coordinates: "
                        + extras.getDouble("gpslat") + " "
                        + extras.getDouble("gpslng"));

                // The 7-character geohash of the converted position is only logged.
                String geoHashStr7 = Geohash.from(mtLocation.getLatitude(),
                        mtLocation.getLongitude(), 7).toBase32String();
                LogUtils.d("SystemLocator " + "geoHashStr7: " + geoHashStr7 +
                        " lat:" + mtLocation.getLatitude() + "lng:" + mtLocation.getLongitude());
                mtLocation.setExtras(extras);

                LocationUtils.addRegeo2Location(mtLocation);

                dispatchLocation(mtLocation);
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
                Alog.a("SystemLocator ", "onLocationChanged exception: " + e.getMessage());
                // Any exception while building the fix still dispatches an MtLocation constructed
                // with 8 in place of the converted fix.
                dispatchLocation(new MtLocation(8));
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

}
