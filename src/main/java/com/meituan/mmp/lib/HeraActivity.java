/*
 * Hosts one mini-program inside an Android activity. onCreate reads the app id and target path
 * from the launch intent, reuses or creates an app engine, builds the page container and loading
 * views, and starts the first page. Startup then waits on three flags set by engine callbacks: all
 * packages prepared, service started and sub-package loaded. checkIfAllPackageLoaded replays
 * cached route events once all three hold. Lifecycle callbacks become foreground and background
 * events published to the service through notifyServiceSubscribeHandler, and launch milestones go
 * to the engine's reporter, with ensureSuccessOrFailOncePerStart allowing one final first-render
 * mark per start.
 */
package com.meituan.mmp.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.Trace;
import android.support.annotation.Keep;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.picassohelper.PicassoInitializer;
import com.meituan.mmp.dev.ui.DebugView;
import com.meituan.mmp.lib.api.ApiException;
import com.meituan.mmp.lib.api.ApiManager;
import com.meituan.mmp.lib.api.device.DeviceInfoUtils;
import com.meituan.mmp.lib.api.input.KeyboardHeightListener;
import com.meituan.mmp.lib.api.input.KeyboardHeightProvider;
import com.meituan.mmp.lib.config.AppConfig;
import com.meituan.mmp.lib.engine.AppEngine;
import com.meituan.mmp.lib.engine.AppEngineManager;
import com.meituan.mmp.lib.engine.BaseAppEngine;
import com.meituan.mmp.lib.engine.DownloadOnlyAppEngine;
import com.meituan.mmp.lib.engine.EngineEventListener;
import com.meituan.mmp.lib.engine.EngineFactory;
import com.meituan.mmp.lib.engine.NoOpEngineListener;
import com.meituan.mmp.lib.engine.PageLaunchReporter;
import com.meituan.mmp.lib.engine.RecentAppStore;
import com.meituan.mmp.lib.engine.ServiceManager;
import com.meituan.mmp.lib.hera.R;
import com.meituan.mmp.lib.mp.MMPProcess;
import com.meituan.mmp.lib.page.Page;
import com.meituan.mmp.lib.page.PageLifecycle;
import com.meituan.mmp.lib.page.view.CustomNavigationBar;
import com.meituan.mmp.lib.pip.PipManager;
import com.meituan.mmp.lib.router.RouterHolder;
import com.meituan.mmp.lib.update.MMPAppProp;
import com.meituan.mmp.lib.update.MMPPackageInfo;
import com.meituan.mmp.lib.update.UpdateManager;
import com.meituan.mmp.lib.utils.ActivityUtils;
import com.meituan.mmp.lib.utils.CollectionUtils;
import com.meituan.mmp.lib.utils.ImageLoaderUtils;
import com.meituan.mmp.lib.utils.IntentUtils;
import com.meituan.mmp.lib.utils.JsonUtils;
import com.meituan.mmp.lib.utils.KeyboardUtils;
import com.meituan.mmp.lib.utils.MapUtils;
import com.meituan.mmp.lib.utils.PackageCleaner;
import com.meituan.mmp.lib.utils.ScreenUtils;
import com.meituan.mmp.lib.utils.StatusBarUtils;
import com.meituan.mmp.lib.utils.ToastUtils;
import com.meituan.mmp.main.BroadcastDispatcher;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.mmp.main.TraceHelper;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityTaskRegistry;
import unnamed.DevLogger;
import unnamed.LaunchReporter;
import unnamed.LaunchTimer;
import unnamed.MMPPackageLoader;
import unnamed.MmpReporter;
import unnamed.PackageLoadManager;
import unnamed.PageStackManager;
import unnamed.PageStackNavigator;
import unnamed.PerformanceManager;
import unnamed.SubscribeEventHandler;
import unnamed.TaskDispatcher;

/**
 * Receives callbacks from the JS side through SubscribeEventHandler (routes, first render, page
 * events) and keyboard height changes through KeyboardHeightListener. It fans both out to the page
 * manager, registered listeners and the service layer.
 */
