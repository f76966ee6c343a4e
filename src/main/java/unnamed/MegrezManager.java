/*
 * Runs an inertial tracking session on top of the engine MegrezInit brings up. start broadcasts
 * the start event, asks SensorAPI for updates from the given starting point, caches each received
 * fix in lastLocation, and starts a repeating timer that broadcasts the cached fix as a running
 * location. stop broadcasts the stop, removes the request, clears the cache and halts the timer.
 * Every public entry point first checks MegrezInit.isReady and does nothing when the engine is not
 * ready.
 */
package unnamed;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.RequestConfig;
import com.meituan.android.common.locate.megrez.library.SensorAPI;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.request.RequestListener;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.mars.android.libmain.utils.ScheduledTimer;
import com.meituan.mars.android.libmain.utils.TaskExecutor;

/**
 * 惯性定位业务模块
 */
public class MegrezManager {
    /**
     * Created once and reused, so stop hands removeUpdate the same object that requestUpdate
     * received.
     */
    private static RequestListener listener;
    private static InertialLocation lastLocation;
    /**
     * Built once on the task executor's handler; each start restarts it and each stop halts it.
     */
    private static ScheduledTimer scheduler;

    public synchronized static boolean isReady() {
        return MegrezInit.isReady();
    }

    /**
     * @param location 起点
     * @param degree    角度
     * @param flag    标识符
     */
    public synchronized static boolean start(Location location, double degree, int flag) {
        // When not ready it returns false before broadcasting anything, so no MegStart record is
        // written.
        if (!isReady()) {
            return false;
        }
        LogUtils.d("MegrezManager start");

        // Broadcast before the request, so the logger flushes its GPS buffer and writes MegStart
        // ahead of any running record.
        ListenerBroadcaster.getInstance().onStart(location, degree, flag);

        final RequestConfig.StartLocation startLocation = new RequestConfig.StartLocation(location, degree, flag, 0.0);

        RequestConfig config = new RequestConfig(false, 500L,
                startLocation
        );
        if (listener == null) {
            listener = new RequestListener() {
                @Override
                public void onDataReceive(InertialLocation loc) {
                    // A null fix is ignored, which keeps the previous cached fix.
                    if (loc == null) {
                        return;
                    }
                    LogUtils.d("MegrezManager onDataReceive:" + loc.getLatitude() + "," + loc.getLongtitude());
                    lastLocation = loc;
                }

                @Override
                public void onInnerErrorHappend(int errorId) {
                    ListenerBroadcaster.getInstance().onInnerError(errorId);
                }

                @Override
                public void onPdrStart() {
                }

                @Override
                public void onPdrStop() {
                }
            };
        }
        // start returns this result, but the timer below starts even when the request fails.
        boolean isStart = SensorAPI.getInstance().requestUpdate(config, listener);
        LogUtils.d("MegrezManager start" + isStart);
        if (scheduler == null) {
            scheduler = new ScheduledTimer(TaskExecutor.getInstance().getHandler())
                    .setRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Each tick broadcasts getCurrentLocation, which is null until the
                            // first fix arrives or when the engine is not ready; the logger skips
                            // null locations.
                            ListenerBroadcaster.getInstance().onRunningLocation(getCurrentLocation());
                        }
                    }).setInterval(1000L);
        }
        scheduler.start();

        return isStart;
    }

    /**
     * @param message 停止原因
     */
    public synchronized static boolean stop(String message) {
        if (!isReady()) {
            return false;
        }
        // Broadcast first, so the MegStop record is written before the request is removed.
        ListenerBroadcaster.getInstance().onMegStop(message);
        SensorAPI.getInstance().removeUpdate(listener);
        // Clearing the cache makes getAltitude return 0 and keeps a later session from reporting
        // an old fix.
        lastLocation = null;
        if (scheduler != null) {
            scheduler.stop();
        }
        return true;
    }

    /**
     * 获取中间输出
     */
    public synchronized static InertialLocation getCurrentLocation() {
        if (!isReady()) {
            return null;
        }
        LogUtils.d("MegrezManager getCurrentLocation");
        return lastLocation;
    }

    /**
     * 监听GPS数据
     */
    public static void onPassiveGps(Location location) {
        if (!isReady()) {
            return;
        }
        // location must not be null, because its coordinates are read for this debug line before
        // anything else.
        LogUtils.d("MegrezManager onPassiveGpsGot:" + location.getLatitude() + "," + location.getLongitude());
        ListenerBroadcaster.getInstance().onGpsLocation(location);
    }

    /**
     * Returns 0 when the engine is not ready or no fix has arrived, which looks the same as a real
     * altitude of 0. The field is read once into a local, so a stop that clears it cannot cause a
     * null dereference here.
     */
    public static float getAltitude() {
        if (!isReady()) {
            return 0.0f;
        }
        InertialLocation loc = lastLocation;
        if (loc == null) {
            return 0.0f;
        }
        float alt = (float)loc.getAltitude();
        LogUtils.d("MegrezManager getAltitude:" + alt);
        return alt;
    }

}
