/*
 * Starts the app's SDKs once per process, and lazily in the main process. onCreate stores the
 * static instance and initializes preferences. In other processes it calls initialize at once; in
 * the main process it registers the activity tracker and a callback that calls initialize on every
 * activity creation except the splash and dependency-free web screens. initialize runs its body
 * only on its first call. It sets up logging, utilities, channel and push in every process, then,
 * in the main process only, continues through security, account, time, statistics, network, web,
 * login, media, download, metrics, staff, MMP and payment setup.
 */
package com.meituan.sankuai.erpboss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.components.erp.lib.bean.AddressInfo;
import com.components.erp.lib.bean.ExtraLoginInfo;
import com.components.erp.lib.bean.ProtocolInfo;
import com.components.erp.platform.util.AppUtils2;
import com.dianping.base.push.pushservice.PushResources;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.android.bizpaysdk.mmpbridge.mmp.MTMMPRequestBizPaymentApi;
import com.meituan.android.common.dfingerprint.DFPInfoProvider;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.time.TimeSync;
import com.meituan.android.walle.WalleChannelReader;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.erp.staffsdk.StaffSDK;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.mmp.lib.api.ApiRegistry;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.sankuai.erpboss.bizpaysdk.BizPayListener;
import com.meituan.sankuai.erpboss.bizpaysdk.BizPaySdkManager;
import com.meituan.sankuai.erpboss.epassport.AccountNavigator;
import com.meituan.sankuai.erpboss.manager.DialogPriorityManager;
import com.meituan.sankuai.erpboss.mmp.apis.GetUserInfoApi;
import com.meituan.sankuai.erpboss.mmp.apis.KLGetStorageApi;
import com.meituan.sankuai.erpboss.mmp.apis.KLSetStorageApi;
import com.meituan.sankuai.erpboss.modules.account.presenter.NextStepSignUpHook;
import com.meituan.sankuai.erpboss.modules.splash.NoDependencyWebActivity;
import com.meituan.sankuai.erpboss.modules.splash.SplashActivity;
import com.meituan.sankuai.erpboss.modules.takeway.RegSignUpHook;
import com.meituan.sankuai.erpboss.modules.takeway.TakeawayLoginHook;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.push.BossPushManager;
import com.meituan.sankuai.erpboss.sandbox.SandboxManager;
import com.meituan.sankuai.erpboss.titans.AppInfoProvider;
import com.meituan.sankuai.erpboss.titans.JsHandler.GetImageJsHandler;
import com.meituan.sankuai.erpboss.titans.JsHandler.KnbBroadcastUtils;
import com.meituan.sankuai.erpboss.titans.JsHandler.ScanQRCodeJsHandler;
import com.meituan.sankuai.erpboss.titans.ShareImageJsHandler2;
import com.meituan.sankuai.erpboss.titans.WebSafeConfig;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;
import com.meituan.sankuai.erpboss.utils.AppSignature;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.snare.CrashStrategy;
import com.sankuai.download.DownloadOptions;
import com.sankuai.download.DownloadProxy;
import com.sankuai.meituan.android.knb.KnbConfig;
import com.sankuai.ng.commonutils.ToastUtil2;

import java.util.concurrent.atomic.AtomicBoolean;

import mt.protect.Installer;

import unnamed.AccountConfig;
import unnamed.AccountContext;
import unnamed.AccountManager;
import unnamed.AccountSettings;
import unnamed.CallbackDispatcher;
import unnamed.DeviceIdHelper;
import unnamed.EnvInfoImpl;
import unnamed.ErpAccountCallback;
import unnamed.ErpCallbackImpl;
import unnamed.ErrorCatcher;
import unnamed.ImagePickerImpl;
import unnamed.LocalDataManager;
import unnamed.Logger2;
import unnamed.PickerEnvironment;
import unnamed.StaffSdkConfig;
import unnamed.StaffWebHandler;
import unnamed.StatisticsTracker;
import unnamed.TaskCallback;
import unnamed.DefaultConfig;

public class BossApplication extends MultiDexApplication {

    /**
     * Set first in onCreate; getVersionName, setVersionName and the SDK provider callbacks read
     * it, so calling them before onCreate throws a NullPointerException.
     */
    public static BossApplication instance;
    /**
     * Created only in the main process; elsewhere it stays null and isAppForeground returns false.
     */
    private ActivityTracker activityTracker;

