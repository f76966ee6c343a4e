/*
 * Runs one mini-app engine for an appId inside an Android process, built on BaseAppEngine. The
 * constructor wires a ServiceManager, an ApiDispatcher and a service-ready delegate, then
 * registers the engine with EngineHolder. startPage and startLoad begin package loading. Loading
 * runs either locally or, after attachToRemoteEngine, through an engine in the main process
 * reached over IPC, whose events return through remoteEventListener. EngineEventHandler reacts to
 * prepared packages by loading service code and possibly preloading pages. A retain count of bound
 * activities decides, in release, whether the engine is destroyed at once, kept alive on a timer,
 * or left running.
 */
package com.meituan.mmp.lib.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.mmp.lib.AppBrandHeraActivity;
import com.meituan.mmp.lib.EngineHolder;
import com.meituan.mmp.lib.HeraActivity;
import com.meituan.mmp.lib.IdleTaskScheduler;
import com.meituan.mmp.lib.MainProcessPreloader;
import com.meituan.mmp.lib.PackageLoadMonitor;
import com.meituan.mmp.lib.api.AbsApi;
import com.meituan.mmp.lib.api.ApiDispatcher;
import com.meituan.mmp.lib.config.EngineConfig;
import com.meituan.mmp.lib.mp.MMPProcess;
import com.meituan.mmp.lib.mp.ipc.IPCAppRegistry;
import com.meituan.mmp.lib.mp.ipc.IPCInvoke;
import com.meituan.mmp.lib.pip.PipManager;
import com.meituan.mmp.lib.remote.RemoteService;
import com.meituan.mmp.lib.update.AppUpdateListener;
import com.meituan.mmp.lib.update.MMPAppProp;
import com.meituan.mmp.lib.update.MMPPackageInfo;
import com.meituan.mmp.lib.utils.AppPackageTracker;
import com.meituan.mmp.lib.utils.FilePreloader;
import com.meituan.mmp.lib.utils.ToastUtils;
import com.meituan.mmp.lib.utils.MapUtils;
import com.meituan.mmp.lib.web.InitFailedListener;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.TraceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ActivityTaskRegistry;
import unnamed.DestroyCallback;
import unnamed.DevLogger;
import unnamed.DevToolsClient;
import unnamed.LaunchReporter;
import unnamed.TaskDispatcher;

public class AppEngine extends BaseAppEngine {

    /**
     * Calls this engine makes into the main process; the implementation runs there and is reached
     * through the IPC proxy in ipcEngine.
     */
    interface EngineIpc {
        boolean attachRemote(String appId, int engineId, int remoteId,
                             MMPProcess process, EngineEventListener listener);

        void detachRemote(String appId, int engineId, int remoteId);

        void preloadMainProcess();
    }

    /**
     * Main-process side of EngineIpc: it looks up the target engine in EngineRegistry by engineId
     * and appId, and acts only when that engine is a DownloadOnlyAppEngine.
     */
    static class MainProcessEngineHandler implements EngineIpc {

        /**
         * Returns false when no engine of that id and appId is registered or it is not an
         * DownloadOnlyAppEngine; the caller stores this result as remoteAttached.
         */
        @Override
        public boolean attachRemote(String appId, int engineId, int remoteId, MMPProcess process, EngineEventListener listener) {
            BaseAppEngine engine = EngineRegistry.get(engineId, appId);
            if (engine == null || !(engine instanceof DownloadOnlyAppEngine)) {
                DevLogger.warn("AppEngine", "mainProcessEngine " + appId + " - " + engineId + " not found");
                return false;
            }
            engine.addListener(listener);
            ((DownloadOnlyAppEngine) engine).bindProcess(remoteId, process);
            return true;
        }

        @Override
        public void detachRemote(String appId, int engineId, int remoteId) {
            // A missing or mismatched engine is only logged, so detaching twice or after the
            // main-process engine is gone does nothing.
            BaseAppEngine engine = EngineRegistry.get(engineId, appId);
            if (engine == null || !(engine instanceof DownloadOnlyAppEngine)) {
                DevLogger.warn("AppEngine", "remoteEngine " + appId + " - " + engineId + " not found");
                return;
            }
            ((DownloadOnlyAppEngine) engine).releaseEngine(remoteId);
        }

        @Override
        public void preloadMainProcess() {
            MainProcessPreloader.preload();
        }
    }

