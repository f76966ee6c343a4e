/*
 * The load status moves up through LoadStatus as the updater reports, and other classes read it to
 * decide reuse: isReusable needs a launch plus all packages prepared, while AppEngineManager needs
 * only CREATED or higher. Every update event first sets the status, then reaches the subclass
 * callback, then fans out through engineListener, so a listener always sees the new status.
 * destroy drops to the lowest status and forgets every listener.
 */
package com.meituan.mmp.lib.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.meituan.mmp.lib.MainProcessPreloader;
import com.meituan.mmp.lib.config.AppConfig;
import com.meituan.mmp.lib.update.AppUpdateListener;
import com.meituan.mmp.lib.update.MMPAppProp;
import com.meituan.mmp.lib.update.MMPPackageInfo;
import com.meituan.mmp.lib.update.UpdateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DevLogger;
import unnamed.LaunchReporter;

/**
 * Stand-in for the mini-program engine core: one mini program's configuration, launch state and
 * listeners. startLoad has the updater ready the app's packages, on the engine's thread (the main
 * thread) after the caller has added its listeners, and reports each step to the subclass's update
 * callback and to the engine listener, which passes every event on to the engine's listeners.
 */
public class BaseAppEngine {
    /**
     * Shared by all engines in the process; ids start at 1 and are never reused while the process
     * lives.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /**
     * Gives the mini program's current description.
     */
    public class AppPropStore {
        /**
         * Reads appConfig at each call, so it gives the newest description.
         */
        public MMPAppProp getAppProp() {
            return appConfig.getAppProp();
        }
    }

    /**
     * Times one stage of the engine.
     */
    protected static class LoadTrace {
        private long start;

        public void start() {
            // elapsedRealtime keeps counting through sleep and ignores wall-clock changes.
            start = SystemClock.elapsedRealtime();
        }

