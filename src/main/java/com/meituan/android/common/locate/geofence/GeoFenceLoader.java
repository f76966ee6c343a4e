/*
 * A Loader that reports geofence status codes, driven by an instant location loader that it
 * creates and then starts and stops with its own loading. Each location is posted to
 * FakeMainThread, converted from GPS to Mars coordinates when the GPS provider supplied it, and
 * tested against the option's fence list. That result is compared with the previous in-fence state
 * to pick an enter, leave, stay-in or stay-out code, which is posted to the main thread for
 * delivery. The first fix after onStartLoading sends a first-locate code followed by stay-in or
 * stay-out, and entering or leaving can also fire the option's PendingIntent.
 */
package com.meituan.android.common.locate.geofence;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.mars.android.libmain.geofence.model.GeoShape;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

public class GeoFenceLoader extends Loader<Integer> {

    /**
     * Results are posted through this handler because deliverResult ignores calls made off the
     * main thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    //用于判断状态的变量；
    private boolean state_isFirstLocate = false;
    /**
     * initState resets both flags on each start; state_isFirstLocate stays true until the first
     * valid location is handled.
     */
    private boolean state_isInFence = false;

    //传递给业务端的返回参数：
    public static final int STATUS_FIRST_LOCATE = 0;
    public static final int STATUS_ENTER_FENCE = 1;
    public static final int STATUS_LEAVE_FENCE = 2;
    public static final int STATUS_STAY_IN = 3;
    public static final int STATUS_STAY_OUT = 4;

    private Context context;
    private GeoFenceLoaderBuilder.GeoFenceOption mOption;
    // 使用即时定位拿到当前 location
    private Loader<Location> instantLocationLoader;

    GeoFenceLoader(Context context, LocationLoaderFactory locationLoaderFactory, GeoFenceLoaderBuilder.GeoFenceOption option) {
        super(context);
        this.context = context;
        this.mOption = option;
        // Without a loadConfig the factory's default settings for the instant strategy are used.
        if (option.loadConfig == null)
            instantLocationLoader = locationLoaderFactory.createLocationLoader(context, LocationLoaderFactory.LoadStrategy.instant);
        else
            instantLocationLoader = locationLoaderFactory.createLocationLoader(context, LocationLoaderFactory.LoadStrategy.instant, option.loadConfig);

        instantLocationLoader.registerListener(0, new OnLoadCompleteListener<Location>() {

            @Override
            public void onLoadComplete(Loader<Location> loader, final Location location) {
                // Moving to FakeMainThread means every onLocationGot call, and the state flags it
                // updates, runs on that one thread.
                FakeMainThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        onLocationGot(location);
                    }
                });
            }

        });
    }

    private void onLocationGot(Location location) {
        if (location == null
                || !LocationUtils.isValidLatLon(location))
            return;
        // Only GPS fixes are converted; locations from other providers are tested as they arrive.
        if(location.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
            double[] latlng = LocationUtils.gps2Mars(new double[]{location.getLatitude(), location.getLongitude()});
            location.setLatitude(latlng[0]);
            location.setLongitude(latlng[1]);
        }
        boolean isInFence = isPointInFenceList(location,false);
        if (!state_isFirstLocate){
            if (isInFence && !state_isInFence){
                deliverResultWrapper(STATUS_ENTER_FENCE);
            } else if (!isInFence && state_isInFence){
                deliverResultWrapper(STATUS_LEAVE_FENCE);
            } else if (isInFence && state_isInFence){
                deliverResultWrapper(STATUS_STAY_IN);
            } else if (!isInFence && !state_isInFence){
                deliverResultWrapper(STATUS_STAY_OUT);
            }
        } else {
            // On the first fix no enter or leave code is sent: a fix inside a fence gives
            // FIRST_LOCATE followed by STAY_IN.
            deliverResultWrapper(STATUS_FIRST_LOCATE);
            if (isInFence){
                deliverResultWrapper(STATUS_STAY_IN);
            } else if (!isInFence){
                deliverResultWrapper(STATUS_STAY_OUT);
            }
        }

        //pendingIntent
        if (mOption.pendingIntent != null && ( isInFence && !state_isInFence
                && isEventInterest(1)
                || !isInFence && state_isInFence
                && isEventInterest(2)))
        {
            try {
                mOption.pendingIntent.send();
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
            }
        }

        // The state is updated only after the comparisons above, which need the previous value.
        state_isInFence = isInFence;
        state_isFirstLocate = false;
    }

    private final boolean isEventInterest(int event){
        // Bit test on the event mask: with eventType 3, 3 & 2 == 2, so leave events count.
        return (mOption.eventType & event) == event;
    }

    private void deliverResultWrapper(final int StatusType) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                deliverResult(StatusType);
            }
        });
    }

    private void initState() {
        state_isFirstLocate = true;
        state_isInFence = false;
    }

    private boolean isPointInFenceList(Location location, boolean isBorderPass){
        // Any one containing shape is enough; with an empty fence list every location counts as
        // outside.
        for (GeoShape shape: mOption.fenceList) {
            if (shape.containsLocation(location, isBorderPass)){
                return true;
            }
        }
        return false;
    }

    /**
     * 监听地理围栏
     */
    public void addGeoFence(GeoShape geoShape) throws IllegalArgumentException {
        mOption.addGeoFence(geoShape);
    }

    /**
     * 移除地理围栏
     */
    public void removeGeoFence(GeoShape geoShape) {
        mOption.removeGeoFence(geoShape);
    }

    // override the deliver mechanism
    @Override
    public void deliverResult(Integer integer) {
        // Calls from other threads are dropped without notice, and exceptions from the superclass
        // are logged rather than thrown.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()){
            try {
                super.deliverResult(integer);
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
            }
        }
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Resetting state before starting the location loader makes the next fix count as a first
        // locate.
        initState();
        instantLocationLoader.startLoading();
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        instantLocationLoader.stopLoading();
    }
}