    /**
     * Handed to the ApiDispatcher so that APIs can install the event listener and ask for an
     * update restart of the hosting activity.
     */
    public class EngineController {
        /**
         * Any update events that arrived while no listener was set are replayed to the new
         * listener at once.
         */
        public void setListener(EngineEventListener listener) {
            AppEngine.this.listener = listener;
            notifyPendingStatus();
        }

        /**
         * Restarts the current activity with the same intent so that a fresh engine picks up the
         * update; it fails when more than one activity holds this engine or the activity is gone
         * or finishing.
         */
        public void applyUpdate(final IApiCallback callback) {
            if (getRetainCount() > 1) {
                callback.onFail(AbsApi.codeJson(-1, "applyUpdate failed: invoke this api ,activity should be only one"));
                return;
            }

            if (activity == null || activity.isFinishing()) {
                callback.onFail(AbsApi.codeJson(-1, "applyUpdate failed"));
                return;
            }

            // The intent is reused, but reuse is turned off and the old engine id is removed, so
            // the relaunch cannot bind back to this engine.
            Intent intent = activity.getIntent();
            intent.putExtra("disableReuseAny", true);
            intent.removeExtra("reuseEngineId");

            activity.finish();
            activity.startActivity(intent);

            callback.onSuccess(null);
        }
    }

    /**
     * Static and shared by every AppEngine in the process: it is true between attachToRemoteEngine
     * and the end of its posted IPC call, and startLoad defers its work while it is set.
     */
    private static volatile boolean attaching = false;
    /**
     * Proxy whose EngineIpc calls are forwarded to a MainProcessEngineHandler in the main process.
     */
    private static EngineIpc ipcEngine = (EngineIpc) IPCInvoke.newProxy(MainProcessEngineHandler.class, MMPProcess.MAIN);

    /**
     * Number of activities currently bound through bindHeraActivity; it reaches zero only through
     * release, and at zero the destroy-or-keep-alive decision is made.
     */
    private final AtomicInteger retainCount = new AtomicInteger(0);
    public ApiDispatcher apiHandler;
    private Activity activity;
    private DevToolsClient packageUpdater;
    private MMPAppProp appProp;

    private EngineEventListener listener;
    final EngineEventListener remoteEventListener;
    private final ServiceManager serviceManager;
    /**
     * Id of the main-process engine given to attachToRemoteEngine; 0 means none, and
     * detachRemoteEngine skips the IPC call in that case.
     */
    private int remoteEngineId = 0;
    /**
     * Single task object so that TaskDispatcher can cancel a pending destroy by identity in retain
     * and destroy.
     */
    private final DestroyCallback destroyTask = new DestroyCallback() {
        @Override
        public void run() {
            destroy();
        }
    };

    /**
     * Holds page-preload tasks queued for idle time in onPackagePrepared.
     */
    private List<Runnable> pendingPreloadTasks = new ArrayList<>();

    /**
     * Latest update outcome recorded by AppUpdateCallback while listener is null;
     * notifyPendingStatus replays it once a listener is set.
     */
    private volatile LoadStatus pendingLoadStatus = LoadStatus.CREATED;
    private final InitFailedListener engineInitListener = new InitFailedListener() {
        @Override
        public void onInitFailed(Exception e) {
            engineListener.onFailed("onEngineInitFailed", e);
        }
    };
    private final EventListenerDelegate serviceReadyCallback;
    /**
     * Result of the last attachRemote IPC call; when true, startLoad only marks the load as
     * started and the remote engine does the loading.
     */
    private volatile boolean remoteAttached;