        public void finish() {
            // Calling finish without start measures from boot, since start stays 0.
            DevLogger.debug("BaseAppEngine", "load took " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    /**
     * Passes each engine event on to the engine's listeners.
     */
    protected class BaseEngineListener implements EngineEventListener {
        @Override
        public void onEngineStarted() {
            // The listener list is copy-on-write, so a listener may add another during dispatch;
            // the new one hears only later events.
            for (EngineEventListener listener : listeners) {
                listener.onEngineStarted();
            }
        }

        @Override
        public void onAppPropUpdated(MMPAppProp prop) {
            for (EngineEventListener listener : listeners) {
                listener.onAppPropUpdated(prop);
            }
        }

        @Override
        public void onPackagePrepared(MMPPackageInfo info) {
            for (EngineEventListener listener : listeners) {
                listener.onPackagePrepared(info);
            }
        }

        @Override
        public void onPackageLoaded(MMPPackageInfo info, boolean success) {
            for (EngineEventListener listener : listeners) {
                listener.onPackageLoaded(info, success);
            }
        }

        @Override
        public void onFailed(String errorType, Exception exception) {
            for (EngineEventListener listener : listeners) {
                listener.onFailed(errorType, exception);
            }
        }

        @Override
        public void onAllPackagePrepared(List<MMPPackageInfo> packages) {
            for (EngineEventListener listener : listeners) {
                listener.onAllPackagePrepared(packages);
            }
        }
    }

    protected final Context context;
    protected final String appId;
    protected final AppConfig appConfig;
    protected final LaunchReporter launchReporter;
    /** The same reporter as launchReporter. */
    protected final LaunchReporter reporter;
    protected final LoadTrace loadTrace = new LoadTrace();
    protected final List<MMPPackageInfo> launchPackages = new ArrayList<>();
    public final AppPropStore appPropStore = new AppPropStore();
    /**
     * Volatile, so a change is seen at once by readers on other threads.
     */
    protected volatile LaunchStatus launchStatus = LaunchStatus.PRELOAD;
    protected volatile LoadStatus loadStatus = LoadStatus.CREATED;
    /**
     * Reuse also needs a launch and all packages prepared; see isReusable.
     */
    protected boolean reusable = true;
    protected boolean forceKeepAlive;
    protected boolean preloadForLaunch;
    protected boolean needResetService;
    /**
     * Set by EngineRegistry.onKeepAlive and cleared by onRetained; getRunningEngine skips engines
     * where it is true.
     */
    volatile boolean keptAlive;
    private final int engineId = NEXT_ID.getAndIncrement();
    /**
     * Bound to the main looper, so post runs work on the main thread whichever thread calls it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EngineEventListener> listeners = new CopyOnWriteArrayList<>();
    protected final EngineEventListener engineListener;

    protected BaseAppEngine(Context context, String appId) {
        // The application context is kept, so the engine never holds on to an activity passed in.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appConfig = new AppConfig(appId);
        this.launchReporter = new LaunchReporter(this.context, appId);
        this.reporter = launchReporter;
        // createListener is overridable and runs inside this constructor, before a subclass's own
        // field initializers, so an override must not rely on them.
        this.engineListener = createListener();
    }

    protected EngineEventListener createListener() {
        return new BaseEngineListener();
    }

    /**
     * The subclass's own view of the update; null for none.
     */
    protected AppUpdateListener createUpdateCallback() {
        return null;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public int getEngineId() {
        return engineId;
    }

    public String getTaskKey() {
        return appId;
    }

    public boolean isStarted() {
        // True for LAUNCHED and ENGINE_KEEP_ALIVE.
        return launchStatus.isAtLeast(LaunchStatus.LAUNCHED);
    }

    public boolean isReady() {
        // Only ALL_PACKAGE_PREPARED passes; FAILED and DESTROYED rank below it.
        return loadStatus.isAtLeast(LoadStatus.ALL_PACKAGE_PREPARED);
    }

    /**
     * An engine that launched and readied its app may serve a new page of it.
     */
    public boolean isReusable() {
        return reusable && isStarted() && isReady();
    }

    public boolean isReloadRequested() {
        return false;
    }

    public boolean isSubPackagePrepared() {
        return true;
    }

    public long getLaunchParams() {
        // The engine id, widened to long.
        return engineId;
    }

    public LaunchReporter getReporter() {
        return launchReporter;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    protected void setLoadStatus(LoadStatus status) {
        loadStatus = status;
    }

    public void addListener(EngineEventListener listener) {
        listeners.add(listener);
    }

    public void addEventListener(EngineEventListener listener) {
        // Same as addListener; duplicates are kept, so a listener added twice hears each event
        // twice.
        addListener(listener);
    }

    /**
     * Starts the main process's preload and gives what it has loaded.
     */
    public MainProcessPreloader preloadMainProcess() {
        // The preload is started before the shared instance is fetched.
        MainProcessPreloader.preload();
        return MainProcessPreloader.getInstance();
    }

    protected void startLoad(boolean appInstalled, String pagePath) {
        // Set before anything is posted, so the engine counts as loading from this call on.
        setLoadStatus(LoadStatus.LOAD_STARTED);
        // Asked for once per load; the same callback hears every event of that load.
        final AppUpdateListener updateCallback = createUpdateCallback();
        final AppUpdateListener listener = new AppUpdateListener() {
            @Override
            public void onAppPropUpdated(MMPAppProp prop) {
                setLoadStatus(LoadStatus.APP_PROP_UPDATED);
                if (updateCallback != null) {
                    updateCallback.onAppPropUpdated(prop);
                }
                engineListener.onAppPropUpdated(prop);
            }

            @Override
            public void onPackagePrepared(MMPAppProp prop, MMPPackageInfo info) {
                // A single package changes no status; only the step that reports all packages
                // does.
                if (updateCallback != null) {
                    updateCallback.onPackagePrepared(prop, info);
                }
                engineListener.onPackagePrepared(info);
            }

            @Override
            public void onAllPackagePrepared(MMPAppProp prop, List<MMPPackageInfo> packages) {
                setLoadStatus(LoadStatus.ALL_PACKAGE_PREPARED);
                if (updateCallback != null) {
                    updateCallback.onAllPackagePrepared(prop, packages);
                }
                engineListener.onAllPackagePrepared(packages);
            }

            @Override
            public void onFailed(MMPAppProp prop, String errorType, Exception exception) {
                // FAILED ranks below CREATED, so AppEngineManager stops offering this engine.
                setLoadStatus(LoadStatus.FAILED);
                if (updateCallback != null) {
                    updateCallback.onFailed(prop, errorType, exception);
                }
                engineListener.onFailed(errorType, exception);
            }
        };
        // Even from the main thread this returns before loadApp runs, so no event reaches a
        // listener from inside startLoad itself.
        post(new Runnable() {
            @Override
            public void run() {
                UpdateManager.getInstance().loadApp(appConfig, listener);
            }
        });
    }

    public void cancelScheduledDestroy() {
    }

    public void destroy() {
        // DESTROYED is the lowest status, so every isUsable and isReady check fails from now on;
        // events still arriving fan out to no one.
        setLoadStatus(LoadStatus.DESTROYED);
        listeners.clear();
    }
}
