/*
 * Brings up the inertial positioning engine once per process. start registers a logger with the
 * broadcaster, clears a pending native-library deletion, runs init, then broadcasts a flush. init
 * passes a chain of gates (enabled flag, prior success, remote configuration, known sensor
 * support), swaps in and loads the native library, marks it ready, and initialises SensorAPI on
 * the shared task handler. On success it records the library version and forwards engine log text
 * to listeners. Failures that cannot change on retry clear enabled or sensorSupported, while other
 * failures leave initialized false so a later init can try again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.megrez.library.LogInfoProvider;
import com.meituan.android.common.locate.megrez.library.SensorAPI;
import com.meituan.mars.android.libmain.provider.ProcessInfo;
import com.meituan.mars.android.libmain.updater.ConfigCenter2;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.mars.android.libmain.utils.TaskExecutor;

/**
 * 惯性定位初始化类
 */
public class MegrezInit {
    //MegrezInit对象是否初始化
    public static boolean initialized = false;
    /**
     * Cleared permanently when SensorAPI classes are missing; once false, init, isReady and
     * registerLogListener all give up at once.
     */
    public static boolean enabled = true;
    /**
     * Cleared when SensorAPI reports unsupported hardware, so later init calls return false
     * without touching the native library again.
     */
    private static boolean sensorSupported = true;
    /**
     * Stays empty until a successful init, or when the library reports -1; LogRecord appends it to
     * its version string.
     */
    private static String version = "";
    /**
     * Built once and reused, so every registration passes the same listener object.
     */
    private static LogInfoProvider.Listener logListener;

    /**
     * The logger is registered before init so the SdkStop event init may broadcast reaches it, and
     * the flush runs after init. enableLog only affects the logger created here.
     */
    public synchronized static void start(final Context context, boolean enableLog) {

        MegrezLogger megrezLogger = new MegrezLogger();
        megrezLogger.setEnabled(enableLog);
        ListenerBroadcaster.getInstance().addListener(megrezLogger);
        MegrezNativeLibManager.clearPendingSoDeletion(context);
        init(context);
        ListenerBroadcaster.getInstance().onFlush();

    }

    /**
     * 初始化
     */
    public synchronized static boolean init(final Context context) {
        // Gates run cheapest first: flags before the config read, and the config before any
        // native-library work.
        if (!enabled) {
            return false;
        }
        if (initialized) {
            LogUtils.d("MegrezInit has inited,won't do again");
            return false;
        }
        if (!isEnabledByConfig(context)) {
            LogUtils.d("MegrezInit config not enable the megrez module,won't init");
            return false;
        }
        if (!sensorSupported) {
            LogUtils.d("MegrezInit sensor not support,init failed");
            return false;
        }
        // The library file is swapped in before the load, so the load picks up the replacement.
        MegrezNativeLibManager.replaceSoFile(context);

        boolean result;
        // Whether the load throws or returns false, init returns false without changing any flag,
        // so the next init call retries it.
        try {
            result = MegrezNativeLibManager.loadNativeLibrary(context);
            LogUtils.d("MegrezInit loadNativeLibrary state:" + result);
        } catch (Throwable t) {
            return false;
        }
        if (!result) {
            return false;
        }
        // A NoClassDefFoundError means the SensorAPI classes are absent, which disables the module
        // for good; any other error is only logged and init continues.
        try {
            SensorAPI.setSoLoadReadyState(true, null);
        } catch (Throwable t) {
            if (t instanceof NoClassDefFoundError) {
                enabled = false;
                return false;
            }
            LogUtils.log(t);
        }
        try {
            SensorAPI.init(context, TaskExecutor.getInstance().getHandler());
        } catch (SensorAPI.UnsupportedHardwareException e) {
            sensorSupported = false;
            ListenerBroadcaster.getInstance().onSdkStop("SensorUnComplete");
            return false;
        } catch (SensorAPI.SoNotReadyException e) {
            return false;
        } catch (Throwable t) {
            return false;
        }
        setSoVersion(SensorAPI.Debug.getMegrezSoVersion());

        registerLogListener();

        // Set only after every step has succeeded, so isReady never reports a half-initialised
        // engine.
        initialized = true;
        return true;
    }

    /**
     * 是否可以开始定位
     *
     * @return false初始化未完成或初始化失败
     */
    public synchronized static boolean isReady() {
        // Also asks SensorAPI itself, so readiness can drop even after init has succeeded.
        return enabled && initialized && SensorAPI.isReady();
    }

    /**
     * so版本号
     */
    public static String getVersion() {
        return version;
    }

    /**
     * Meg模块通过配置启用
     */
    private static boolean isEnabledByConfig(Context context) {
        // In the main process the module needs both "enable_subprocess_megrez" and
        // "enable_megrez_1" set; elsewhere "enable_megrez_1" alone decides. For example, in the
        // main process with the subprocess key false, the result is false whatever the other key
        // says.
        SharedPreferences config = ConfigCenter2.getConfigPreferences(context);

        boolean strategy = config.getBoolean("enable_megrez_1", false);
        if (ProcessInfo.getInstance(context).isMainProcess() && !config.getBoolean("enable_subprocess_megrez", false)) {
            return false;
        } else {
            LogUtils.d("is megrez enable by config:" + strategy);
            return strategy;
        }
    }

    private static void setSoVersion(int soVersion) {
        // -1 maps to an empty version; any other value becomes its decimal text, so 12 becomes
        // "12".
        if (soVersion == -1) {
            version = "";
        } else {
            version = String.valueOf(soVersion);
        }
        LogUtils.d("MegrezInit so ver:" + version);
    }

    private static void registerLogListener() {
        if (!enabled) {
            return;
        }
        // The listener hands each info string to the task executor instead of broadcasting on the
        // thread that delivered the callback.
        if (logListener == null) {
            logListener = new LogInfoProvider.Listener() {
                @Override
                public void onNewInfoGot(final String info) {
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            ListenerBroadcaster.getInstance().onDefaultState(info);
                        }
                    });
                }
            };
        }
        // Runs only from a successful init, which can happen once, so the listener is added once.
        SensorAPI.Debug.addMegrezLogListener(logListener);
    }

}
