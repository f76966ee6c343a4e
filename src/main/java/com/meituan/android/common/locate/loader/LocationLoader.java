/*
 * Connects the shared MasterLocator to an Android Loader. When loading starts, it registers as a
 * listener and schedules timeout, interval and first-GPS-wait messages on a handler bound to the
 * FakeMainThread looper, and it may push an early result from the full-speed locator. Incoming
 * fixes reach onLocationGot, where the LocationStrategy decides whether to accept each one and
 * whether to deliver it now or keep it in cachedLocation for a later timed delivery. Every
 * delivery passes through deliverLocationResult, which posts deliverResult to a dispatch looper or
 * the main thread and then stops loading unless the strategy is an Instant. onStopLoading removes
 * the listener and the pending messages.
 */
package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.api.InnerApiTimes;
import com.meituan.android.common.locate.loader.strategy.Instant;
import com.meituan.android.common.locate.loader.strategy.Newest;
import com.meituan.android.common.locate.loader.strategy.Timer;
import com.meituan.android.common.locate.locator.FullSpeedLocator;
import com.meituan.android.common.locate.log.AlogStorage;
import com.meituan.android.common.locate.platform.babel.CategoryConstant;
import com.meituan.android.common.locate.platform.babel.TimeMonitorContainer;
import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.platform.sniffer.SnifferErrorProvider;
import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.provider.GearsHeadingForceAppender;
import com.meituan.android.common.locate.provider.OfflineProvider;
import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.uuid.DeviceUuid;
import com.meituan.uuid.UuidListener;

public class LocationLoader extends Loader<Location> implements LocationInfo.LocationInfoListener {

    private static final String TAG = "LocationLoader ";

    private static final String LOG_TAG = "load";

    /**
     * What codes for loaderHandler; onStartLoading checks hasMessages before sending the timeout,
     * interval and first-GPS codes, so starting twice does not queue a second copy of them.
     */
    private final int MSG_START_SCAN_WIFI = 1;
    private final int MSG_SECOND_WAITING_TIMEOUT = 2;
    private final int MSG_INTERVAL_DELIVER = 3;
    private final int MSG_GPS_FIX_FIRST_TIME = 4;

    /**
     * Handler on the looper passed to the four-argument constructor, used for result callbacks; it
     * stays null with the other constructor or a null looper, and onStopLoading clears it, after
     * which callbacks go to mainThreadHandler.
     */
    private Handler mDispatchWorker;
    /**
     * Fallback target for result callbacks and the thread on which checkCurrentLoadState calls
     * stopLoading.
     */
    private Handler mainThreadHandler;
    /**
     * LoaderHandler on the FakeMainThread looper, so the timeout, interval and first-GPS
     * deliveries all run on that looper's thread.
     */
    private Handler loaderHandler;
    private Context context;
    private LocationStrategy adopter;
    private MasterLocator masterLocator;
    /**
     * Elapsed-realtime start of the current load; onLocationGot compares it with
     * getGpsFixFirstWait to decide whether a fix must still wait for GPS, and onStopLoading resets
     * it to 0.
     */
    private long startLoadingTime = 0;
    /**
     * Last location handed to deliverLocationResult; null before the first delivery and after a
     * null delivery, which onLocationGot reads as nothing delivered yet.
     */
    private Location deliverLocation;
    /**
     * Latest accepted fix, used by the timeout, interval and first-GPS deliveries when no fresher
     * result is sent; onStopLoading clears it only for Timer strategies.
     */
    private Location cachedLocation;
    /**
     * Location written back to OfflineProvider's OfflineSeek on stop; read from it on start and
     * replaced by every delivered location that passes locCorrect.
     */
    private Location offlineStartLocation;
    private boolean isUseGps = true;
    // 是否要方向修正
    private boolean isGearsNeedBearingForce = false;
    private long lastLogLocationTime = 0;
    private long logLocationCount = 0;
    /**
     * Business id used to tag sniffer reports; stays "unKnown" unless the strategy is a
     * BaseLocationStrategy.
     */
    private String mBizName = "unKnown";