@SuppressLint("GoogleAppIndexingApiWarning")
public class HeraActivity extends LifecycleActivity implements SubscribeEventHandler,
        KeyboardHeightListener {
    /**
     * Intent extra keys. The static launch methods write several of them, and getStringExtra,
     * IntentUtils and the Bundle accessors read them back during onCreate and onNewIntent.
     */
    public static final String USER_ID = "userId";
    public static final String TARGET_PATH = "targetPath";
    public static final String APP_ID = "appId";
    protected static final String TAG = "HeraActivity";
    public static final String LOCAL_APP_PATH = "localAppPath";
    public static final String APP_NAME = "appName";
    public static final String APP_ICON = "appIcon";
    public static final String CHECK_UPDATE_URL = "checkUpdateUrl";
    public static final String DEBUG = "debug";
    public static final String RELOAD = "reload";
    public static final String SHARE_ENV = "shareEnv";
    public static final String FALLBACK_URL = "fallbackUrl";
    public static final String DEBUG_PROXY = "debugProxyServer";
    public static final String SRC_APP_ID = "srcAppId";
    public static final String EXTRA_DATA = "extraData";
    public static final String START_FROM_MIN_PROGRAM = "startFromMinProgram";
    /**
     * A single main-looper handler shared by every instance. It runs the delayed loading view, the
     * delayed finish after a launch error and the deferred fusion page launch. removeCallbacks
     * with this instance's runnable cancels only that instance's pending work.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final String IS_NEW_PROCESS = "isNewProcess";
    public static final String IS_LIVE_PIP_STARTED = "isLivePIPStarted";
    public static final String IS_FUSION_API_STARTED = "isFusionApiStarted";
    public static final String RELAUNCH = "relaunch";
    public static final String ACTIVITY_ID = "activityId";
    /**
     * Saved-state key for the flag under which PageStackManager stores this activity's page stack;
     * onCreate reads it back into stackSavedFlag.
     */
    private static final String MMP_PAGE_STACK_MARK = "__mmp_stack_save";
    public static final String BACK_FROM_EXTERNAL_NATIVE_URL = "backFromExternalNativeUrl";
    public static final String SCENE = "scene";

    /**
     * Engine reuse controls read by setUpAppEngine; FINISH_AND_START is read by onCreate to
     * restart the activity with the same intent.
     */
    public static final String DISABLE_REUSE_ANY = "disableReuseAny";
    public static final String DISABLE_REUSE_RUNNING = "disableReuseRunning";
    public static final String REUSE_ENGINE_ID = "reuseEngineId";
    public static final String FINISH_AND_START = "finishAndStart";

    /**
     * Stays true until startInitialPage runs once; switchTabOrLaunch uses it to choose between a
     * first start and a tab switch.
     */
    boolean isInitialPage = true;
    /**
     * Process-wide flag, so initStatic runs the Picasso setup and StaticInitTask once per process
     * rather than once per activity.
     */
    public static volatile boolean sInited = false;

    /* runtime status  */
    private volatile boolean isActivityCreated;
    protected volatile boolean isAppInForeground;
    protected volatile boolean isServiceReady;
    /**
     * isAllPackageReady, isServiceReady and isSubPackageLoaded are the three gates checked
     * together by checkIfAllPackageLoaded and onAppRoute. Engine callbacks set them one by one,
     * while a reused, ready engine sets all three at once in startInitialPage.
     */
    private volatile boolean isAllPackageReady;
    private volatile boolean isSubPackageLoaded;
    /**
     * Makes the gate-complete work in checkIfAllPackageLoaded run at most once per activity,
     * whichever of the three engine callbacks arrives last.
     */
    private volatile boolean hasAllPackageLoadedRun;
    /**
     * Cleared by initStatus on every start or relaunch; ensureSuccessOrFailOncePerStart flips it
     * so only one first-render outcome (success, fail or cancel) is marked per start.
     */
    protected volatile boolean hasReportedLoadEnd;
    /**
     * Set by onNewIntentRelaunch when the service is ready. onAppEnterForeground then sends
     * openType reLaunch, skips the page show callbacks and clears it; if the app is not in the
     * foreground it stays set until the next foreground pass.
     */
    protected volatile boolean isRelaunching = false;
    protected volatile boolean isPaused = false;
    protected volatile boolean isOnAppRouteCalled = false;
    /**
     * Set when a new intent arrives before the activity has resumed. The following onResume skips
     * the open report once and clears it, and dealBackgroundStateAfterOnAppRoute does not push a
     * background event while it is set.
     */
    boolean isResumingForOnNewIntent = false;

    /**
     * launchStartTime uses the elapsedRealtime clock for durations, while
     * launchStartTimeCurrentTimeMillis is wall-clock time sent to the service as a launch param;
     * initStatus sets both.
     */
    protected long launchStartTime;
    protected long launchStartTimeCurrentTimeMillis;
    protected boolean firstRender = false;
    protected boolean isReusingEngine;
    protected boolean isRecreate;
    protected boolean hasReportFirstRender;
    protected boolean isDestroyHandled;
    /**
     * When set, onCreate returns before the engine, config and page manager exist, and onDestroy
     * skips handleOnDestroy because that method dereferences them.
     */
    protected boolean quitBeforeLaunch;

    protected LaunchReporter mReporter;
    protected AppEngine mAppEngine;
    protected ServiceManager mAppService;

    protected AppConfig mAppConfig;
    /**
     * Identifies this activity to ActivityTaskRegistry. It is computed on a fresh create and
     * restored from saved state on recreation, so the id survives the activity being rebuilt.
     */
    protected int activityId;

    private ApiManager mApisManager;

    protected String mAppId;
    protected String mTargetPath;
    protected String mOriginAppID;
    /**
     * mTargetPath after validation by checkLaunchPath: an invalid or missing path is replaced by
     * the config's default path.
     */
    protected String mRealLaunchPath;

    private MMPAppProp mAppProp;
    protected PageManager mPageManager;

    private FrameLayout mContainer;
    private LinearLayout mLoadingView;
    private FrameLayout mLoadingBg;
    private TextView mTitle;
    private ImageView mIcon;

    /**
     * Both are updated by onAppRoute and read only when reporting a memory warning, so they
     * describe the last routed page.
     */
    private String curPagePath;
    private String curPageEngineType;

    private KeyboardHeightProvider keyboardHeightProvider;
    private List<KeyboardHeightListener> keyboardHeightObserverList = new ArrayList<>();

    protected PerformanceManager mPerformanceManager;

    // source activity info
    protected String mSrcAppID;
    protected String mSrcExtraData;
    private String mBackFromExternalNativeUrl;
    protected String mExtraData;
    protected int mScene;

    protected boolean isIllegalIntent = false;

    /**
     * Holds a request-code 97 result until onResume, which runs it once after the foreground event
     * and then drops it.
     */
    private Runnable activityResultRunnable = null;

    /**
     * Non-null only after a recreation restored it; otherwise selectStackSavedFlag derives a flag
     * from the current intent.
     */
    private String stackSavedFlag = null;

    @Deprecated
    @Keep
    public static void launch(Context context, String userId, String appId, String localAppPath, String appName,
            String appIcon, boolean reload, String fallbackUrl) {
        // Both overloads reject a null context or empty app id (this one also an empty user id)
        // with IllegalArgumentException. They start RouterCenterActivity rather than this class,
        // adding NEW_TASK because the context may not be an activity.
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId)) {
            throw new IllegalArgumentException("context, appId and userId are not null");
        }
        Intent intent = new Intent(context, RouterCenterActivity.class);
        intent.putExtra(APP_ID, appId);
        intent.putExtra(APP_NAME, appName);
        intent.putExtra(APP_ICON, appIcon);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(LOCAL_APP_PATH, localAppPath);
        intent.putExtra(RELOAD, reload);
        intent.putExtra(FALLBACK_URL, fallbackUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as the deprecated overload but without a user id, adding the source app id, extra data,
     * target path and share environment as extras.
     */
    @Keep
    public static void launch(Context context, String appId, String localAppPath, String appName, String appIcon,
            String targetPath, String shareEnv, boolean reload, String srcAppId, String extraData) {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("context, appId are not null");
        }
        Intent intent = new Intent(context, RouterCenterActivity.class);
        intent.putExtra(APP_ID, appId);
        intent.putExtra(APP_NAME, appName);
        intent.putExtra(APP_ICON, appIcon);
        intent.putExtra(LOCAL_APP_PATH, localAppPath);
        intent.putExtra(RELOAD, reload);
        intent.putExtra(SRC_APP_ID, srcAppId);
        intent.putExtra(EXTRA_DATA, extraData);
        intent.putExtra(TARGET_PATH, targetPath);
        intent.putExtra(SHARE_ENV, shareEnv);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns the restored flag, or the intent's data string joined to this object's hash code,
     * for example "null@12345" when the intent carries no data. The derived value follows the
     * current intent, so it changes if setNewIntent replaces it.
     */
    private String selectStackSavedFlag() {
        if (stackSavedFlag != null) {
            return stackSavedFlag;
        }

        return getIntent().getDataString() + "@" + hashCode();
    }

    /**
     * An empty or missing appId extra falls back to MMPEnvHelper's default app id, so mAppId is
     * empty only if that default is empty too.
     */
    protected String getMPAppId() {
        String appId = getStringExtra(APP_ID);
        return TextUtils.isEmpty(appId) ? MMPEnvHelper.getDefaultAppID() : appId;
    }

    protected String getMPTargetPath() {
        return getStringExtra(TARGET_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The environment is fully initialized first because nearly every later step reads
        // MMPEnvHelper.
        MMPEnvHelper.ensureFullInited();
        LaunchTimer.enable();
        final Intent intent = getIntent();

        // A saved bundle means the system rebuilt this activity, so the stack flag and activity id
        // are restored instead of generated.
        if (savedInstanceState != null) {// non-null means recreate
            stackSavedFlag = savedInstanceState.getString(MMP_PAGE_STACK_MARK);
            activityId = savedInstanceState.getInt(ACTIVITY_ID);
            DevLogger.info(TAG, "activityId restored: " + activityId);
            isRecreate = true;
        } else {
            // The sum is plain int arithmetic and may wrap; for example a hash code of 100 and an
            // uptime of 5000 ms give id 5100.
            activityId = hashCode() + (int) SystemClock.elapsedRealtime();
            // Without saved state, recreation is inferred in two ways. In the main process, a
            // "pid" extra different from the current pid means the process restarted. Otherwise an
            // "intentSendTime" more than 10000 ms old counts; for example, sent at 1000 and now
            // 12000 gives 11000, which counts as a recreate. A missing time defaults to now,
            // giving 0.
            if (MMPProcess.isInMainProcess() && getIntent().hasExtra("pid")) {
                isRecreate = getIntent().getIntExtra("pid", 0) != Process.myPid();
            } else if (getIntent().hasExtra("intentSendTime")) {
                long now = SystemClock.elapsedRealtime();
                isRecreate = (now - getIntent().getLongExtra("intentSendTime", now) > 10000);
            }
        }
        // Runs before mReporter is assigned, so the router duration inside initStatus is not
        // recorded on this path.
        initStatus(isRecreate);

        MmpReporter.getReporter().init();

        MmpReporter.getReporter().setSdkVersion("0.2.2.8-saas");
        ScreenUtils.updateMetrics(this);

        // The window feature must be requested before any content is set, so this precedes
        // super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }

        Trace.beginSection("super.onCreate");
        super.onCreate(savedInstanceState);
        Trace.endSection();

        // Each early exit below only sets quitBeforeLaunch or finishes; the shared check further
        // down broadcasts and returns.
        if (ActivityUtils.quitIfInvalidTask(this)) {
            quitBeforeLaunch = true;
            return;
        }
        mAppId = getMPAppId();
        if (TextUtils.isEmpty(mAppId)) {
            DevLogger.warn(TAG, "appId invalid, finish");
            quitBeforeLaunch = true;
            finish();
        }
        // On recreation, a pending intent left in ActivityTaskRegistry means this activity was due
        // to be cleared, so it finishes and starts that intent instead.
        if (isRecreate) {
            Intent fusionIntent = ActivityTaskRegistry.takePendingIntent(this);
            if (fusionIntent != null) {
                DevLogger.warn(TAG, "need finish activity for fusion mode activity clear, but activity was destroyed, finish now when recreate");
                quitBeforeLaunch = true;
                finish();
                startActivity(fusionIntent);
            }
        }
        // The extra is removed before restarting with the same intent so the new instance does not
        // finish and restart again.
        if (IntentUtils.getBooleanParam(intent, FINISH_AND_START, false)) {
            DevLogger.logger.info(TAG, "finish and start intent: " + getIntent());
            finish();
            intent.removeExtra(FINISH_AND_START);
            startActivity(intent);
            quitBeforeLaunch = true;
        }
        // Every quit path broadcasts the app id and intent through BroadcastDispatcher before
        // returning, leaving engine and page setup undone.
        if (quitBeforeLaunch) {
            BroadcastDispatcher.getInstance().dispatch(mAppId, getIntent());
            return;
        }

        restoreState(savedInstanceState);

        onIntentChecked();

        MMPEnvHelper.applicationStateDispatcher.dispatchCreate(this, mAppId, null);

        initStatic();

        initView();

        mTargetPath = getMPTargetPath();

        extractOpenSourceFromIntent();

        DevLogger.info(TAG, "onCreate, recreate: " + (savedInstanceState != null) + "， appId = " + mAppId + ", targetPath = " + mTargetPath);

        // init and validate
        mAppEngine = setUpAppEngine();
        // The reporter belongs to the engine, so the launch start times are copied into it as soon
        // as the engine is chosen.
        mReporter = mAppEngine.getReporter();
        mReporter.setStartTime(launchStartTime);
        mReporter.setStartTimeMillis(launchStartTimeCurrentTimeMillis);
        mReporter.recordIntent(getIntent(), true);

        mAppConfig = mAppEngine.getAppConfig();

        mAppService = mAppEngine.getServiceManager();

        // The page manager is created before bindHeraActivity so the engine can reach a complete
        // activity.
        mPageManager = new PageManager(this, mAppConfig);
        mAppEngine.bindHeraActivity(this);

        mApisManager = mAppEngine.apiHandler;
        mApisManager.init();

        final boolean prodEnv = MMPEnvHelper.getEnvInfo().isProdEnv();

        // Outside production, a debugProxyServer extra starts a package update from that server
        // before any page loads.
        if (!prodEnv && !TextUtils.isEmpty(getStringExtra(DEBUG_PROXY))) {
            mAppEngine.startPackageUpdate(getStringExtra(DEBUG_PROXY));
        }

        TraceHelper.beginSection("initPage");
        mPageManager.setApiManager(mApisManager);
        // The page manager gets its API manager and package loader before loadPage attaches its
        // view and before any page can start.
        mPageManager.setPackageLoadManager(new PackageLoadManager(new MMPPackageLoader(mAppConfig, mAppEngine, this)));
        if (!prodEnv) {
            updateShareDebug();
        }
        MMPEnvHelper.getLogger().disableAutoPageView(this);
        loadPage(mContainer);
        TraceHelper.endSection();

        // By default blockMMPRender is false, so the initial page starts here. If startInitialPage
        // returns false (for example, a reused engine that is not ready), onCreate stops before
        // registering the activity. A subclass that blocks rendering skips the start and may
        // trigger it later through switchTabOrLaunch.
        if (!blockMMPRender() && !startInitialPage(mTargetPath, savedInstanceState)) {
            return;
        }

        ActivityTaskRegistry.register(this, getAppId(), getActivityId(), isReload());

        mReporter.put("scene", mScene);
        // Cold-start and new-process flags are reported only on a fresh create, never on a
        // recreation.
        if (savedInstanceState == null) {
            mReporter.put("isColdStart", IntentUtils.getBooleanParam(getIntent(), "_isDspColdStart", false));
            mReporter.put("isNewProcess", IntentUtils.getBooleanParam(getIntent(), IS_NEW_PROCESS, false));
        }
        PageLaunchReporter.bindIntent(mReporter, getIntent());

        mReporter.mark("mmp.launch.duration.app.native.init", null);
        mReporter.mark("mmp.launch.point.app.native.init", null);
        isActivityCreated = true;

        Trace.beginSection("modify status bar");
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setDarkText(this, true);

        Trace.endSection();

        // Marks the first moment the main thread goes idle after creation, giving the launch
        // report an idle milestone.
        TaskDispatcher.postIdle(new Runnable() {
            @Override
            public void run() {
                mReporter.mark("mmp.launch.point.first.main.thread.idle");
            }
        });
    }

    private boolean startInitialPage(String targetPath, Bundle savedInstanceState) {
        // Runs once per activity. For a new engine it only starts the page and subscribes
        // mAppEngineStatusListener; the rest happens in that listener's callbacks.
        if (!isInitialPage) {
            return false;
        }
        isInitialPage = false;
        mTargetPath = targetPath;
        isReusingEngine = mAppEngine.isReusable();
        if (!isReusingEngine) {
            mAppEngine.startPage(targetPath);
            mAppEngine.addEventListener(mAppEngineStatusListener);
        } else {
            // A reused engine must already be ready. If it is not, the launch fails through
            // onLaunchError rather than waiting for callbacks that already fired.
            if (!mAppEngine.isReady()) {
                onLaunchError();
                return false;
            }
            isSubPackageLoaded = true;
            isAllPackageReady = true;
            isServiceReady = true;
            // mAppProp is set from the config first, so updateAppProp returns early, without
            // recording a launch, when the store holds the same object.
            mAppProp = mAppEngine.getAppConfig().getAppProp();
            updateAppProp(mAppEngine.appPropStore.getAppProp());
            checkLaunchPath();
            if (savedInstanceState != null) {
                // On recreation, the page stack saved under the restored flag becomes the
                // navigator that navigateFusionHomePage and back presses replay.
                pageStackWatchDog = PageStackNavigator.fromKey(stackSavedFlag);
            }
            // launch immediately if ready
            navigateFusionHomePage();
            ToastUtils.showDebug("reuse Engine");
        }
        return true;
    }

    private void extractOpenSourceFromIntent() {
        // mOriginAppID keeps the caller's app id for getSrcAppId, while mSrcAppID is consumed and
        // cleared by later events. A source app id sets scene 1037; otherwise the SCENE extra is
        // used, defaulting to 1001.
        mSrcAppID = getStringExtra(SRC_APP_ID);
        mOriginAppID = getStringExtra(SRC_APP_ID);
        if (!TextUtils.isEmpty(mSrcAppID)) {
            mSrcExtraData = getStringExtra(EXTRA_DATA);
            mScene = 1037;
        } else {
            mScene = IntentUtils.getIntParam(getIntent(), SCENE, 1001);
        }
    }

    private AppEngine setUpAppEngine() {
        // Lookup order: an explicit engine id first, then the app id unless DISABLE_REUSE_ANY is
        // set. A reusable engine that is the app's running engine is skipped when
        // DISABLE_REUSE_RUNNING is set, and download-only engines are never returned.
        final boolean disableReuseRunning = getIntent().getBooleanExtra(DISABLE_REUSE_RUNNING, false);
        final boolean disableReuseAny = getIntent().getBooleanExtra(DISABLE_REUSE_ANY, false);
        final int reuseEngineId = getIntent().getIntExtra(REUSE_ENGINE_ID, 0);
        BaseAppEngine engine = null;
        if (reuseEngineId != 0) {
            engine = AppEngineManager.getEngine(reuseEngineId, mAppId);
            if (engine != null) {
                if (engine instanceof DownloadOnlyAppEngine) {
                    DevLogger.warn(TAG, "found not executable app engine");
                    engine = null;
                } else {
                    DevLogger.info(TAG, "found app engine by engine id");
                }
            }
        }
        if (engine == null && !disableReuseAny) {
            engine = AppEngineManager.getEngine(mAppId);
            if (disableReuseRunning && engine != null && engine.isReusable() && engine == AppEngineManager.getRunningEngine(mAppId)
                    ) {
                DevLogger.info(TAG, "found running engine and disableReuseRunning, ignore");
                engine = null;
            }
            if (engine != null) {
                if (engine instanceof DownloadOnlyAppEngine) {
                    DevLogger.warn(TAG, "found not executable app engine");
                    engine = null;
                } else {
                    DevLogger.info(TAG, "found app engine by app id");
                }
            }
        }

        // With no usable engine a new one is created; if an engine id was requested but not
        // usable, the new engine attaches to that remote id.
        if (engine == null) {
            AppEngine newEngine = EngineFactory.create(this, mAppId, getIntent());
            DevLogger.info(TAG, "create new app engine");
            if (reuseEngineId != 0) {
                newEngine.attachToRemoteEngine(reuseEngineId);
            }
            return newEngine;
        }
        return (AppEngine) engine;
    }

    /**
     * Resets the first-render and load-end flags so each start or relaunch can report once. A
     * fresh start takes its times from the intent extras, defaulting to now; a recreation uses the
     * current time because the intent's values would be stale.
     */
    protected void initStatus(boolean isRecreate) {
        firstRender = false;
        hasReportFirstRender = false;
        hasReportedLoadEnd = false;

        if (!isRecreate) {
            launchStartTime = getIntent().getLongExtra("launchStartTime", SystemClock.elapsedRealtime());
            DevLogger.info(TAG, "initStatus:" + (SystemClock.elapsedRealtime() - launchStartTime));
            if (mReporter != null) {
                mReporter.recordDuration("mmp.router.duration.init", SystemClock.elapsedRealtime() - launchStartTime, null);
            }
            launchStartTimeCurrentTimeMillis = getIntent().getLongExtra("launchStartTimeCurrentTimeMillis", System.currentTimeMillis());
        } else { // reset launch start time in case of recreation
            DevLogger.debug(TAG, "recreating, reset launch start time");
            launchStartTime = SystemClock.elapsedRealtime();
            launchStartTimeCurrentTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * Static, with no instance state; onCreate calls it every time, but only the first call in the
     * process initializes Picasso and posts StaticInitTask.
     */
    public static void initStatic() {
        if (!sInited) {
            sInited = true;
            PicassoInitializer.init(MMPEnvHelper.getContext());
            TaskDispatcher.post(new StaticInitTask());
        }
    }

    private void initView() {
        TraceHelper.beginSection("initView");
        String appName = getStringExtra(APP_NAME);
        String iconPath = getStringExtra(APP_ICON);

        // mContainer and the loading views are looked up before the needLoadingView check, so they
        // exist even for subclasses that disable loading.
        setContentView(R.layout.hera_main_activity);
        mContainer = findViewById(R.id.container);

        mLoadingView = findViewById(R.id.mmp_loading);
        mLoadingBg = findViewById(R.id.mmp_loading_bg);

        // When loading is disabled, mTitle and mIcon stay null; updateViewStatus makes the same
        // check, so it never touches them.
        if (!needLoadingView()) {
            return;
        }

        mLoadingBg.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLoadingBg.getLayoutParams();
        // Pushes the loading background below the status bar plus the fixed custom navigation bar
        // height, leaving that top strip uncovered.
        params.setMargins(params.leftMargin,
                DeviceInfoUtils.getStatusBarHeight() + CustomNavigationBar.getFixedHeight(),
                params.rightMargin, params.bottomMargin);

        boolean showLoading = IntentUtils.getBooleanParam(getIntent(), "showLoading", false);
        // A recreation or a showLoading extra shows the loading view at once. Otherwise it appears
        // only if the page has not rendered within SHOW_LOADING_VIEW_DELAY, since hideLoadingView
        // cancels the pending show.
        if (isRecreate || showLoading) {
            showLoadingBg();
            showLoadingView();
        } else {
            hideLoadingView();
            delayShowLoadingView();
        }
        mTitle = findViewById(R.id.mmp_title);
        mIcon = findViewById(R.id.mmp_icon);
        TraceHelper.endSection();

        updateViewStatus(appName, iconPath);
    }

    /**
     * Applies a non-empty shareEnv extra to the config; onCreate calls it only outside production.
     */
    private void updateShareDebug() {
        final String shareEnv = IntentUtils.getStringParam(getIntent(), SHARE_ENV);
        if (!TextUtils.isEmpty(shareEnv)) {
            mAppConfig.setShareEnv(shareEnv);
        }
    }

    protected String getStringExtra(String name) {
        return IntentUtils.getStringParam(getIntent(), name);
    }

    public void updateAppProp(final MMPAppProp prop) {
        // Compares by reference, so only a different prop object records a launch and refreshes
        // the title, icon and task description. The UI part runs on the main thread because engine
        // callbacks may arrive on other threads.
        if (mAppProp == prop) {
            return;
        }
        mAppProp = prop;
        mAppConfig.getLaunchRecord().recordLaunch(mTargetPath, mScene);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateViewStatus(prop.appName, prop.iconPath);
                fixTaskDescription(prop.appName, prop.iconPath);
            }
        });
    }

    private void updateViewStatus(String appName, String iconPath) {
        if (!needLoadingView()) {
            return;
        }
        // An empty name shows a fixed placeholder title. The icon loads only for a non-empty path,
        // and only when ImageLoaderUtils returns a request creator.
        if (!TextUtils.isEmpty(appName)) {
            mTitle.setText(appName);
        } else {
            mTitle.setText("加载中");
        }

        if (!TextUtils.isEmpty(iconPath)) {
            RequestCreator creator = ImageLoaderUtils.load(getApplicationContext(), iconPath, mAppConfig);
            if (creator != null) {
                creator.into(mIcon);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onLaunchError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingView();
                hideLoadingBg();
                ToastUtils.show("加载小程序失败");
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            BroadcastDispatcher.getInstance().dispatch(mAppId, getIntent());
                        }
                        DevLogger.info(TAG, "onLaunchError");
                        HeraActivity.this.finish();
                    }
                }, 1500);
            }
        });
    }

    public void downgrade(final String reason, Throwable throwable) {
        // Marks the launch as failed only if no other outcome was marked first, then tries the
        // fallback URL.
        if (ensureSuccessOrFailOncePerStart()) {
            mReporter.mark("mmp.launch.point.full.first.render", MapUtils.of("isBackPress", Boolean.valueOf(false), "state", "fail"));
        }

        downgradeInner();
        if (throwable != null) throwable.printStackTrace();
        System.err.println("mmp.launch.point.failed " + reason + " " + throwable);
    }

    protected void downgradeInner() {
        try {
            String url;
            // The fallback URL comes from the extra, or else from the intent data's query
            // parameter of the same name.
            url = getIntent().getStringExtra(FALLBACK_URL);
            if (TextUtils.isEmpty(url) && getIntent().getData() != null) {
                Uri data = getIntent().getData();
                url = data.getQueryParameter(FALLBACK_URL);
            }

            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                Uri httpUri = Uri.parse(url);
                // URLs starting with "http" are wrapped as the "url" query parameter of an in-app
                // web route; any other URL is used as the intent data directly. Both are limited
                // to this package. With no URL, or if starting the activity throws, the launch
                // fails through onLaunchError.
                if (url.startsWith("http")) {
                    Uri.Builder uriBuilder = Uri.parse("exampleapp://www.app.example/web")
                            .buildUpon();
                    uriBuilder.appendQueryParameter("url", httpUri.toString());
                    intent.setData(uriBuilder.build());
                } else {
                    intent.setData(httpUri);
                }
                intent.setPackage(getPackageName());
                startActivity(intent);
                DevLogger.debug("downgrade", url);
                finish();
            } else {
                onLaunchError();
            }
        } catch (Throwable throwable) {
            onLaunchError();
        }
    }

    private void loadPage(FrameLayout container) {

        // The page manager's view fills the container, and a layout listener tracks its height to
        // notify the current page.
        final FrameLayout pageView = mPageManager.getView();
        container.addView(pageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        pageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            private int lastHeight = 0;

            @Override
            public void onGlobalLayout() {
                int currentHeight = pageView.getHeight();
                Page currentPage = mPageManager.getCurrentPage();
                // 只考虑offset 不为0 并且增加100以上时
                if (lastHeight != 0 && (lastHeight + 100 < currentHeight) && currentPage != null) {
                    currentPage.onLayoutChanged();
                }
                lastHeight = currentHeight;
            }
        });

        // In debug mode a label showing the current process short name is attached to the
        // activity.
        if (DebugConfig.isDebugEnabled()) {
            new DebugView(this).setDebugText("MMP[" + MMPProcess.getCurrentProcess().getShortName() + "]").attachToActivity(this);
        }

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent that arrives while the activity is not resumed marks the following onResume
        // as caused by it.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            isResumingForOnNewIntent = true;
        }
        handleOnNewIntent(intent);
    }

    /**
     * @return 在Home场景下启动的页面返回true，否则返回false；
     */
    private boolean isHomeLaunched(Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        Set<String> category = intent.getCategories();
        return Intent.ACTION_MAIN.equals(action) && category != null && category.contains(Intent.CATEGORY_LAUNCHER);
    }

    protected void handleOnNewIntent(Intent intent) {
        // mAppConfig is null when onCreate quit early, so new intents are ignored then. A launcher
        // (MAIN plus LAUNCHER) intent is also ignored, so opening from the home screen only brings
        // the activity forward.
        if (mAppConfig == null) {
            DevLogger.info(TAG, "onNewIntent-mAppConfig-null");
            return;
        }
        if (isHomeLaunched(intent)) {
            DevLogger.info(TAG, "onNewIntent ignore because launched by home");
            return;
        }
        // With CLEAR_TOP the transition animation is suppressed.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            overridePendingTransition(0, 0);
        }
        String targetPath = IntentUtils.getStringParam(intent, TARGET_PATH);
        // An invalid target path becomes the default path before any branch below uses it.
        if (!mAppConfig.isValidPath(targetPath)) {
            targetPath = mAppConfig.getDefaultPath();
        }
        try {
            boolean isLivePipStarted = IntentUtils.getBooleanParam(intent, IS_LIVE_PIP_STARTED, false);
            if (isLivePipStarted && mApisManager != null) {
                mApisManager.onPipStarted();
            }

            // Branch order: a RELAUNCH extra always relaunches. A tab page switches with the PiP
            // action, switches tabs for fusion-started intents, or otherwise relaunches. A non-tab
            // PiP start returns to the PiP page, an AppBrandHeraActivity relaunches, and anything
            // else navigates to the page. A failed API call shows a toast instead of throwing.
            if (IntentUtils.getBooleanParam(intent, RELAUNCH, false)) {
                DevLogger.info(TAG, "onNewIntent relaunch by intent extra");
                onNewIntentRelaunch(intent);
            } else if (mAppConfig.isTabPage(targetPath)) {
                if (isLivePipStarted) {
                    DevLogger.info(TAG, "onNewIntent switchTabAction for pip");
                    mPageManager.switchTabAction(targetPath, this);
                } else if (IntentUtils.getBooleanParam(intent, IS_FUSION_API_STARTED, false)) {
                    DevLogger.info(TAG, "onNewIntent switchTabPage for fusion mode");
                    mPageManager.switchTabPage(targetPath, this);
                } else {
                    onNewIntentRelaunch(intent);
                }
            } else if (isLivePipStarted) {
                DevLogger.info(TAG, "onNewIntent navigateBackToPipPage");
                mPageManager.navigateToPipPage(targetPath, this);
            } else if (this instanceof AppBrandHeraActivity) {
                DevLogger.info(TAG, "onNewIntent relaunch for multi app brand mode");
                onNewIntentRelaunch(intent);
            } else {
                DevLogger.info(TAG, "onNewIntent navigateToPage");
                mPageManager.navigateToPage(targetPath, this);
            }
        } catch (ApiException e) {
            DevLogger.error(TAG, e, "reLaunch failed");
            ToastUtils.show("页面跳转异常");
        }
    }

    protected void onNewIntentRelaunch(Intent intent) {
        // The activity's intent is replaced first so getStringExtra and getMPTargetPath below read
        // the new extras; the timing reset then starts a fresh launch report.
        setNewIntent(intent);
        initStatus(false);
        mReporter.setStartTime(launchStartTime);
        mReporter.setStartTimeMillis(launchStartTimeCurrentTimeMillis);
        mReporter.put("mode", (Object) "reLaunch");
        mReporter.recordIntent(intent, false);
        DevLogger.info("onNewIntent relaunch, appId = " + getStringExtra(APP_ID) + ", targetPath = " + getStringExtra(TARGET_PATH));

        mTargetPath = getMPTargetPath();
        checkLaunchPath();
        // The source app and scene come from the intent only when START_FROM_MIN_PROGRAM is set;
        // otherwise the scene is reset to 1001.
        if (IntentUtils.getBooleanParam(intent, START_FROM_MIN_PROGRAM, false)) {
            extractOpenSourceFromIntent();
        } else {
            mScene = 1001;
        }
        mReporter.mark("mmp.launch.point.app.native.init", null);
        onIntentChecked();
        // With the service ready, a foreground event with openType reLaunch goes out now if the
        // app is in the foreground, or on the next onAppEnterForeground otherwise, because
        // isRelaunching stays set until then.
        if (isServiceReady) {
            isRelaunching = true;
            if (isAppInForeground) {
                onAppEnterForeground();
            }
        }
        mPageManager.relaunchPage(mRealLaunchPath, this, mReporter);
        ToastUtils.showDebug("relaunch existing HeraActivity");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // When page stacks are enabled, the stack is saved under the flag written to the bundle;
        // onCreate restores the flag, and onResume or handleOnDestroy remove the stored stack.
        if (mAppConfig.isPageStackEnabled()) {
            final String flag = selectStackSavedFlag();
            outState.putString(MMP_PAGE_STACK_MARK, flag);
            PageStackManager.getInstance().saveStack(mPageManager, flag);
        }
        outState.putString(BACK_FROM_EXTERNAL_NATIVE_URL, mBackFromExternalNativeUrl);
        outState.putInt(ACTIVITY_ID, activityId);
        DevLogger.info(TAG, "activityId saved: " + activityId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // On API levels above M, an invalid task quits here before any resume work.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && ActivityUtils.quitIfInvalidTask(this)) {
            return;
        }
        LifecycleHelper.onResumed(this);
        super.onResume();
        PipManager.onHostResume();

        // Once the activity is visible again, the stack saved in onSaveInstanceState is no longer
        // needed and is removed.
        mAppEngine.attachActivity(this);
        if (mAppConfig.isPageStackEnabled()) {
            PageStackManager.getInstance().removeStack(selectStackSavedFlag());
        }
        // Registering the receiver and starting the keyboard provider are posted to a later
        // main-loop turn, so onPause may run before they do; the unregisterReceiver override
        // tolerates that.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                HeraActivity.this.registerReceiver(systemReceiver, filter);
                initKeyboardHeightProvider();
            }
        });

        MMPEnvHelper.getLogger().mgePageView(mAppId, "c_group_ynsk9teh", null);

        JsonArrayHelper.onAppResumed(mAppConfig.getAppId());

        AppTracker.getInstance().sessionTracker.onAppShow(mAppId, ActivityUtils.getWindowToken2(this));
        RouterHolder.RouterInstance.attach(mAppId, this, mAppEngine.getLaunchParams());
        isPaused = false;
        // The foreground event is sent before a deferred request-code 97 result is dispatched, so
        // the service sees the app in the foreground first.
        onAppEnterForeground();
        if (activityResultRunnable != null) {
            activityResultRunnable.run();
            activityResultRunnable = null;
        }
        // An open report for the current page is skipped once when the resume follows a new
        // intent, which has its own route reporting.
        if (!isResumingForOnNewIntent) {
            if (mPageManager.getCurrentPage() != null) {
                MmpReporter.openMiniApp(mPageManager.getCurrentPage().getPagePath(), mAppId, "onResumed");
            }
        } else {
            /**
             * 重置标记位
             */
            isResumingForOnNewIntent = false;
        }
        PageLifecycle.onResume(mAppId);

    }

    @Override
    protected void onPause() {
        MMPEnvHelper.getLogger().disableAutoPageDisappear(this);
        isPaused = true;
        LifecycleHelper.onPaused(this);
        super.onPause();
        // When finishing, the top page's navigate-back-on-close runs before the background event
        // so it happens while the page is still current.
        if (isFinishing()) {
            sendNavigateBackWhenActivityClosed(true);
        }
        onAppEnterBackground();
        MMPEnvHelper.getLogger().mgePageDisappear(mAppId, "c_group_ynsk9teh", null);
        unregisterReceiver(systemReceiver);
        if (mPageManager.getCurrentPage() != null) {
            MmpReporter.flush();
        }
        mAppEngine.onActivityStarted(this);
        PageLifecycle.onPause(mAppId);

        AppTracker.getInstance().sessionTracker.onAppHide(mAppId, ActivityUtils.getWindowToken2(this));
        // A finishing activity is torn down here instead of in onDestroy; the isDestroyHandled
        // guard keeps the later onDestroy from repeating it.
        if (isFinishing()) {
            DevLogger.info(TAG, "finishing, call handleOnDestroy in onPause");
            handleOnDestroy();
        }

    }

    /**
     * 处理unregisterReceiver兼容性问题
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Android throws when a receiver is not registered, which happens if onPause runs before
        // the posted registration in onResume.
        try {
            super.unregisterReceiver(receiver);
        } catch (Exception ignored) {
            DevLogger.debug(TAG, "unregisterReceiver " + ignored.toString());
        }
    }

    /*
     *
     *
     * Emitters
     *
     *
     */

    @Override
    public void onBackPressed() {
        DevLogger.info(TAG, "onBackPressed");
        // A back press before any launch outcome marks the launch as cancelled. If nothing custom
        // handles it, the page is recorded as popped so the hidden reason becomes 17, and the
        // default back behavior runs.
        if (ensureSuccessOrFailOncePerStart()) {
            mReporter.mark("mmp.launch.point.full.first.render", MapUtils.of("isBackPress", Boolean.valueOf(true), "state", "cancel"));
        }
        if (!handleBackPress()) {
            recordPagePopped();
            DevLogger.info(TAG, "onBackPressed 系统默认实现");
            super.onBackPressed();
        }
    }

    /**
     * Decides the navigationType that interceptBackActionLogic reports when a page blocks leaving.
     */
    enum BackAction {
        BACK,
        CLOSE
    }

    protected boolean handleBackPress() {
        DevLogger.info(TAG, "onBackPressed 自定义实现1");

        // Tried in order: page interception, then popping a restored page stack; flushing reports
        // for multi-page stacks does not consume the press.
        if (interceptBackActionLogic(BackAction.BACK)) {
            return true;
        }
        DevLogger.info(TAG, "onBackPressed 自定义实现2");
        if (mPageManager.popStack(pageStackWatchDog, this)) {
            return true;
        }
        DevLogger.info(TAG, "onBackPressed 自定义实现3");
        if (mPageManager.getPageCount() > 1) {
            MmpReporter.flush();
        }
        DevLogger.info(TAG, "onBackPressed 自定义实现4");
        return false;
    }

    protected boolean interceptBackActionLogic(final BackAction action) {
        // Intercepts only after first render, when the config enables it and the top page asks to.
        // It then sends onPageBeforeUnload with the page id and returns true, consuming the
        // action. Example: a BACK action with three pages gives navigateBack; a CLOSE action, or a
        // stack of one page, gives exitMiniProgram.
        if (mPageManager != null && mAppConfig != null) {
            Page topPage = mPageManager.getCurrentPage();

            if (topPage != null) {
                if (mAppConfig.isBackInterceptEnabled()) {
                    boolean blockBackPress = topPage.shouldInterceptBack();
                    if (hasFirstRender() && blockBackPress) {
                        HashMap<String, Object> data = new HashMap<>();
                        int pageId = mPageManager.getCurrentPageId();
                        data.put("pageId", pageId);
                        data.put("navigationType", action == BackAction.CLOSE || mPageManager.getPageCount() <= 1 ? "exitMiniProgram" : "navigateBack");
                        notifyServiceSubscribeHandler("onPageBeforeUnload",
                                JsonUtils.toJSONObject(data).toString(), pageId);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /*
     *
     *
     * JsBridge
     *
     *
     */

    public final void resetKeyboard() {
        // Resets the top page's keyboard height to 0 before hiding the soft keyboard, so the page
        // does not keep a stale offset.
        if (mPageManager != null) {
            final Page topPage = mPageManager.getCurrentPage();
            if (topPage != null) {
                topPage.resetKeyboardHeight(0);
            }
        }
        KeyboardUtils.hideKeyboard(HeraActivity.this);
    }

    /**
     * Set on the first call of sendNavigateBackWhenActivityClosed, so onPause and handleOnDestroy
     * trigger the close navigation at most once.
     */
    protected boolean isNavigateBackOnActivityCloseHandled;

    private void sendNavigateBackWhenActivityClosed(boolean physical) {
        if (isNavigateBackOnActivityCloseHandled) {
            return;
        }
        isNavigateBackOnActivityCloseHandled = true;
        // Pending intents for this activity id are always discarded. If any existed, the top
        // page's close navigation is skipped.
        boolean immediate = ActivityTaskRegistry.hasPendingIntent(getActivityId());
        ActivityTaskRegistry.discardPendingIntents(getActivityId());
        if (immediate) {
            return;
        }
        if (mPageManager != null) {
            Page topPage = mPageManager.getTopPage();
            if (topPage != null) {
                topPage.navigateBackOnClose();
            }
        }
    }

    public void handleCloseApp(boolean allowInterceptBackAction) {
        // Page interception is honored only when the caller allows it; otherwise the app closes at
        // once, broadcasting its intent first.
        if (allowInterceptBackAction) {
            if (interceptBackActionLogic(BackAction.CLOSE)) {
                return;
            }
        }

        recordPagePopped();

        BroadcastDispatcher.getInstance().dispatch(mAppId, getIntent());
        DevLogger.info(TAG, "handleCloseApp" + allowInterceptBackAction);
        finish();
    }

    /**
     * Set by back or close paths just before finishing; onAppEnterBackground turns it into hidden
     * reason 17 instead of 16 and clears it.
     */
    private boolean isPopped = false;

    protected void recordPagePopped() {
        isPopped = true;
    }

    @Override
    public void finish() {
        // The result is written before the real finish so the caller always receives it.
        setExtraResult();
        performFinish();
    }

    protected void performFinish() {
        super.finish();
    }

    /**
     * Set by the setResult(Intent) overload, which only stores it; setExtraResult adds to it and
     * applies it.
     */
    Intent mResultData = null;

    public void setResult(Intent data) {
        this.mResultData = data;
    }

    public void setExtraData(String extraData) {
        this.mExtraData = extraData;
        setExtraResult();
    }

    /**
     * Always reports RESULT_OK with this app's id as SRC_APP_ID, plus extra data when set; the
     * result intent is created on first use.
     */
    private void setExtraResult() {
        if (mResultData == null) {
            mResultData = new Intent();
        }
        if (mExtraData != null) {
            mResultData.putExtra(EXTRA_DATA, mExtraData);
        }
        mResultData.putExtra(SRC_APP_ID, mAppId);
        setResult(Activity.RESULT_OK, mResultData);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        DevLogger.error(TAG, "onActivityResult: " + requestCode + " " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Request 96 with OK takes the returning app's id, and, if non-empty, its extra data and
        // scene 1038. Request 98 with OK stores the result extras as JSON extra data when back
        // interception is enabled.
        if (requestCode == 96 && resultCode == Activity.RESULT_OK) {
            mSrcAppID = data.getStringExtra(SRC_APP_ID);
            if (!TextUtils.isEmpty(mSrcAppID)) {
                mSrcExtraData = data.getStringExtra(EXTRA_DATA);
                mScene = 1038;
            }
        } else if (requestCode == 98 && resultCode == Activity.RESULT_OK) {
            if (mAppConfig.isBackInterceptEnabled()) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        mSrcExtraData = JsonUtils.toJSONObject(bundle).toString();
                    }
                }
            }
        } else if (requestCode == 97) {
            activityResultRunnable = new Runnable() {
                @Override
                public void run() {
                    mApisManager.dispatchActivityResult(requestCode, resultCode, data);
                }
            };
        } else if (requestCode == 99 && data != null) {
            String debugResultUrl = data.getStringExtra("result_url");

            if (debugResultUrl != null) {
                Uri resultUri = Uri.parse(debugResultUrl);
                if (resultUri == null) {
                    return;
                }

                String debugProxyServer = resultUri.getQueryParameter("debugProxyServer");
                mAppEngine.startPackageUpdate(debugProxyServer);
                if (mAppConfig != null && mAppConfig.debugBridge != null) {
                    mAppConfig.debugBridge.onAppServiceCreated(pendingAppService);
                    mAppConfig.debugBridge.onRouteChanged(pendingAppRoute);
                    mAppConfig.debugBridge.onDebuggerReady();
                }
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is forwarded to the API manager, whichever request asked for it.
        mApisManager.dispatchPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Skipped after an early quit because handleOnDestroy needs the engine, config and page
        // manager.
        if (!quitBeforeLaunch) {
            handleOnDestroy();
        }
        super.onDestroy();
    }

    protected void handleOnDestroy() {
        // Idempotent, since both onPause (when finishing) and onDestroy call it. Unregistering and
        // stack removal happen only when finishing. Lifecycle dispatch, keyboard stop, engine
        // close, the cancel mark and performance monitoring cleanup run in every case.
        if (isDestroyHandled) {
            return;
        }
        isDestroyHandled = true;
        LifecycleHelper.onDestroyed(this);
        if (isFinishing()) {
            sendNavigateBackWhenActivityClosed(false);
            RouterHolder.RouterInstance.detach(mAppId);
            if (mAppConfig.isPageStackEnabled()) {
                PageStackManager.getInstance().removeStack(stackSavedFlag);
            }
            ActivityTaskRegistry.unregister(this, getActivityId());
        }
        PageLifecycle.onDestroy(mAppConfig.getAppId());
        MMPEnvHelper.applicationStateDispatcher.dispatchDestroy(this, mAppConfig.getAppId(), null);
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.stop();
        }
        mAppEngine.onActivityClosed(this);

        // A destroy before any launch outcome marks the launch as cancelled.
        if (ensureSuccessOrFailOncePerStart()) {
            mReporter.mark("mmp.launch.point.full.first.render", MapUtils.of("isBackPress", Boolean.valueOf(false), "state", "cancel"));
        }

        if (mPerformanceManager != null) {
            mPerformanceManager.stopMonitor(this);
        }
        MmpReporter.getReporter().onAppClosed(mAppId);
    }

    protected void onAppEnterForeground() {
        // openType is chosen in this order. A relaunch gives reLaunch. A reused engine before
        // first render, not recreated, gives reLaunch for a tab path or navigateTo, plus the path.
        // A source app gives navigateBack for scene 1038 or appLaunch otherwise. Anything else
        // sends only the scene and referrer. Example: a reused engine opening a non-tab path sends
        // navigateTo.
        if (isServiceReady) {
            mApisManager.onForeground();
            Map<String, Object> params = new HashMap<>();
            if (isRelaunching) {
                params = getReferrerInfoParams();
                params.put("openType", "reLaunch");
            } else if (isReusingEngine && !firstRender && !isRecreate) {
                boolean tab = mAppConfig.isTabPage(mRealLaunchPath);
                params.put("openType", tab ? "reLaunch" : "navigateTo");
                params.put("path", mRealLaunchPath);
            } else if (mSrcAppID != null) {
                params = getReferrerInfoParams();
                if (mScene == 1038) {
                    params.put("openType", "navigateBack");
                    // The source app is cleared here only after onAppRoute has run; before that,
                    // onAppRoute still needs it and clears it itself.
                    if (isOnAppRouteCalled) {
                        mSrcAppID = null;
                        mSrcExtraData = null;
                    }
                } else {
                    params.put("openType", "appLaunch");
                }
            } else {
                params = getReferrerInfoParams();
            }

            DevLogger.info(TAG, "onAppEnterForeground, openType: " + params.get("openType"));
            JSONObject json = JsonUtils.toJSONObject(params);
            notifyServiceSubscribeHandler("onAppEnterForeground", json.toString(), mPageManager.getCurrentPageId());
            if (!MMPEnvHelper.getEnvInfo().isProdEnv() && mAppConfig != null && mAppConfig.debugBridge != null) {
                mAppConfig.debugBridge.onForeground(json);
            }
        }
        // During a relaunch the page foreground and show callbacks are skipped, and the foreground
        // flag is left unchanged.
        if (!isRelaunching) {
            Page currentPage = mPageManager.getCurrentPage();
            if (currentPage != null) {
                currentPage.onForeground();
                currentPage.onShow();
            }
            isAppInForeground = true;
        }
        isRelaunching = false;
    }

    /**
     * Consumes the back URL and source extra data by nulling them, so each is sent only once. The
     * referrer appId may be null.
     */
    protected Map<String, Object> getReferrerInfoParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("scene", mScene);
        Map<String, Object> referrerInfo = new HashMap<>();
        referrerInfo.put("appId", mSrcAppID);
        if (mBackFromExternalNativeUrl != null) {
            referrerInfo.put("url", mBackFromExternalNativeUrl);
            mBackFromExternalNativeUrl = null;
        }
        if (mSrcExtraData != null) {
            referrerInfo.put("extraData", mSrcExtraData);
            mSrcExtraData = null;
        }
        params.put("referrerInfo", referrerInfo);
        return params;
    }

    protected void onAppEnterBackground() {
        if (isServiceReady) {
            mApisManager.onBackground();
            DevLogger.info(TAG, "onAppEnterBackground");
            // The background event always carries mode "hang"; without a ready service only the
            // page and flag are updated.
            notifyServiceSubscribeHandler("onAppEnterBackground", "{\"mode\":\"hang\"}", mPageManager.getCurrentPageId());
        }
        Page currentPage = mPageManager.getCurrentPage();
        if (currentPage != null) {
            // Reason 17 follows a back or close pop and 16 any other hide; isPopped is cleared so
            // the next hide starts again from 16.
            currentPage.onHidden(isPopped ? 17 : 16);
            isPopped = false;
        }
        isAppInForeground = false;
    }

    /*
     *
     *
     * Callbacks for js
     *
     *
     */

    public boolean hasFirstRender() {
        return firstRender;
    }

    /**
     * Synchronized because it may be called off the main thread. Report, loading-view hiding and
     * first-render dispatch run on the first call only; the update check and the visible callback
     * (when not paused) run on every call. It reads mAppProp, which must be set by then.
     */
    @SuppressWarnings("unused")
    @Override
    public synchronized void onPageFirstRender(final String pagePath, HashMap<String, Object> data) {
        TraceHelper.logEnd("TotalLaunchTime");


        firstRender = true;


        if (!hasReportFirstRender) {
            hasReportFirstRender = true;
            // The success mark is skipped when a failure or cancel was already marked for this
            // start.
            if (ensureSuccessOrFailOncePerStart()) {
                if (mPerformanceManager != null && mPerformanceManager.enabled) {
                    mReporter.attachPerformance(mPerformanceManager);
                }

                mReporter.recordDuration("mmp.launch.duration.route.render", data);
                mReporter.mark("mmp.launch.point.full.first.render", MapUtils.merge(MapUtils.of(
                        "endTime", Long.valueOf(System.currentTimeMillis()),
                        "loadType", mAppProp.loadType,
                        "state", "success"), data));
                mReporter.mark("mmp.launch.full.first.render", data);
                AppTracker.getInstance().renderTracker.onFirstRender(mAppId, mRealLaunchPath);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoadingView();
                    hideLoadingBg();
                }
            });
            MMPEnvHelper.applicationStateDispatcher.dispatchFirstRender(this, mAppConfig.getAppId(), MapUtils.of("pkgSource", mAppProp.mainPackage.getPkgSource()));
            RecentAppStore.setRecentAppId(mAppId);
            if (DebugConfig.isDebugEnabled()) {
                if (mAppProp.mainPackage.isInner) {
                    ToastUtils.show("使用内置包", Toast.LENGTH_SHORT);
                }
                boolean isDio = mAppProp.isDioPackage;
            }
            if (mAppConfig.isPreloadEnabled()) {
                TaskDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        PageLifecycle.onFirstRender(mAppConfig);
                    }
                });

            }
            if (mAppConfig.debugBridge != null) {
                mAppConfig.debugBridge.onDebuggerReady();
            }
        }

        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                UpdateManager.getInstance().checkUpdate(mAppConfig, pagePath, null, null);
            }
        });

        if (!isPaused) {
            mAppConfig.getLifecycleCallbacks().onActivityVisible(this);
       }
    }

    /**
     * The first caller after initStatus gets true and later callers false, so downgrade, back
     * press, destroy and first render race to mark exactly one outcome.
     */
    private boolean ensureSuccessOrFailOncePerStart() {
        if (hasReportedLoadEnd) {
            return false;
        }
        hasReportedLoadEnd = true;
        return true;
    }

    /**
     * Restored page stack used by navigateFusionHomePage and handleBackPress; null when nothing
     * was restored.
     */
    private PageStackNavigator pageStackWatchDog;

    private void navigateFusionHomePage() {
        DevLogger.info(TAG, "navigateFusionHomePage");
        // A restored stack is replayed through the page manager's pop callback instead of
        // launching the home page.
        if (pageStackWatchDog != null) {
            hideLoadingView();
            if (pageStackWatchDog.hasStack()) {
                pageStackWatchDog.popAndApply(this, mPageManager.stackPopCallback);
                return;
            }
        }
        // Without a fusion page manager, a tab launch path is refused when more than one holder
        // retains the engine. The app closes without page interception.
        if (MMPEnvHelper.getFusionPageManager() == null && mAppEngine.getRetainCount() > 1 && mAppConfig.isTabPage(mRealLaunchPath)) {
            ToastUtils.show("该Tab页面不支持当前启动方式");
            DevLogger.info(TAG, "HeraActivity navigateFusionHomePage");
            handleCloseApp(false);
            return;
        }
        // Launching is posted to the main handler so it runs after the current startup call
        // returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TraceHelper.beginSection("navigateFusionHomePage");
                mPageManager.launchFusionPage(mRealLaunchPath, HeraActivity.this, mReporter);
                TraceHelper.endSection();
            }
        });
    }

    protected boolean switchTabOrLaunch(String targetPath) {
        // Before the first start it resets the report and marks the launch as host-triggered.
        // After that it only switches tabs, and an ApiException turns into false.
        if (isInitialPage) {
            mReporter.reset();
            mReporter.put("launchByHost", true);
            return startInitialPage(targetPath, null);
        } else {
            return switchTab(targetPath);
        }
    }

    protected boolean switchTab(String targetPath) {
        try {
            return mPageManager.switchTabPage(targetPath, this);
        } catch (ApiException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Used only on the new-engine path, from onAllPackagePrepared, timing the native page setup
     * between its begin and end marks.
     */
    private void launchHomePage() {
        DevLogger.info("HeraActivity", "launchHomePage");
        if (mPerformanceManager != null && mPerformanceManager.enabled) {
            mReporter.attachPerformance(mPerformanceManager);
        }
        mReporter.beginDuration("mmp.launch.duration.page.native.init");
        mPageManager.launchPage(mRealLaunchPath, this, mReporter);
        mReporter.endDuration("mmp.launch.duration.page.native.init");
        mReporter.mark("mmp.launch.point.page.native.appear");
    }

    /**
     * Loading shows only if startup takes longer than this many milliseconds.
     */
    private final static long SHOW_LOADING_VIEW_DELAY = 700;
    private Runnable mShowLoadingViewRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped once the activity is destroyed, since the shared handler may run it
            // afterwards.
            if (!isDestroyed()) {
                showLoadingView();
            }
        }
    };

    private void delayShowLoadingView() {
        mainHandler.postDelayed(mShowLoadingViewRunnable, SHOW_LOADING_VIEW_DELAY);
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        // Also cancels any pending delayed show, so a fast first render never flashes the loading
        // view.
        mainHandler.removeCallbacks(mShowLoadingViewRunnable);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingBg() {
        mLoadingBg.setVisibility(View.VISIBLE);
    }

    private void hideLoadingBg() {
        mLoadingBg.setVisibility(View.GONE);
    }

    @Override
    public void onServiceReady() {
    }

    @Override
    public void onPageFirstScreen(long pageId, String route) {

    }

    @Override
    public void notifyPageSubscribeHandler(final String eventName, final String data, final int[] viewIds) {
        // Page events are dropped, not queued, until the service is ready; postOrdered keeps them
        // in sending order.
        if (isServiceReady) {
            TaskDispatcher.postOrdered(new Runnable() {
                @Override
                public void run() {
                    mPageManager.dispatchSubscribe(eventName, data, viewIds);
                }
            });
        }
    }

    @Override
    public void notifyServiceSubscribeHandler(String eventName, String data, int pageViewId) {
        mAppService.publishToService(eventName, data, pageViewId);
    }

    @Override
    public void notifyServiceSubscribeUIEventHandler(String eventName, JSONObject msg, int webViewId) {
        try {
            // A view id of 0 means the current page; the event travels as custom_event_UI with a
            // type and data wrapper.
            webViewId = webViewId == 0 ? mPageManager.getCurrentPageId() : webViewId;
            JSONObject eventDataMsg = new JSONObject();
            eventDataMsg.put("type", eventName);
            eventDataMsg.put("data", msg);
            notifyServiceSubscribeHandler("custom_event_UI", eventDataMsg.toString(), webViewId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageEvent(final String eventName, final JSONObject params, final IApiCallback callback) throws ApiException {
        mPageManager.dispatchPageEvent(eventName, params, this, callback);
    }

    @Override
    public void onAppRoute(String openType, Integer openSeq, String targetPath, int lastRemovedPageId, String initialRenderingData) {
        // Records that a route happened so a later navigateBack foreground pass may clear the
        // source app. Referrer info is attached only for the first route after a source app is
        // set.
        isOnAppRouteCalled = true;
        Map<String, Object> params = new HashMap<>();
        if (mSrcAppID != null) {
            params = getReferrerInfoParams();
            mSrcAppID = null;
            mSrcExtraData = null;
        }
        if (openSeq != null) {
            params.put("openSeq", openSeq);
        }
        // navigateBackUtil is reported as navigateBack with the last removed page id added;
        // pageFrameId is "page_" plus that id, for example "page_7".
        if ("navigateBackUtil".equals(openType)) {
            params.put("lastRemovedPageId", lastRemovedPageId);
            openType = "navigateBack";
        }
        params.put("openType", openType);
        params.put("path", targetPath);
        curPageEngineType = "webview";
        // The engine type is fluent only if the current page says so, and webview otherwise.
        if (mPageManager.getCurrentPage() != null && mPageManager.getCurrentPage().isFluent()) {
            curPageEngineType = "fluent";
        }
        params.put("engineType", curPageEngineType);
        params.put("pageFrameId", "page_" + lastRemovedPageId);
        if (!TextUtils.isEmpty(initialRenderingData)) {
            params.put("initialRenderingData", JsonUtils.parseJson(initialRenderingData));
        }
        JSONObject toNotify = JsonUtils.toJSONObject(params);
        String eventData = toNotify.toString();

        DevLogger.info(TAG, "onAppRoute " + openType + ", to " + targetPath);

        curPagePath = targetPath;

        // 保证在onServiceReady之后发送
        if (isAllPackageReady && isServiceReady && isSubPackageLoaded) {
            mReporter.beginDuration("mmp.launch.duration.route.render");
            sendOnAppRouteReal(eventData, lastRemovedPageId);
            dealBackgroundStateAfterOnAppRoute();
        } else {
            appRouteEventCache.add(new Pair<>(lastRemovedPageId, eventData));
            DevLogger.info(TAG, "onAppRoute cached"
                    + ", allPackageReady: " + isAllPackageReady
                    + ", serviceReady: " + isServiceReady
                    + ", subPackageReady: " + isSubPackageLoaded);
        }
        // Outside production the route goes to the debug bridge, or is held in pendingAppRoute
        // until a debugger connects.
        if (!MMPEnvHelper.getEnvInfo().isProdEnv()) {
            if (mAppConfig != null && mAppConfig.debugBridge != null) {
                mAppConfig.debugBridge.onRouteChanged(toNotify);
            } else {
                pendingAppRoute = toNotify;
            }
        }
        mReporter.count("mmp.page.count.page.view", MapUtils.of("page.path", targetPath));
        // Before first render the service gets the wall-clock launch start, under the relaunch key
        // for a reLaunch route.
        if (!firstRender) {
            mAppService.setLaunchParam("reLaunch".equals(openType) ? "__appReLaunchStartTime" : "__appLaunchStartTime", String.valueOf(launchStartTimeCurrentTimeMillis));
        }
        if (!MMPEnvHelper.getEnvInfo().isProdEnv()) {
            PageLaunchReporter.reportPageRoute(mReporter, getIntent(), mAppId, getName(), targetPath);
        }
    }

    protected void sendOnAppRouteReal(String eventData, int lastRemovedPageId) {
        // Only routes before first render record the service-ready-to-route duration.
        if (!firstRender) {
            mReporter.recordDuration("mmp.launch.duration.service.ready.to.app.route", MapUtils.of("isSubPackagePrepared", Boolean.valueOf(mAppEngine.isSubPackagePrepared())));
            mReporter.beginDuration("mmp.launch.duration.app.route.to.service.ready");
        }
        mReporter.beginDuration("mmp.launch.duration.route.render");
        notifyServiceSubscribeHandler("onAppRoute", eventData, lastRemovedPageId);
    }

    /**
     * Re-sends the background event after a route delivered while paused, unless a new-intent
     * resume is coming.
     */
    private void dealBackgroundStateAfterOnAppRoute() {
        if (isPaused && !isResumingForOnNewIntent) {
            onAppEnterBackground();
        }
    }

    /**
     * Replays cached routes in arrival order, skipping entries with a null page id, then empties
     * the cache and applies the background check once.
     */
    private synchronized void dealPublishAppRouteIfNeed() {
        if (appRouteEventCache != null && appRouteEventCache.size() > 0) {
            for (Pair<Integer, String> pair : appRouteEventCache) {
                if (pair.first != null) {
                    sendOnAppRouteReal(pair.second, pair.first);
                }
            }
            appRouteEventCache.clear();
            dealBackgroundStateAfterOnAppRoute();
        }
    }

    /**
     * Ordered queue of route events waiting for all three gates; each entry pairs the last removed
     * page id with the event JSON.
     */
    private List<Pair<Integer/*last removed page id*/, String/*json data*/>> appRouteEventCache = new LinkedList<>();

    @Override
    public void onH5Error(String error, String extra) {
        Page currentPage = mPageManager.getCurrentPage();
        String pagePath = currentPage != null ? currentPage.getPagePath() : null;
        PageLaunchReporter.reportH5Error(mReporter, error, extra, pagePath);
    }

    /**
     * Debug-bridge messages kept when no bridge exists yet; the request-code 99 result handler
     * replays them.
     */
    JSONObject pendingAppService;
    JSONObject pendingAppRoute;

    @Override
    public void onAppPageStart(String openType, String pagePath, String pageFrameId) {
        // A JSONException while building the message is ignored, so the bridge may receive a
        // partial object.
        if (mAppConfig != null && mAppConfig.debugBridge != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("method", "MMP.debuggerPageStart");
                JSONObject params = new JSONObject();
                params.put("path", pagePath);
                params.put("openType", openType);
                params.put("pageFrameId", "page_" + pageFrameId);
                object.put("params", params);
            } catch (JSONException e) {
            }
            mAppConfig.debugBridge.onPageStart(object);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the three running-memory trim levels are forwarded. They go to the service as
        // onMemoryWarning with page id 0 and are counted with the last routed page and foreground
        // state.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            JSONObject data = new JSONObject();
            try {
                data.put("level", level);
            } catch (JSONException ignore) {
            }
            notifyServiceSubscribeHandler("onMemoryWarning", data.toString(), 0);
            if (mReporter != null) {
                mReporter.count("mmp.stability.count.memory.warning", MapUtils.of("page.path", curPagePath, "engineType", curPageEngineType, "level", level, "isForeground", !isPaused));
            }
        }
    }

    @Override
    public void onKeyboardHeightChanged(int keyboardHeight, int orientation) {
        // Native listeners are notified first. The service then gets the height converted from
        // pixels to dp, rounded up.
        for (KeyboardHeightListener keyboardListener : keyboardHeightObserverList) {
            keyboardListener.onKeyboardHeightChanged(keyboardHeight, orientation);
        }
        JSONObject object = new JSONObject();
        try {
            object.put("height", ScreenUtils.pxToDpCeil(keyboardHeight));
        } catch (JSONException e) {
            DevLogger.error(TAG, e);
        }
        notifyServiceSubscribeHandler("onGlobalKeyboardHeightChange", object.toString(), 0);
    }

    /**
     * Null is ignored. Duplicates are kept, so a listener added twice is notified twice and must
     * be removed twice.
     */
    public void registerKeyboardListener(KeyboardHeightListener keyboardHeightListener) {
        if (keyboardHeightListener != null) {
            keyboardHeightObserverList.add(keyboardHeightListener);
        }
    }

    public void unRegisterKeyboardListener(KeyboardHeightListener keyboardHeightListener) {
        if (keyboardHeightListener != null) {
            keyboardHeightObserverList.remove(keyboardHeightListener);
        }
    }

    private void initKeyboardHeightProvider() {
        // Created once per activity, and started later via a post on the container.
        if (keyboardHeightProvider == null) {
            keyboardHeightProvider = new KeyboardHeightProvider(this);
            keyboardHeightProvider.setObserver(this);
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    keyboardHeightProvider.start();
                }
            });
        }
    }

    /**
     * Subclasses return false to skip the loading view and its title and icon setup.
     */
    protected boolean needLoadingView() {
        return true;
    }

    private BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        private final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason == null) {
                    return;
                }
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    // 短按Home键
                    Page currentPage = mPageManager.getCurrentPage();
                    if (currentPage != null) {
                        currentPage.onSystemDialog(SYSTEM_DIALOG_REASON_HOME_KEY);
                    }
                }
                if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                    // 长按Home键 或者 activity切换键
                    Page currentPage = mPageManager.getCurrentPage();
                    if (currentPage != null) {
                        currentPage.onSystemDialog(SYSTEM_DIALOG_REASON_RECENT_APPS);
                    }
                }
            }

        }
    };

    /**
     * Replaces the activity's intent so later extra lookups read the new one.
     */
    public void setNewIntent(Intent intent) {
        setIntent(intent);
    }

    public void onNavigateBackFromMiniProgram(String srcAppId, String extraData) {
        // An empty source app id is ignored. Otherwise scene 1038 makes the next foreground pass
        // report navigateBack with this referrer.
        if (!TextUtils.isEmpty(srcAppId)) {
            mSrcAppID = srcAppId;
            mSrcExtraData = extraData;
            mScene = 1038;
        }
    }

    public String getName() {
        return TAG;
    }

    /**
     * Returns the original caller id saved at launch, which route and foreground events never
     * clear.
     */
    public String getSrcAppId() {
        return mOriginAppID;
    }

    public String getExtraData() {
        return mExtraData;
    }

    public PageManager getPageManager() {
        return mPageManager;
    }

    public PerformanceManager getPerformanceManager() {
        return mPerformanceManager;
    }

    public String getAppId() {
        return mAppId;
    }

    public int getActivityId() {
        return activityId;
    }

    public boolean isReload() {
        return mAppEngine != null && mAppEngine.isReloadRequested();
    }

    /**
     * Empty here, but updateAppProp calls it on the main thread with the new name and icon.
     */
    void fixTaskDescription(String title, String iconPath) {
    }

    public ServiceManager getAppService() {
        return mAppService;
    }

    public void onIntentChecked() {
        // Attaches with launch params 0; onResume re-attaches with the engine's real launch
        // params.
        RouterHolder.RouterInstance.attach(mAppId, this, 0);
    }

    private void checkLaunchPath() {
        checkLaunchPath(mTargetPath);
    }

    private void checkLaunchPath(String targetPath) {
        // Example: a path missing from the config becomes the default path, and the chosen path is
        // recorded as page.path in the report.
        mRealLaunchPath = targetPath;
        if (!mAppConfig.isValidPath(mRealLaunchPath)) {
            mRealLaunchPath = mAppConfig.getDefaultPath();
        }
        mReporter.put("page.path", (Object) mRealLaunchPath);
    }

    /**
     * A subclass returning true stops onCreate from starting the initial page; switchTabOrLaunch
     * can start it later.
     */
    protected boolean blockMMPRender() {
        return false;
    }

    /*
     *
     *
     * Private Bundle
     *
     *
     */

    /**
     * 需要加入到 restore 处理的参数
     */
    private void restoreState(Bundle savedInstanceState) {
        // Only the external back URL is restored here; onCreate reads the stack flag and activity
        // id directly.
        if (savedInstanceState == null) {
            return;
        }

        mBackFromExternalNativeUrl = savedInstanceState.getString(BACK_FROM_EXTERNAL_NATIVE_URL);
    }

    public void setBackFromExternalNativeUrl(String backFromExternalNativeUrl) {
        mBackFromExternalNativeUrl = backFromExternalNativeUrl;
    }

    /*
     *
     *
     * App Engine Status Listener
     *
     *
     */

    private EngineEventListener mAppEngineStatusListener = new NoOpEngineListener() {
        @Override
        public void onAppPropUpdated(MMPAppProp appProp) {
            DevLogger.debug(TAG, "onAppPropUpdated");
            updateAppProp(appProp);
        }

        @Override
        public void onAllPackagePrepared(final List<MMPPackageInfo> subPackages) {
            // The launch path is validated again on the main thread because the config now holds
            // all packages. An empty sub-package list, or a null first entry, means there is no
            // sub-package to wait for. Only the new-engine path checks the gates and launches the
            // home page here.
            DevLogger.info(TAG, "onAllPackagePrepared");
            mReporter.mark("mmp.launch.point.prepare.files");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DevLogger.debug(TAG, "onAllPackagePrepared run");
                    checkLaunchPath();
                    isAllPackageReady = true;
                    if (CollectionUtils.isEmpty(subPackages) || subPackages.get(0) == null) {
                        isSubPackageLoaded = true;
                    }
                    // Performance monitoring starts only for debug app props or debug builds.
                    if (mAppProp.isDebug() || DebugConfig.isDebugEnabled()) {
                        mPerformanceManager = new PerformanceManager();
                        mPerformanceManager.resume(HeraActivity.this, mAppId);
                    }
                    if (!isReusingEngine) {
                        checkIfAllPackageLoaded();
                        launchHomePage();
                    }
                    MmpReporter.getReporter().setAppInfo(mAppProp.appid, mAppProp.version);
                }
            });
        }

        @Override
        public void onEngineStarted() {
            DevLogger.info(TAG, "onServiceReady");
            mReporter.mark("mmp.launch.point.service.ready");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DevLogger.debug(TAG, "onServiceReady() run");
                    isServiceReady = true;

                    if (isActivityCreated) {
                        if (isAppInForeground) {
                            // Outside production the service gets a document title naming the app,
                            // and its id goes to the debug bridge or waits in pendingAppService.
                            if (!MMPEnvHelper.getEnvInfo().isProdEnv()) {
                                mAppService.evaluateJs(String.format("document.title = '%s@mmp-service';", getAppId()), (ValueCallback) null);
                                JSONObject data = new JSONObject();
                                try {
                                    data.put("appServiceId", "as_" + mAppService.hashCode());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (mAppConfig != null && mAppConfig.debugBridge != null) {
                                    mAppConfig.debugBridge.onAppServiceCreated(data);
                                } else {
                                    pendingAppService = data;
                                }
                            }
                            onAppEnterForeground();
                        } else {
                            onAppEnterBackground();
                        }
                    }
                    checkIfAllPackageLoaded();
                }
            });
        }

        @Override
        public void onPackageLoaded(final MMPPackageInfo packageInfo, boolean isSuccess) {
            DevLogger.debug(TAG, "onPackageLoadSuccess: " + packageInfo.name);
            // Only the first successful sub-package load before first render opens the gate; later
            // loads are ignored.
            if (packageInfo.isSubPackage() && isSuccess && !hasReportFirstRender && !isSubPackageLoaded) {
                isSubPackageLoaded = true;
                checkIfAllPackageLoaded();
            }
        }

        @Override
        public void onFailed(String errMsg, Exception e) {
            // Any engine failure ends in downgrade, which opens the fallback URL or finishes with
            // an error.
            downgrade(errMsg, e);
        }
    };

    /**
     * Called from the prepared, started and package-loaded callbacks in any order. Synchronized so
     * that only the last of them to complete the gates runs the body, once. Example: prepared and
     * loaded first, then started; the started callback ends the load duration, replays cached
     * routes and cleans packages.
     */
    private synchronized void checkIfAllPackageLoaded() {
        if (!hasAllPackageLoadedRun) {
            DevLogger.info(TAG, "checkIfAllPackageLoaded: isAllPackageReady " + isAllPackageReady + " isServiceReady " + isServiceReady + " isSubPackageLoaded " + isSubPackageLoaded);
        }
        if (isAllPackageReady && isServiceReady && isSubPackageLoaded && !hasAllPackageLoadedRun) {
            hasAllPackageLoadedRun = true;
            mReporter.endDuration("mmp.launch.duration.load.service");

            runOnUiThread(new Runnable() {
                @Override
                public void run() { // run in main thread
                    DevLogger.info(TAG, "allPackageLoaded, app:" + mAppProp.appid + ", version: " + mAppProp.version);
                    dealPublishAppRouteIfNeed();
                    PackageCleaner.clean(getApplicationContext());
                }
            });
        }
    }

}