    //用于数据统计的渠道标志
    public String channel;

    //版本号
    private String versionName = "0.0";

    public static String getVersionName() {
        return instance.versionName;
    }

    public static void setVersionName(String version) {
        instance.versionName = version;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs before the process check, so every process has preferences.
        BossPreferencesManager.INSTANCE.init(instance);

        // Other processes initialize immediately; inside initialize they stop right after push
        // setup.
        if (!PushResources.isMainProcess(this)) {
            initialize(this);
            return;
        }

        activityTracker = new ActivityTracker();
        registerActivityLifecycleCallbacks(activityTracker);
        // This callback stays registered for the app's lifetime, but only its first qualifying
        // call does any work, because the flag in initialize rejects the rest.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                // Creating either of these two screens leaves the app uninitialized; the first
                // other activity created triggers initialization.
                if(activity instanceof SplashActivity || activity instanceof NoDependencyWebActivity ){
                    return;
                }
                initialize((BossApplication) activity.getApplication());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Flipped once by compareAndSet, so repeated or concurrent calls run the body only for the
     * first caller. It is never reset, and it stays set even if a later step throws.
     */
    private final static AtomicBoolean initialized = new AtomicBoolean();

    public static boolean isInitialized() {
        return initialized.get();
    }

    public static void initialize(BossApplication application) {
        if (!initialized.compareAndSet(false, true)) {
            return;
        }

        // The logger is configured first, so the steps below can log.
        application.configureLogger();

        AppUtils2.init(application);
        ToastUtil2.init(ToastUtils::showMessage);
        ApplicationUtils.setApplication(application);
        AppBus.getInstance().init(application);
        // The channel read here is logged raw; a null or empty value is replaced by a fixed
        // default name before the second log line.
        application.channel = WalleChannelReader.getChannel(application);
        Logger2.info(BossApplication.class.getSimpleName(), "onCreate 1-> channel : " + application.channel);
        if (TextUtils.isEmpty(application.channel)) {
            application.channel = "meituan";
        }
        Logger2.info(BossApplication.class.getSimpleName(), "onCreate 2-> channel : " + application.channel);

        // Push is initialized in every process, but the push service is only started further down,
        // on the main-process path.
        BossPushManager.INSTANCE.init(application);

        if (!PushResources.isMainProcess(application)) {
            return;
        }

        // Initializes the guard library and fills userIdentification; initDeviceFingerprint later
        // in this sequence calls the same library.
        application.initMtGuard();
        AccountNavigator.refreshUserSession(application);


        TimeSync.init(application);

        application.initStatistics();

        // initNetwork and initStatistics read the channel resolved above.
        application.initNetwork();
        application.initTitans();
        application.initEpassport();
        BossPushManager.INSTANCE.startPushService();
        application.initImagePicker();
        application.initDownload();
        application.initDeviceFingerprint();
        application.initErrorHandler();
        application.initMetrics();
        application.installProtection();
        application.initDialogManager();
        application.initStaffSdk();
        application.initMmp();

        SandboxManager.getInstance().reset();

        // Report application create stage start time
        AppStartMetrics.reportAppCreateStart();

        application.initBizPay();
    }

    private void installProtection() {
        Installer.install(this);
    }

    private void initDialogManager() {
        DialogPriorityManager.INSTANCE.init(this);
        DialogPriorityManager.INSTANCE.setDebug(BuildConfig.DEBUG);
    }

    /**
     * Debug output follows BuildConfig.DEBUG, while console, disk, detail and the extra upload
     * channel are switched on in every build type.
     */
    private void configureLogger() {
        Logger2.getConfig().setDebugEnabled(BuildConfig.DEBUG)
                .setConsoleEnabled(true).setDiskEnabled(true).setShowDetails(true)
                .setLoganEnabled(true)
                .setLogKey("").setLogLevel(1);
    }

    private void initStatistics() {
        // The statistics library calls these environment methods when it reports, so they return
        // live values: the current channel, location, user id and city id. Fields not supplied
        // here return null.
        StatisticsTracker.init(this, DeviceIdHelper.getDeviceId(this), "", new IEnvironment() {
            @Override
            public String getAppName() {
                return "erpboss";
            }

            @Override
            public String getCh() {
                return instance.channel;
            }

            @Override
            public String getImsi() {
                return null;
            }

            @Override
            public String getLat() {
                // Latitude and longitude come from the first and second halves of the same
                // location pair.
                return LocalDataManager.getInstance().getLocation().first;
            }

            @Override
            public String getLch() {
                return null;
            }

            @Override
            public String getLng() {
                return LocalDataManager.getInstance().getLocation().second;
            }

            @Override
            public String getLoginType() {
                return null;
            }

            @Override
            public String getMno() {
                return null;
            }

            @Override
            public String getPs() {
                return null;
            }

            @Override
            public String getPushId() {
                return null;
            }

            @Override
            public String getUid() {
                return AccountManager.getInstance().getUid();
            }

            @Override
            public String getCityId() {
                return String.valueOf(LocalDataManager.getInstance().getCityId());
            }

            @Override
            public String getSubcid() {
                return null;
            }
        });
    }

    protected void initNetwork() {
        NVGlobal.setDebug(BuildConfig.DEBUG);
        // Uses the fixed business id 47 and the resolved channel; the lambda reads Build.SERIAL
        // each time it is called.
        NVGlobal.init(this, AppConfig2.getBizId(), 0,
                instance.channel,
                () -> Build.SERIAL);
    }

    protected void initTitans() {
        // Sets up the web container with safety, default and share handlers plus app info, then
        // registers two named JS handlers, enables WebView cookies and registers the
        // KnbBroadcastUtils receiver on this context.
        KnbConfig.init(instance,
                new WebSafeConfig(),
                new DefaultConfig(),
                new ShareImageJsHandler2(),
                "erpboss",
                AppConfig2.getBizId(),
                new AppInfoProvider(instance));

        JsHandlerFactory.registerJsHandler("seagull.getImage", GetImageJsHandler.class);
        JsHandlerFactory.registerJsHandler("scanQRCode", ScanQRCodeJsHandler.class);
        CookieManager.getInstance().setAcceptCookie(true);
        KnbBroadcastUtils.INSTANCE.registerReceiver(this);
    }

    protected void initEpassport() {

        // The account library reads these settings on demand. getUuid uses the cached deviceId
        // when getDeviceUuid has already filled it; otherwise it asks DeviceIdHelper without
        // caching the answer.
        AccountManager.getInstance().setSettings(new AccountSettings() {
            @Override
            public AddressInfo getAddressInfo() {
                return null;
            }

            @Override
            public int getPartType() {
                return 3;
            }

            @Override
            public int getLoginRequestCode() {
                return -1;
            }

            @Override
            public String getUuid() {
                if(deviceId == null){
                    return DeviceIdHelper.getDeviceId(instance);
                }
                return deviceId;
            }

            @Override
            public String getAppKey() {
                return "app-erpboss";
            }

            @Override
            public String getDefaultLoginName() {
                return "";
            }

            @Override
            public boolean isDebug() {
                return BuildConfig.DEBUG;
            }

            @Override
            public boolean isLogEnabled() {
                return BuildConfig.DEBUG;
            }

            @Override
            public ProtocolInfo getProtocolInfo() {
                return null;
            }

            @Override
            public String getLoginTitle() {
                return null;
            }

            @Override
            public int getAccountType() {
                return 1;
            }

            // Maps the build type to an account environment: debug gives Test, stage gives
            // Staging, release gives Online, and any other type falls back to Test.
            @Override
            public String getEnv() {
                if (BuildConfig.BUILD_TYPE.equals("debug")) {
                    return "Test";
                }

                if (BuildConfig.BUILD_TYPE.equals("stage")) {
                    return "Staging";
                }

                if (BuildConfig.BUILD_TYPE.equals("release")) {
                    return "Online";
                }

                return "Test";
            }

            @Override
            public String getRegisterUrl() {
                return null;
            }

            @Override
            public int getBgSource() {
                return Integer.parseInt("7");
            }

            @Override
            public int getLoginPlatform() {
                return Integer.parseInt("1");
            }

            @Override
            public String getPartKey() {
                return "";
            }

            @Override
            public String getBrand() {
                return AppConfig2.brand;
            }

            @Override
            public String getServicePhone() {
                return null;
            }

            @Override
            public AccountConfig.Extra getExtraConfig() {
                return null;
            }

            @Override
            public EPassportTheme getTheme() {
                // Tapping the top-right "free register" label starts sign-up with
                // NextStepSignUpHook. The register entry on the login screen follows
                // AppConfig2.isRegisterVisible().
                return new EPassportTheme.Builder()
                        .themeColor(R.color.boss_brand_theme_color)
                        .backButtonDrawable(R.drawable.boss_back_icon_selector)
                        .buttonDrawable(R.drawable.boss_default_btn_bg)
                        .logoResId(R.mipmap.boss_launcher)
                        .buttonDrawable(R.drawable.boss_default_btn_bg)
                        .loginRightTopTxt(R.string.free_register)
                        .showRegionCode(true)
                        .showRegisterInLogin(AppConfig2.isRegisterVisible())
                        .showWaimaiSignUpTxt(true)
                        .toolbarRightClickListener(view -> EPassportSDK.getInstance().signUp(view.getContext(), new NextStepSignUpHook()))
                        .build();
            }

            @Override
            public ExtraLoginInfo getExtraLoginInfo() {
                return null;
            }

            @Override
            public String getPartnerId() {
                return "erp-waimai";
            }

            @Override
            public String getPartnerExtra() {
                return "";
            }
        });

        // Runs after setSettings, so the settings above are in place when the account context
        // starts; the login hooks and callbacks are attached afterwards.
        AccountContext.getInstance().init((Application) this.getApplicationContext());

        // 外卖登录hook
        EpassportPlugins.getInstance().registerEpassportLoginHook(new TakeawayLoginHook());
        // 注册hook
        EpassportPlugins.getInstance().registerEpassportMobileSignUpHook(new RegSignUpHook());

        // 添加ERP端的账号回调扩展
        AccountManager.addCallback(new ErpAccountCallback());

        // ERP个性化统一点击breadCall对接调用
        CallbackDispatcher.setCallback(new ErpCallbackImpl());

    }

    protected void initImagePicker() {
        // Allows one image per pick, cropped to 480x320, capped at 1280x720, at compression 75,
        // with a scale size of 1024 * 300 = 307,200.
        ImageParams imageParams = new ImageParams();
        imageParams.setCompression(75);
        imageParams.setClipWidth(480);
        imageParams.setClipHeight(320);
        imageParams.setMaxWidth(1280);
        imageParams.setMaxHeight(720);
        imageParams.setMaxNum(1);
        imageParams.setNeedClip(true);
        imageParams.setScaleImageSize((long) (1024 * 300));
        ImagePickerImpl.getInstance().setConfig(new PickerEnvironment(this, imageParams,
                new TaskCallback.Builder()
                        .setThemeColor(R.color.boss_brand_theme_color)
                        .setBorderColor(R.color.boss_brand_theme_color)
                        .build()));
    }

    private void initDownload() {
        // Downloads go through this app's download provider authority one at a time, over any
        // network, with no user id.
        DownloadProxy.configure(new DownloadOptions() {
            @Override
            public String getAppName() {
                return "erpboss";
            }

            @Override
            public String getAuthority() {
                return "com.meituan.sankuai.erpboss.provider.DOWNLOAD";
            }

            @Override
            public int getMaxConcurrent() {
                return 1;
            }

            @Override
            public boolean isWifiOnly() {
                return false;
            }

            @Override
            public String getUid() {
                return null;
            }
        });
    }

    private void initErrorHandler() {
        // Messages from ErrorCatcher are routed to the error log.
        ErrorCatcher.setLogger(message -> Logger2.error(message));
    }

    protected void initMetrics() {
        // The metrics library reads these values lazily: the cached device UUID, the channel, the
        // APK signature as the hash, the account id and the city id.
        Metrics.getInstance().init(this, new MetricsConfig() {
            @Override
            public String getUuid() {
                return getDeviceUuid();
            }

            @Override
            public String getChannel() {
                return channel;
            }

            @Override
            public String getToken() {
                return "";
            }

            @Override
            public CrashStrategy getCrashStrategy() {
                return null;
            }

            @Override
            public String getApkHash() {
                return AppSignature.getAppSignature(instance);
            }

            @Override
            public String getUserId() {
                return AccountManager.getInstance().getAccountId();
            }

            @Override
            public String getAppName() {
                return "erpboss";
            }

            @Override
            public long getCityId() {
                return LocalDataManager.getInstance().getCityId();
            }
        });
    }

    /**
     * Filled by the first getDeviceUuid call that gets a non-empty id; the account settings'
     * getUuid also reads it.
     */
    private String deviceId;

    public String getDeviceUuid(){
        // DeviceIdHelper is asked again while the cache is null or empty, so an empty result is
        // retried on the next call.
        if(TextUtils.isEmpty(deviceId)){
            deviceId = DeviceIdHelper.getDeviceId(instance);
        }
        return deviceId;
    }

    /**
     * Filled by initMtGuard in the main process; null before that, in other processes, or when the
     * guard library returns null.
     */
    private String userIdentification;

    /**
     * Computed once by initDeviceFingerprint in the main process; null until then.
     */
    private String deviceFingerprint;


    protected void initStaffSdk() {
        StaffSDK.INSTANCE.init(this,
                new StaffWebHandler(),
                new StaffSdkConfig());
    }

    private void initMtGuard() {
        MTGuard.init(this);
        byte[] result = MTGuard.userIdentification();
        if (result != null) {
            // The identification bytes are decoded with the platform default charset.
            userIdentification = new String(result);
        }
    }

    private void initMmp() {
        // Checks for updates from the test environment only in debug builds. The built-in APIs are
        // registered with the custom user-info handler, then two storage APIs and a payment API
        // are added.
        MMPEnvHelper.init(new EnvInfoImpl(this));
        MMPEnvHelper.setCheckUpdateFromTestEnv(BuildConfig.DEBUG);

        ApiRegistry apiRegistry = new ApiRegistry();
        apiRegistry.getMTUserInfoHandler = new GetUserInfoApi();
        apiRegistry.registerApis();

        MMPEnvHelper.registerCustomApi("klSetStorage", null, new KLSetStorageApi());
        MMPEnvHelper.registerCustomApi("klGetStorage", null, new KLGetStorageApi());
        MMPEnvHelper.registerCustomApi("mtRequestBizPayment", null, MTMMPRequestBizPaymentApi::new);

    }

    public String getUserIdentification() {
        return userIdentification;
    }

    public String getDeviceFingerprint() {
        return deviceFingerprint;
    }

    private void initDeviceFingerprint() {
        // The fingerprint is computed from the channel, the cached device UUID and the push token;
        // the other provider fields return fixed values.
        deviceFingerprint = MTGuard.deviceFingerprintData(new DFPInfoProvider() {
            @Override
            public String source() {
                return "";
            }

            @Override
            public String business() {
                return "";
            }

            @Override
            public String dpid() {
                return "";
            }

            @Override
            public String optional() {
                return null;
            }

            @Override
            public String getChannel() {
                return channel;
            }

            @Override
            public String getUUID() {
                return getDeviceUuid();
            }

            @Override
            public String getPushToken() {
                return PushResources.getPushToken(getApplicationContext());
            }

            @Override
            public String getMagicNumber() {
                return "";
            }
        });
    }

    public boolean isAppForeground() {
        // Returns false in processes where the tracker was never created.
        return activityTracker != null ? activityTracker.isInForeground() : false;
    }

    private void initBizPay() {
        BizPaySdkManager.getInstance().init(this, new BizPayListener() {
            @Override
            public String getEnv() {
                // Maps the build type to a payment environment: debug, test and stage give
                // staging, while release and any other type give prod. The build type and chosen
                // environment are logged at debug level.
                String env = "prod";
                // 依赖BUILD_TYPE来配置标志环境
                if (TextUtils.equals(BuildConfig.BUILD_TYPE, "debug") || TextUtils.equals(BuildConfig.BUILD_TYPE, "test")) {
                    env = "staging";
                } else if (TextUtils.equals(BuildConfig.BUILD_TYPE, "stage")) {
                    env = "staging";
                } else if (TextUtils.equals(BuildConfig.BUILD_TYPE, "release")) {
                    env = "prod";
                }
                Logger2.debug("BizPaySDK",
                        String.format("BUILD_TYPE=%s, env=%s", BuildConfig.BUILD_TYPE, env));
                return env;
            }

            @Override
            public String getToken() {
                return "";
            }

            @Override
            public String getBizId() {
                // The business id as a decimal string, "47".
                return AppConfig2.getBizId() + "";
            }

            @Override
            public String getCityId() {
                return String.valueOf(LocalDataManager.getInstance().getCityId());
            }

            @Override
            public String getUnionId() {
                return Statistics.getUnionId();
            }

            @Override
            public String getAppName() {
                return "erpboss";
            }

            @Override
            public boolean isDebug() {
                return BuildConfig.DEBUG;
            }
        });
    }

}