    /**
     * Handlers and strategy flags are set up synchronously, but masterLocator is assigned only
     * when the task posted to FakeMainThread runs, so it is null until then.
     */
    public LocationLoader(Context context, MasterLocator masterLocator, LocationStrategy adopter) {
        super(context);
        build(context, adopter);
        FakeMainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                init(context, masterLocator);
            }
        });
    }

    /**
     * Same as the three-argument constructor, plus mDispatchWorker on the given looper, which
     * receives result callbacks while that looper's thread is alive.
     */
    public LocationLoader(Context context, MasterLocator masterLocator, LocationStrategy adopter, Looper looper) {
        super(context);
        if (looper != null) {
            mDispatchWorker = new Handler(looper);
        }
        build(context, adopter);
        FakeMainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                init(context, masterLocator);
            }
        });
    }

    public LocationStrategy getAdopter() {
        return adopter;
    }

    public boolean isUseGps() {
        return isUseGps;
    }

    /**
     * For a strategy that is not a BaseLocationStrategy, mBizName and isUseGps keep their
     * defaults, and the unconditional cast in the second block throws; the exception is only
     * logged, so the bearing flag stays false.
     */
    private void build(Context context, LocationStrategy adopter) {
        this.adopter = adopter;
        this.context = context;
        try {
            if (adopter instanceof BaseLocationStrategy) {
                mBizName = ((BaseLocationStrategy) adopter).getBusinessId();
            }
            loaderHandler = new LoaderHandler(FakeMainThread.getInstance().getLooper());
            mainThreadHandler = new Handler(context.getMainLooper());
            if (adopter instanceof BaseLocationStrategy) {
                isUseGps = ((BaseLocationStrategy) adopter).isNeedGps;
            }
        } catch (Throwable e) {
            LogUtils.log(e);
        }
        // Kept in its own try so that a failed cast loses only the bearing flag and not the
        // handlers created above.
        try {
            isGearsNeedBearingForce = ((BaseLocationStrategy) adopter).isGearsResultNeedBearingForce;
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }

    public void init(Context context, MasterLocator masterLocator) {
        this.masterLocator = masterLocator;
    }

    /**
     * Tries to deliver a result from the process-wide FullSpeedLocator before the normal listener
     * does. It prefers the locator's cached LocationInfo, then a location built from its raw data,
     * and otherwise restarts it if it has not located yet. All of this runs only when fast locate
     * is enabled, the lock is free, this is the main process, and the locator exists and has not
     * delivered yet. Results go through onLocationGot on LocateThreadPool, so the strategy still
     * decides whether they are accepted.
     */
    private void fullspeedLocate(final long starttime) {
        LogUtils.d("fslocator:fullspeedLocate.sEnableFastLocate=" + LocationUtils.sEnableFastLocate);
        if (!LocationUtils.sEnableFastLocate) {
            return;
        }
        // tryLock skips the whole step, rather than blocking the start of loading, when another
        // thread already holds the delivering lock.
        if (FullSpeedLocator.sLockFullSpeedDelivering.tryLock()) {
            //需要在主进程
            //fs locator开启
            //本次定位没有提交结果
            if (context != null && ProcessInfoProvider.getInstance(context).isInMainProcess()
                    && FullSpeedLocator.get() != null && !FullSpeedLocator.sDelivered) {
                if (FullSpeedLocator.getCachedLocation() != null) {
                    try {
                        LocateThreadPool.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                //fs locator缓存的定位结果
                                LocationInfo cachedLocation = FullSpeedLocator.getCachedLocation();
                                if (cachedLocation != null) {
                                    onLocationGot(cachedLocation);
                                }
                            }
                        });
                    } catch (Throwable e) {
                        FullSpeedLocator.log(LOG_TAG + e.getMessage());
                    }
                } else if (FullSpeedLocator.getRawLocation() != null) {
                    try {
                        //由原始数据构建的mtLocation
                        final MtLocation loc = FullSpeedLocator.get().getNetProvider().build(FullSpeedLocator.getRawLocation());
                        if (loc != null) {
                            LocateThreadPool.getInstance().submit(new Runnable() {
                                @Override
                                public void run() {
                                    if (LocationUtils.isValidLatLon(loc)) {
                                        Location location = new Location(loc);
                                        // Wrapped with the loading start time passed in and the
                                        // current elapsed time, so the strategy sees how long the
                                        // fix took.
                                        LocationLoader.this.onLocationGot(new LocationInfo(location, false, starttime, SystemClock.elapsedRealtime()));
                                    }
                                }
                            });
                        }
                    } catch (Throwable e) {
                        FullSpeedLocator.log(LOG_TAG + e.getMessage());
                    }

                } else {
                    try {
                        //如果没有cache和本次rawdata，那么只需要检查fs locator是否已定位
                        if (!FullSpeedLocator.isLocated()) {
                            LocateThreadPool.getInstance().submit(new Runnable() {
                                @Override
                                public void run() {
                                    //再次启动fs locator
                                    FullSpeedLocator.get().start(context, true);
                                }
                            });
                        }

                    } catch (Throwable e) {
                        FullSpeedLocator.log(LOG_TAG + e.getMessage());
                    }
                }
            }
            // Released on the same thread that acquired it; each branch catches its own
            // exceptions.
            FullSpeedLocator.sLockFullSpeedDelivering.unlock();
        }
    }

    @Override
    protected void onStartLoading() {

        //开始定位上报
        SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("_sniffer_module_loader_biz",
                mBizName + "_type_loader_start"));
        LogUtils.d("LocationLoader onStartLoading");
        long currentTimeMillis = System.currentTimeMillis();
        TimeMonitorContainer.getInstance().getTimeMonitor("locator_first_locate")
                .record(CategoryConstant.FirstLocate.sBusinessLocate.startTag(), String.valueOf(currentTimeMillis));

        TimeMonitorContainer.getInstance().getTimeMonitor("locate_startup_perf").record("startloadertime",
                String.valueOf(currentTimeMillis));


        //检查是否有定位权限
        try {
            // The check can be switched off through the shared preference
            // "enable_permcheck_inload", which defaults to true.
            if (ConfigCenter.getSharePreference().getBoolean("enable_permcheck_inload", true)) {
                String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
                if (!LocationUtils.isLocationServiceStart(context) || !LocationUtils.checkPermissions(context, permissions)) {
                    LocateLogUtil.log2Logan("locatesdk no permision of coarse and fine_location");
                    SnifferErrorProvider.appendError("location service close no perm", 1);
                    // The null result is delivered from the pool thread, so onStartLoading itself
                    // returns without waiting for it.
                    LocateThreadPool.getInstance().submit(new Runnable() {

                        @Override
                        public void run() {
                            deliverLocationResult(null);
                            snifferReport(null);
                            LocationUtils.recordHolderHasSignal(null);
                        }
                    });
                    LogUtils.d("LocationLoader Location service close no perm");
                    // An Instant strategy keeps loading after the null delivery, so it can still
                    // pick up a fix if service or permission becomes available.
                    if (!(adopter instanceof Instant)) {
                        return;
                    }
                }
            }
        } catch (Throwable t) {
            LogUtils.log(t);
        }

        // Set before fullspeedLocate so its early result and the GPS-wait check in onLocationGot
        // both measure from the same start.
        startLoadingTime = SystemClock.elapsedRealtime();
        fullspeedLocate(startLoadingTime);

        FakeMainThread.getInstance().post(new Runnable() {

            @Override
            public void run() {
                TimeMonitorContainer.getInstance().getTimeMonitor("locator_first_locate")
                        .record(new CategoryConstant.FirstLocate().startTag(),
                                String.valueOf(System.currentTimeMillis()));

                if (OfflineProvider.getOfflineSeek() != null) {//OfflineSeek已开启

                    //离线定位 获取OfflineSeek内部保存的定位结果
                    offlineStartLocation = OfflineProvider.getOfflineSeek().getOfflineStartLocation();//读取离线定位缓存

                    LogUtils.d("LocationLoader onStartLoading() -> OfflineProvider.getOfflineSeek() != null");
                    LogUtils.d("LocationLoader onStartLoading() -> offlineStartLocation = " + String.valueOf(offlineStartLocation));
                } else {
                    LogUtils.d("LocationLoader onStartLoading（）时 offlineSeek为空");
                }

                LogUtils.d("LocationLoader Locate Strategy " + (adopter == null ? "null" : adopter.getClass().getSimpleName()));

                //设置定位策略
                if (adopter instanceof Instant) {//单次精确定位
                    loaderHandler.sendEmptyMessage(MSG_START_SCAN_WIFI);
                } else if (adopter instanceof Newest) {
                    ((Newest) adopter).updateLoadTime();
                }

                //添加方向修正
                if (isGearsNeedBearingForce) {
                    GearsHeadingForceAppender.getInstance().start();
                }

                //根据定位策略不同,设置不同的间隔时间
                masterLocator.setGpsInfo(adopter.getGpsTimeGap(), adopter.getGpsDistanceGap());

                LogUtils.d("gpsTimeGap = " + adopter.getGpsTimeGap() + " gpsDistanceGap = " + adopter.getGpsDistanceGap());
                LogUtils.d("adopter.getBusinessId: " + mBizName);
                LocateLogUtil.log2Logan(" LocationLoader onStartLoading adopter=" + adopter.getName());

                //注册定位监听
                masterLocator.addListener(LocationLoader.this, false, isUseGps);

                //设置超时参数
                if (!loaderHandler.hasMessages(MSG_SECOND_WAITING_TIMEOUT) && !(adopter instanceof Timer)) {
                    LogUtils.d("LocationLoader startLoading and send Message " + loaderHandler.toString());
                    LogUtils.d("adopter LocationTimeout :" + adopter.getLocationTimeout());
                    //超时后提交缓存的定位结果
                    loaderHandler.sendEmptyMessageDelayed(MSG_SECOND_WAITING_TIMEOUT, adopter.getLocationTimeout());
                }

                //只在启动时 发起一次Timer策略的消息 后面按提交间隔循环
                if (adopter instanceof Timer && !loaderHandler.hasMessages(MSG_INTERVAL_DELIVER)) {
                    loaderHandler.sendEmptyMessage(MSG_INTERVAL_DELIVER);
                }

                //设置第一次gps定位时间
                long gpsFixFirstWait = adopter.getGpsFixFirstWait();
                // A wait of 0 disables it; with 3000, the handler delivers cachedLocation 3 s
                // after start, unless onStopLoading removes the message first.
                if (!loaderHandler.hasMessages(MSG_GPS_FIX_FIRST_TIME) && gpsFixFirstWait != 0) {
                    //handler 的MSG_GPS_FIX_FIRST_TIME 在onStopLoading中被移除
                    LogUtils.d("LocationLoader gps fix first time: " + gpsFixFirstWait);
                    loaderHandler.sendEmptyMessageDelayed(MSG_GPS_FIX_FIRST_TIME, gpsFixFirstWait);
                }

            }
        });
    }

    @Override
    protected void onStopLoading() {
        FakeMainThread.getInstance().post(new Runnable() {

            @Override
            public void run() {
                // While the locate screen lock is set, an Instant loader keeps its listener and
                // pending messages, so it goes on receiving results.
                if (LocationUtils.getLocateScreenLock() && adopter instanceof Instant) {
                    return;
                }

                LogUtils.d("onStopLoading");

                if (OfflineProvider.getOfflineSeek() != null) {//OfflineSeek已开启
                    OfflineProvider.getOfflineSeek().updateOfflineStartLocation(offlineStartLocation);//更新离线定位参数
                    LogUtils.d("LocationLoader onStopLoading()时：OfflineSeekProvider.getOfflineSeek()！=null" + " & offlineStartLocation=" + String.valueOf(offlineStartLocation));
                } else {
                    LogUtils.d("LocationLoader onStopLoading()时：OfflineSeekProvider.getOfflineSeek()=null ");
                }

                LocateLogUtil.log2Logan("LocationLoader::onStopLoading::adopter=" + adopter.getName());
                masterLocator.removeListener(LocationLoader.this);
                loaderHandler.removeMessages(MSG_SECOND_WAITING_TIMEOUT);
                if (adopter instanceof Instant) {
                    loaderHandler.removeMessages(MSG_START_SCAN_WIFI);
                }
                if (adopter instanceof Timer) {
                    // Dropping the cache keeps a restarted Timer loader from sending an old fix on
                    // its first tick.
                    cachedLocation = null;
                    loaderHandler.removeMessages(MSG_INTERVAL_DELIVER);
                }
                if (adopter.getGpsFixFirstWait() != 0) {
                    loaderHandler.removeMessages(MSG_GPS_FIX_FIRST_TIME);
                }

                if (isGearsNeedBearingForce) {
                    GearsHeadingForceAppender.getInstance().stop();
                }
            }
        });
        mDispatchWorker = null;
        startLoadingTime = 0;
    }

    @Override
    public boolean onLocationGot(LocationInfo locationInfo) {
        LogUtils.d("LocationLoader onLocationGot");
        if (locationInfo == null) {
            LogUtils.d("LocationLoader location is null and ts :" + SystemClock.elapsedRealtime());
            return false;
        }

        if (locationInfo.location == null) {
            LogUtils.d("LocationLoader onLocationGot location is null");
        } else {
            LogUtils.d("LocationLoader  locationInfo from = " + (locationInfo.location.getExtras() == null ? null : locationInfo.location.getExtras().get("from")));
        }

        if (adopter.adopt(locationInfo)) {
            //adopt适配新位置
            if (adopter instanceof Timer) {
                // First accepted fix for a Timer is delivered at once, instead of waiting for the
                // next interval tick.
                if (deliverLocation == null) {
                    LogUtils.d("no wait first time accurate success");
                    sendOutResult(locationInfo.location);
                    // Restarting the interval counts the next tick from this delivery; with an
                    // interval of 60000, the next cached delivery comes 60 s after this one.
                    restartIntervalDeliver();
                }
                cachedLocation = locationInfo.location;
            } else {
                long gpsFixFirstWait = adopter.getGpsFixFirstWait();
                if (LocationUtils.isValidLatLon(locationInfo.location)) {
                    LogUtils.d("LocationLoader onLocationGot update cache");
                    cachedLocation = locationInfo.location;
                } else {
                    LogUtils.d("LocationLoader onLocationGot update error");
                    // A fix with invalid coordinates is sent out at once, without being cached, so
                    // the caller sees the failed result.
                    sendOutResult(locationInfo.location);
                }
                //还未提交过结果 并且在gps第一次定位等待时间内
                if (deliverLocation == null && ((SystemClock.elapsedRealtime() - startLoadingTime) < gpsFixFirstWait) && locationInfo.location != null && !"mars".equals(locationInfo.location.getProvider())) {//MARS定位直接提交，否则等待第一次gps定位
                    LogUtils.d("wait for first gps fix");
                    LocateLogUtil.log2Logan(" locationloader::return because wait gps gpsFixFirstWait=" + gpsFixFirstWait);
                    return true;
                } else {
                    LogUtils.d("no wait");
                    if (LocationUtils.isValidLatLon(locationInfo.location)) {
                        LogUtils.d("LocationLoader no wait");
                        sendOutResult(locationInfo.location);
                    }
                }
            }
            return adopter instanceof Instant;
        }
        return true;
    }

    /**
     * Replaces any pending interval tick with one delayed by getDeliverInterval; does nothing
     * while loaderHandler is null.
     */
    private void restartIntervalDeliver() {
        if (loaderHandler != null) {
            if (loaderHandler.hasMessages(MSG_INTERVAL_DELIVER)) {
                loaderHandler.removeMessages(MSG_INTERVAL_DELIVER);
            }
            loaderHandler.sendEmptyMessageDelayed(MSG_INTERVAL_DELIVER, adopter.getDeliverInterval());
        }
    }

    /**
     * 0 when bearing correction is off; otherwise the heading kept by GearsHeadingForceAppender.
     */
    public float getCurrentHeading() {
        if (!isGearsNeedBearingForce) {
            return 0.f;
        }
        return GearsHeadingForceAppender.getInstance().getCurrentHeading();
    }

    private void snifferReport(Location location) {
        SnifferReporter.error(location, adopter);
    }

    /**
     * Updates the cache and offline start point, stamps timing monitors, and posts the callback
     * task, preferring mDispatchWorker and falling back to the main thread. Then it records
     * deliverLocation and, for Instant strategies, restarts the timeout. A null location is still
     * delivered to the Loader.
     */
    private void deliverLocationResult(final Location location) {
        LogUtils.d("LocationLoader  enter sendOutResult ");

        if (location == null) {
            LogUtils.d("LocationLoader deliverResult location is null");
        } else if (!LocationUtils.locCorrect(location) || "mars".equalsIgnoreCase(location.getProvider()) || (adopter instanceof Timer)) {

        } else {
            cachedLocation = location;
            if (LocationUtils.locCorrect(location)) {
                offlineStartLocation = location;
            }
        }
        //更新离线定位
        if (LocationUtils.locCorrect(location)) {
            offlineStartLocation = location;
        }

        try {
            if (isGearsNeedBearingForce) {
                GearsHeadingForceAppender.getInstance().appendHeadingInfo(location);
            }
        } catch (Throwable t) {
            LogUtils.log(t);
        }

        long currentTimeMillis = System.currentTimeMillis();
        TimeMonitorContainer.getInstance().getTimeMonitor("locator_first_locate")
                .record(new CategoryConstant.FirstLocate().costTag(),
                        String.valueOf(currentTimeMillis));

        TimeMonitorContainer.getInstance().getTimeMonitor("locate_startup_perf").record("posttasktime",
                String.valueOf(currentTimeMillis));

        //定位回调任务
        final Runnable deliverTask = new Runnable() {

            @Override
            public void run() {
                TimeMonitorContainer.getInstance().getTimeMonitor("locator_first_locate")
                        .end(CategoryConstant.FirstLocate.sBusinessLocate, true);
                TimeMonitorContainer.getInstance().getTimeMonitor("locator_first_locate")
                        .record(CategoryConstant.FirstLocate.sBusinessInit.startTag(), location == null ? "fail" : "ok");
                final long startTime = System.currentTimeMillis();

                //******************************重要回调******************************
                try {
                    deliverResult(location);
                } catch (Throwable e) {
                    LogUtils.log(getClass(), e);
                }

                try {
                    if (FullSpeedLocator.get() != null) {
                        // The flag is true only for a non-null location, and startTime marks the
                        // moment the callback ran.
                        FullSpeedLocator.get().stop(location == null ? false : true, startTime);
                    }
                } catch (Throwable e) {
                    LogUtils.log(e);
                }

                FakeMainThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        //获取uuid后记录并打印首次定位耗时
                        DeviceUuid.getInstance().getUuid(ContextProvider.getContext(), new UuidListener() {

                            @Override
                            public void notify(Context context, String uuid) {
                                try {
                                    if (!TextUtils.isEmpty(uuid)) {
                                        TimeMonitorContainer.getInstance().getTimeMonitor("locator_first_locate")
                                                .record(CategoryConstant.FirstLocate.sBusinessLoaderInit.startTag(), uuid);
                                    }
                                    TimeMonitorContainer.getInstance().print("locator_first_locate");
                                } catch (Throwable e) {
                                    LogUtils.log(e);
                                }
                            }
                        });
                    }
                });

                //非单次定位则停止加载
                checkCurrentLoadState();
            }
        };
        //有分发线程时回调到分发线程，否则回调到主线程
        if (mDispatchWorker != null) {
            try {
                if (mDispatchWorker.getLooper().getThread().isAlive()) {
                    if (!mDispatchWorker.post(deliverTask)) {
                        //从子线程 回到主线程
                        mainThreadHandler.post(deliverTask);
                    }
                } else {
                    mainThreadHandler.post(deliverTask);
                }
            } catch (Exception e) {
                mainThreadHandler.post(deliverTask);
            }
        } else {
            mainThreadHandler.post(deliverTask);
        }
        // Set on the calling thread right after posting, before the callback task has run.
        deliverLocation = location;
        // For an Instant strategy the timeout starts again after every delivery; with a timeout of
        // 5000, a loader that stays started gets a cached or null result 5 s after each delivery,
        // and the timeout delivery itself restarts the cycle.
        if (adopter instanceof Instant && !(adopter instanceof Timer)) {
            loaderHandler.removeMessages(MSG_SECOND_WAITING_TIMEOUT);
            if (!loaderHandler.hasMessages(MSG_SECOND_WAITING_TIMEOUT)) {
                loaderHandler.sendEmptyMessageDelayed(MSG_SECOND_WAITING_TIMEOUT, adopter.getLocationTimeout());
            }
        }
    }

    /**
     * Reports the result to the sniffer and the log before delivery, and afterwards logs the
     * InnerApiTimes map when it is not empty.
     */
    private void sendOutResult(final Location location) {
        snifferReport(location);
        log2Logan(location);
        deliverLocationResult(location);
        String map = InnerApiTimes.getMap();
        if (!TextUtils.isEmpty(map)) {
            LocateLogUtil.log2Logan(map);
        }
    }

    private void log2Logan(Location location) {
        if (location == null) {
            LocateLogUtil.log2Logan("locatesdk: locationloader, location is null");
            return;
        }
        if (adopter == null) {
            LocateLogUtil.log2Logan("locatesdk: locationloader, adopter is null");
            return;
        }
        LocateLogUtil.logPoint2Logan(location, "locationloader", adopter.getName());
    }

    /**
     * Posts stopLoading to the main thread for any strategy that is not an Instant, so those
     * loaders end after one delivery; Instant loaders keep listening.
     */
    private void checkCurrentLoadState() {
        try {
            if (!(adopter instanceof Instant)) {
                //It's not stopped, stop it
                LogUtils.d("Enter onStop");
                mainThreadHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        stopLoading();
                    }
                });
            }
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }

    @Override
    public void deliverResult(Location location) {
        if(!isStarted()) return;

        try {
            LogUtils.showLocation("LocationLoader deliver result: ", location, context);
            super.deliverResult(location); //Loader发布接受到的最新的数据
            //***************************************上传到A-LOG
            uploadLocation2ALog(location);
            //定位结果回调，成功上报
            SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("_sniffer_module_location_count",
                    mBizName + "_type_loader_count"));

        } catch (Throwable t) {
            SnifferPreProcessReport.snifferError(new SnifferReporter.SnifferModel("MODULE_DELIVER_RESULT",
                    mBizName + "_error"));
            LogUtils.log(getClass(), t);
        }
    }

    private void uploadLocation2ALog(Location location) {
        if (location == null) {
            return;
        }
        try {
            AlogStorage.wLocation(location, "uploadLocation2ALog");
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }

    /**
     * Runs on the FakeMainThread looper and turns the scheduled messages into deliveries through
     * sendOutResult.
     */
    private class LoaderHandler extends Handler {

        LoaderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SECOND_WAITING_TIMEOUT:

                    LogUtils.d("second_waiting_timeout");

                    // getOfflineLocation returns null, so this branch always falls back to
                    // cachedLocation.
                    Location l = getOfflineLocation();
                    LogUtils.d("LocationLoader  -- handleMessage -- getOfflineLocation=" + String.valueOf(l));//可能null
                    if (l == null) {
                        //拿不到离线定位结果时采用缓存的定位结果
                        if (cachedLocation != null) {
                            Bundle extras = cachedLocation.getExtras();
                            if (extras == null) {
                                extras = new Bundle();
                                cachedLocation.setExtras(extras);
                            }
                            // The tag and the new time are written into cachedLocation itself, so
                            // later deliveries of the same object also carry "from"="cache" and
                            // the updated time.
                            extras.putString("from", "cache");//缓存

                            cachedLocation.setTime(System.currentTimeMillis());//纠正时间
                            l = cachedLocation;
                        }
                        LogUtils.d("LocationLoader  -- handleMessage -- cachedLocation=" + String.valueOf(cachedLocation));
                        LogUtils.d("LocationLoader  -- handleMessage -- l=" + String.valueOf(l));

                    }

                    // The copy shields the delivered object from later changes to the cache; when
                    // there is no cache, null is delivered.
                    Location copy = l == null ? null : new Location(l);//拷贝
                    sendOutResult(copy);

                    break;
                case MSG_INTERVAL_DELIVER:
                    LogUtils.d("MSG_INTERVAL_DELIVER");
                    Location location = getOfflineLocation();
                    if (location == null) {
                        location = cachedLocation;
                    }
                    // Unlike the timeout, an interval tick with nothing cached delivers nothing,
                    // but it still schedules the next tick.
                    if (location != null) {
                        Location copy2 = new Location(location);//拷贝对象 保证线程安全
                        sendOutResult(copy2);
                    }

                    LogUtils.d("LocationLoader adopter.getDeliverInterval() is " + adopter.getDeliverInterval());
                    // Each tick schedules the next, so ticks repeat every getDeliverInterval until
                    // onStopLoading removes the message.
                    sendEmptyMessageDelayed(MSG_INTERVAL_DELIVER, adopter.getDeliverInterval());
                    break;
                case MSG_GPS_FIX_FIRST_TIME:
                    LogUtils.d("MSG_GPS_FIX_FIRST_TIME");
                    //等待时间内还没有GPS时返回缓存点
                    if (cachedLocation != null) {
                        sendOutResult(cachedLocation);
                    }
                    break;
            }
        }
    }

    /**
     * Returns null, so the timeout and interval branches always use cachedLocation.
     */
    private Location getOfflineLocation(){
        return null;
    }

}