    AppEngine(Context context, String appId) {
        super(context, appId);
        // Receives events from the main-process engine and reposts each one with post before
        // handing it to engineListener, so it is handled here as a local event would be.
        remoteEventListener = new NoOpEngineListener() {
            @Override
            public void onAppPropUpdated(final MMPAppProp prop) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        DevLogger.info("AppEngine", "event from remote: onAppPropUpdated");
                        engineListener.onAppPropUpdated(prop);
                    }
                } );
            }


            @Override
            public void onPackagePrepared(final MMPPackageInfo info) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        DevLogger.info("AppEngine", "event from remote: onPackagePrepared");
                        engineListener.onPackagePrepared(info);
                    }
                } );
            }

            @Override
            public void onAllPackagePrepared(final List<MMPPackageInfo> packages) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        DevLogger.info("AppEngine", "event from remote: onAllPackagePrepared");
                        engineListener.onAllPackagePrepared(packages);
                    }
                } );
            }

            @Override
            public void onFailed(final String errorType, final Exception exception) {
                // Failures are reported to the launch reporter at once, before the repost, but
                // only when the engine has reached the launch stage.
                if (launchStatus.isAtLeast(LaunchStatus.PRELOAD_FOR_LAUNCH)) {
                    launchReporter.reportPoint("mmp.launch.point.failed",
                            MapUtils.of("errorType", errorType, "mmp.appVersion", appConfig.getAppVersion(), "preloadForLaunch",
                                    preloadForLaunch, "error", exception != null ? exception.getMessage() : null));
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        DevLogger.info("AppEngine", "event from remote: onFailed");
                        engineListener.onFailed(errorType, exception);
                    }
                } );
            }
        };

        // Registers before the service and API wiring below exist; destroy removes the
        // registration.
        EngineHolder.add(appId, this);

        serviceManager = new ServiceManager(context, engineInitListener);
        serviceManager.setAppConfig(appConfig);

        // When the service reports ready it swaps the launch timers and, through a post, signals
        // onEngineStarted; setDelegate in bindActivity and detachActivity routes its other events
        // to the current activity.
        this.serviceReadyCallback = new EventListenerDelegate(launchReporter, serviceManager) {
            @Override
            public void onServiceReady() {
                reporter.startTiming("mmp.launch.duration.service.ready.to.app.route");
                reporter.endTiming("mmp.launch.duration.app.route.to.service.ready");

                AppEngine.this.post(new Runnable() {
                    @Override
                    public void run() {
                        AppEngine.this.engineListener.onEngineStarted();
                    }
                } );

            }
        };
        serviceManager.setServiceListener(serviceReadyCallback);
        appConfig.setLaunchReporter(launchReporter);

        // 调度层api
        this.apiHandler = new ApiDispatcher(appConfig, serviceReadyCallback, new EngineController());
        serviceManager.setApiDispatcher(this.apiHandler);
        appConfig.getPagePreloader().setInitFailedListener(engineInitListener);
    }

    public ServiceManager getServiceManager() {
        return serviceManager;
    }

    /**
     * Only the first call on an engine that has not yet started does anything; it marks the launch
     * as LAUNCHED and asks the main process to preload before loading.
     */
    public void startPage(String pagePath) {
        if (isStarted()) {
            DevLogger.error("AppEngine", "startPage on a already started engine: " + loadStatus);
            return;
        }
        DevLogger.info("AppEngine", "engine startPage：" + appId);
        launchStatus = LaunchStatus.LAUNCHED;

        ipcEngine.preloadMainProcess();

        startLoad(false, pagePath);
    }

    /**
     * Ignores engines that are no longer usable. If loading already began, it only makes sure the
     * launch packages are loaded, so calling it twice does not reload.
     */
    @Override
    protected void startLoad(final boolean appInstalled, final String pagePath) {
        if (!loadStatus.isUsable()) {
            DevLogger.info("AppEngine", "startLoad on a unusable engine: " + loadStatus);
            return;
        }
        if (loadStatus.isAtLeast(LoadStatus.LOAD_STARTED)) {
            if (launchStatus.isAtLeast(LaunchStatus.PRELOAD_FOR_LAUNCH)) {
                ensureLaunchServiceLoaded();
            }
            return;
        }
        // The trace is finished from a posted task, so it spans up to when the queued work,
        // including any deferred start below, reaches that point.
        loadTrace.start();
        post(new Runnable() {
            @Override
            public void run() {
                loadTrace.finish();
            }
        } );

        // While an attach is in flight the start is posted behind it; at run time a successful
        // attach only sets LOAD_STARTED, and a failed one falls back to local loading.
        if (!attaching && !remoteAttached) {
            super.startLoad(appInstalled, pagePath);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (remoteAttached) {
                        setLoadStatus(LoadStatus.LOAD_STARTED);
                    } else {
                        AppEngine.super.startLoad(appInstalled, pagePath);
                    }
                }
            } );
        }
    }

    public void attachActivity(HeraActivity activity) {
        bindActivity(activity);
    }

    /**
     * Unlike attachActivity, this also counts the activity in retainCount; each such bind is
     * expected to be balanced by onActivityClosed, which calls release.
     */
    public void bindHeraActivity(HeraActivity activity) {
        bindActivity(activity);
        retain();
        RemoteService.attach(activity);
    }

    private void bindActivity(HeraActivity activity) {
        this.activity = activity;
        this.serviceReadyCallback.setDelegate(activity);
        apiHandler.attachActivity(activity, activity.getPageManager());
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityClosed(Activity activity) {
        // Only the activity that is currently bound is cleared; the dispatcher and the retain
        // count are updated for any closing activity.
        if (this.activity != null && this.activity == activity) {
            detachActivity();
        }
        apiHandler.detachActivity(activity);

        // AppBrandHeraActivity or forceKeepAlive always pass false, so the engine is kept alive;
        // otherwise, outside non-standard mode, the value is worked out from the keep-alive config
        // and whether the task key still has an active activity, and then negated.
        boolean keepAlive = false;
        if (activity instanceof AppBrandHeraActivity || forceKeepAlive) {
            keepAlive = false;
        } else if (!appConfig.isNonStandardMode()) {
            keepAlive = EngineConfig.isKeepAliveEnabled() && !ActivityTaskRegistry.hasActive(getTaskKey());
            DevLogger.info("AppEngine", "standard mode keep alive: " + keepAlive);
            keepAlive = !keepAlive;
        }
        // Here true means destroy now and false means keep alive on a timer; see release.
        release(keepAlive);
    }

    private void detachActivity() {
        serviceReadyCallback.setDelegate(null);
        this.activity = null;
    }

    public int getRetainCount() {
        return retainCount.get();
    }

    /**
     * A retain cancels any destroy that release scheduled and moves a kept-alive engine back to
     * LAUNCHED, so a reused engine is not torn down under its new activity.
     */
    private int retain() {
        int count = retainCount.incrementAndGet();
        if (count > 0) {
            DevLogger.info("AppEngine", "activity retainCount:" + count);
            EngineRegistry.onRetained(this);
            if (launchStatus == LaunchStatus.ENGINE_KEEP_ALIVE) {
                launchStatus = LaunchStatus.LAUNCHED;
            }
            TaskDispatcher.cancel(destroyTask);
        }
        return count;
    }

    /**
     * Returns the remaining count. Failed or non-reusable engines are destroyed at once, whatever
     * the count. For example, with two bound activities the first release leaves 1 and does
     * nothing more; the second leaves 0, then keepAlive true runs destroyTask now and false
     * schedules it after the keep-alive time.
     */
    public int release(boolean keepAlive) {
        if (loadStatus.equals(LoadStatus.FAILED) || !reusable) {
            TaskDispatcher.execute(destroyTask);
            DevLogger.monitor.info("MMP AppEngine cannot be reused by state");
            return 0;
        }
        // Guards against unbalanced releases so the count never goes below zero; the stack trace
        // is logged to find the extra caller.
        if (retainCount.get() == 0) {
            DevLogger.monitor.warn("MMP AppEngine released when retain count is already 0");
            DevLogger.logStackTrace(new Exception());
            return 0;
        }
        if (loadStatus.equals(LoadStatus.DESTROYED)) {
            DevLogger.monitor.warn("MMP AppEngine already destroyed when release");
            return 0;
        }

        int count = retainCount.decrementAndGet();
        if (count == 0) {
            if (keepAlive) {
                TaskDispatcher.execute(destroyTask);
            } else {
                EngineRegistry.onKeepAlive(this);
                launchStatus = LaunchStatus.ENGINE_KEEP_ALIVE;
                // During this delay a retain from a new activity cancels the task and reuses the
                // engine.
                TaskDispatcher.schedule(destroyTask, EngineConfig.getKeepAliveTime());
            }
        }
        return count;
    }

    @Override
    public void cancelScheduledDestroy() {
        if (retainCount.get() == 0) {
            TaskDispatcher.execute(destroyTask);
        }
    }

    @Override
    public void destroy() {
        // Cancelling first keeps a scheduled destroyTask from running this method again later.
        TaskDispatcher.cancel(destroyTask);

        // The teardown below runs only when loadStatus is above DESTROYED; otherwise it returns
        // early and teardown is not repeated.
        if (!loadStatus.isAbove(LoadStatus.DESTROYED)) {
            DevLogger.warn("AppEngine", "already destroyed: " + appId);
            return;
        }
        super.destroy();

        // The shared pieces are released after the base teardown, and this engine is unregistered
        // from EngineHolder, the remote engine and IPCAppRegistry.
        detachActivity();
        PipManager.release(appId);
        this.apiHandler.destroy();
        this.serviceManager.destroy();
        EngineHolder.remove(appId, this);
        RemoteService.detach();
        detachRemoteEngine();
        IPCAppRegistry.remove(appId);
    }

    @Override
    protected EngineEventListener createListener() {
        return new EngineEventHandler();
    }

    /**
     * Reacts to package events from the update pipeline: it loads each prepared package into the
     * service, may preload pages, and once everything is prepared loads the launch packages.
     */
    private class EngineEventHandler extends BaseAppEngine.BaseEngineListener {

        @Override
        public void onPackagePrepared(final MMPPackageInfo info) {
            final MMPAppProp prop = appConfig.getAppProp();
            prop.updatePackage(info);

            // During launch the framework service file is read ahead so that loading the service
            // does not wait on disk.
            if (launchStatus.isAtLeast(LaunchStatus.PRELOAD_FOR_LAUNCH) && info.isFrameWorkPackage()) {
                FilePreloader.preload(info.getServiceFile(context));
            }

            // The tag only labels log lines, to tell launch-time loads from preloads.
            String tag = launchStatus.isAtLeast(LaunchStatus.PRELOAD_FOR_LAUNCH) ? "loadServiceOnLaunch" : "preloadService";
            loadPackage(info, createPackageLoadCallback(prop, info, tag));

            // Page preload needs the engine to allow it, the SDK to support it, and a framework or
            // main package.
            if (canPreloadPage() && prop.mmpSdk.supportPagePreload && (info.isFrameWorkPackage() || info.isMainPackage())) {
                DevLogger.monitor.log("AppEngine", "tryPreloadPage:" + prop.appid + " " + info.name);
                TraceHelper.begin("preloadPage waitingRun: " + prop.appid + " " + info.name);
                final Runnable preloadTask = new Runnable() {
                    @Override
                    public void run() {
                        TraceHelper.end("preloadPage waitingRun: " + prop.appid + " " + info.name);
                        DevLogger.monitor.log("AppEngine", "preloadPage run:" + prop.appid + " " + info.name);
                        launchReporter.putTag("pagePreloadStarted", true);
                        // Only a pure preload passes the reporter, so preloads that run during a
                        // launch do not add preload timings to it.
                        LaunchReporter reporter = launchStatus == LaunchStatus.PRELOAD ? launchReporter : null;
                        appConfig.getPagePreloader().preloadPage(context, info, reporter, new ResultCallback<String>() {

                            @Override
                            public void onReceiveValue(String value) {
                                DevLogger.info("AppEngine", "preloadPageSuccess " + info);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                DevLogger.error("AppEngine", "preloadPackageError " + info + " " + e.getMessage());
                                engineListener.onFailed("preloadPageFailed", e);
                            }
                        });
                    }
                };
                // For a pure preload the remote config chooses among running now, running when
                // idle, or after 100 ms; during launch it always waits 100 ms.
                if (launchStatus == LaunchStatus.PRELOAD) {
                    if (MMPHornPreloadConfig.getInstance().isPreloadPageImmediately()) {
                        TaskDispatcher.dispatch(preloadTask);
                    } else if (MMPHornPreloadConfig.getInstance().isPreloadPageOnIdle()) {
                        pendingPreloadTasks.add(preloadTask);
                        IdleTaskScheduler.schedule(preloadTask);
                    } else {
                        TaskDispatcher.dispatchDelayed(preloadTask, 100L);
                    }
                } else {
                    TaskDispatcher.dispatchDelayed(preloadTask, 100L);
                }
            }
            super.onPackagePrepared(info);
        }

        @Override
        public void onAllPackagePrepared(final List<MMPPackageInfo> packages) {
            MMPAppProp prop = appConfig.getAppProp();
            // For load type 3 the framework service is loaded once all packages are ready, after a
            // reset when the engine asks for one, instead of per package.
            if (prop.loadType == 3) {
                if (needResetService) {
                    serviceManager.reset(context);
                    appConfig.getPagePreloader().reset(context);
                }
                serviceManager.loadPackage(prop.mmpSdk,
                        createPackageLoadCallback(prop, prop.mmpSdk, "preloadService"));
                if (canPreloadPage()) {
                    LaunchReporter reporter = launchStatus == LaunchStatus.PRELOAD ? launchReporter : null;
                    appConfig.getPagePreloader().preloadService(context, reporter, new ResultCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }

                        @Override
                        public void onFailure(Exception e) {
                            engineListener.onFailed("preloadServiceFailed", e);
                        }
                    });
                }
            }
            // Marked before the base handler runs so that the page preloader sees ready packages
            // during any callbacks it triggers.
            appConfig.getPagePreloader().setPackagesReady(true);
            super.onAllPackagePrepared(packages);
            // The base handler may leave the engine unusable; then launch loading and package
            // tracking are skipped.
            if (!loadStatus.isUsable()) {
                return;
            }
            ensureLaunchServiceLoaded();

            AppPackageTracker.getInstance().track(appConfig);
            PageLaunchReporter.reportPackages(launchReporter, prop, packages);
        }
    }

    /**
     * Always true once launching; for a pure preload it needs Android M or later and no recorded
     * WebView init error, and the remote config decides. Outside the main process either of the
     * two preload switches is enough.
     */
    private boolean canPreloadPage() {
        if (launchStatus.isAtLeast(LaunchStatus.PRELOAD_FOR_LAUNCH)) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || RecentAppStore.isWebViewInitError(context)) {
            return false;
        }
        if (MMPProcess.isInMainProcess()) {
            return MMPHornPreloadConfig.getInstance().isPagePreloadEnabled();
        } else {
            return MMPHornPreloadConfig.getInstance().isPagePreloadEnabled() ||
                    MMPHornPreloadConfig.getInstance().isRemotePagePreloadEnabled();
        }
    }

    /**
     * Starts the overall and per-package load timers when it is created, so each call should lead
     * to one load. On success it ends the sub-timer and tells the load monitor of framework or
     * main package loads; on error it reports loadServiceFailed and shows a toast.
     */
    private PackageLoadCallback createPackageLoadCallback(final MMPAppProp prop,
                                                          final MMPPackageInfo info, final String tag) {
        launchReporter.startTiming("mmp.launch.duration.load.service");
        if (info != null) {
            launchReporter.startSubTiming(info.isFrameWorkPackage() ? "mmp.launch.duration.load.service.foundation"
                    : "mmp.launch.duration.load.service.business", info.name);
        }
        return new PackageLoadCallback() {
            @Override
            public void onPackageLoaded(final MMPPackageInfo info, boolean success) {
                DevLogger.info("AppEngine", "loadPackage " + info.name + " of type " + tag + " finished " + prop);
                engineListener.onPackageLoaded(info, success);
                if (success) {
                    launchReporter.endSubTiming(info.isFrameWorkPackage() ? "mmp.launch.duration.load.service.foundation"
                            : "mmp.launch.duration.load.service.business", info.name, PageLaunchReporter.successExtras(info));
                    if (info.isFrameWorkPackage()) {
                        PackageLoadMonitor.getInstance().loadObserver.onFrameworkLoaded(appId);
                    } else if (info.isMainPackage()) {
                        PackageLoadMonitor.getInstance().loadObserver.onMainPackageLoaded(appId);
                    }
                }
            }

            @Override
            public void onPackageError(final MMPPackageInfo info, Exception exception) {
                DevLogger.error("AppEngine", tag + (exception != null ? exception.getMessage() : null) + " " + prop);
                engineListener.onFailed("loadServiceFailed", exception);

                launchReporter.endSubTiming(info.isFrameWorkPackage() ? "mmp.launch.duration.load.service.foundation"
                                : "mmp.launch.duration.load.service.business", info.name,
                        PageLaunchReporter.errorExtras(info, exception != null ? exception.getMessage() : null));

                ToastUtils.show("加载包出现异常，包名%s，版本号%s。%s", info.name, info.version, exception != null ? exception.getMessage() : null);
            }
        };
    }

    public void loadPackage(MMPPackageInfo info, PackageLoadCallback callback) {
        serviceManager.loadPackage(info, callback);
    }

    /**
     * Posted so that it runs after pending events. It loads the main package, the SDK and every
     * non-null launch package, but only when the engine is started and all packages are prepared;
     * ServiceManager is expected to handle packages already loaded.
     */
    private void ensureLaunchServiceLoaded() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!isStarted()) {
                    return;
                }
                if (!loadStatus.isAtLeast(LoadStatus.ALL_PACKAGE_PREPARED)) {
                    return;
                }
                MMPAppProp prop = appConfig.getAppProp();
                loadPackage(prop.mainPackage,
                        createPackageLoadCallback(prop, prop.mainPackage, "ensureLoadLaunchService"));
                loadPackage(prop.mmpSdk,
                        createPackageLoadCallback(prop, prop.mmpSdk, "ensureLoadLaunchService"));
                for (MMPPackageInfo info : launchPackages) {
                    if (info != null) {
                        loadPackage(info, createPackageLoadCallback(prop, info, "ensureLoadLaunchService"));
                    }
                }
            }
        });
    }

    /**
     * Attaching an engine in the main process to itself is refused. The IPC call is posted, and
     * attaching stays set until it returns, so startLoad in the meantime waits behind it.
     */
    public void attachToRemoteEngine(final int engineId) {
        if (MMPProcess.isInMainProcess() && engineId == getEngineId()) {
            DevLogger.warn("AppEngine", "attaching to this engine itself");
            return;
        }

        remoteEngineId = engineId;
        attaching = true;
        post(new Runnable() {
            @Override
            public void run() {
                remoteAttached = ipcEngine.attachRemote(appId, remoteEngineId, getEngineId(), MMPProcess.getCurrentProcess(), remoteEventListener);
                attaching = false;
                DevLogger.info("AppEngine", "attachToRemoteEngine: " + remoteAttached + ", " + appId);
            }
        });
    }

    public int getRemoteEngineId() {
        return remoteEngineId;
    }

    /**
     * Only engines outside the main process attached to one, and only when an id was recorded.
     */
    public void detachRemoteEngine() {
        if (MMPProcess.isInMainProcess()) {
            return;
        }
        if (remoteEngineId != 0) {
            ipcEngine.detachRemote(appId, remoteEngineId, getEngineId());
        }
    }

    /**
     * An empty URL leaves the engine unchanged; otherwise remote debug is turned on and one
     * DevToolsClient is created, using the activity when one is bound, then reused and reconnected
     * on later calls.
     */
    public AppEngine startPackageUpdate(String debugUrl) {
        if (!TextUtils.isEmpty(debugUrl)) {
            appConfig.setRemoteDebug(true);
            Context context = activity != null ? activity : this.context;
            if (packageUpdater == null) {
                packageUpdater = new DevToolsClient(context, appId, debugUrl, appConfig, this);
                appConfig.devToolsClient = packageUpdater;
            }
            packageUpdater.connect();
        }
        return this;
    }

    @Override
    protected AppUpdateListener createUpdateCallback() {
        return new AppUpdateCallback();
    }

    /**
     * Forwards update results to the listener set through EngineController; without one, only the
     * latest state is kept in pendingLoadStatus, and later results overwrite earlier ones.
     */
    protected class AppUpdateCallback implements AppUpdateListener {
        @Override
        public void onPackagePrepared(MMPAppProp prop, MMPPackageInfo info) {
        }

        @Override
        public void onAllPackagePrepared(MMPAppProp prop, List<MMPPackageInfo> packages) {
            if (listener != null) {
                listener.onAllPackagePrepared(packages);
            } else {
                pendingLoadStatus = LoadStatus.ALL_PACKAGE_PREPARED;
            }
        }

        @Override
        public void onFailed(MMPAppProp prop, String errorType, Exception exception) {
            if (listener != null) {
                listener.onFailed(errorType, exception);
            } else {
                pendingLoadStatus = LoadStatus.FAILED;
            }
        }

        @Override
        public void onAppPropUpdated(MMPAppProp prop) {
            // The prop is stored before the listener check so that notifyPendingStatus can replay
            // it later.
            appProp = prop;
            if (listener != null) {
                listener.onAppPropUpdated(prop);
            } else {
                pendingLoadStatus = LoadStatus.APP_PROP_UPDATED;
            }
        }
    }

    /**
     * Each check is made on its own, so one pending state can produce more than one callback;
     * prepared packages and failure details are replayed as null because only the state was kept.
     */
    private void notifyPendingStatus() {
        if (listener == null) {
            return;
        }
        if (pendingLoadStatus.isAtLeast(LoadStatus.APP_PROP_UPDATED)) {
            listener.onAppPropUpdated(appProp);
        }
        if (pendingLoadStatus.isAtLeast(LoadStatus.ALL_PACKAGE_PREPARED)) {
            listener.onAllPackagePrepared(null);
        }
        if (pendingLoadStatus == LoadStatus.FAILED) {
            listener.onFailed(null, null);
        }
    }
}
