/*
 * Brings the Megrez native sensor module up once per process and records whether it is ready.
 * onSdkStart registers a log writer, clears marked native files and then calls ensureInit.
 * ensureInit gates on config and a hardware flag, installs and loads the native library, and
 * initializes SensorAPI on the FakeMainThread looper. It then reads the library version and hooks
 * native log messages into the dispatcher. MegrezInitOk is set only after every step succeeds, so
 * a failed attempt is tried again on the next call unless hardware was reported unsupported.
 */
package com.meituan.android.common.locate.megrez;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.megrez.library.LogInfoProvider;
import com.meituan.android.common.locate.megrez.library.SensorAPI;
import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LogUtils;

public class MegrezInit {
    public static final String TAG = "MegrezInit ";


    private static String sSoVersion = "";

    private static boolean isHardwareSupport = true;

    private static boolean MegrezInitOk = false;


    /**
     * PID is set before the start event is dispatched so MegrezLogManager already sees it; a new
     * log manager listener is added on every call.
     */
    public synchronized static void onSdkStart(Context context, int pid) {
        MegrezEventDispatcher.getInstance().addListener(new MegrezLogManager());
        MegrezLogManager.PID = pid;
        //清除标记删除的 So 文件
        MegrezNativeLibManager.deleteSoIfMarked(context);
        ensureInit(context);
        MegrezEventDispatcher.getInstance().onSDKStart();
    }

    public synchronized static boolean ensureInit(Context context) {

        // A false return means nothing was done on this call, not that the module is unusable;
        // isReady is the call that reports state.
        if (MegrezInitOk) {
            LogUtils.d("MegrezInit has inited,won't do again");
            return false;
        }

        //config中不支持磁悬浮的 手机过滤掉
        if (!isConfigEnableMegrez(context)) {
            LogUtils.d("MegrezInit config not enable the megrez module,won't init");
            return false;
        }

        //硬件中不支持
        if (!isHardwareSupport) {
            LogUtils.d("MegrezInit sensor not support,init failed");
            return false;
        }

        //1.安装so库
        MegrezNativeLibManager.updateNativeLib(context);

        //2.加载so库
        boolean loadSo;
        try {
            loadSo = MegrezNativeLibManager.loadNativeLibrary(context);
            LogUtils.d("MegrezInit loadNativeLibrary state:" + loadSo);
        } catch (Throwable e) {
            return false;
        }

        if (!loadSo) {
            return false;
        }

        SensorAPI.setSoLoadReadyState(true, null);

        // 3.初始化
        try {
            SensorAPI.init(context,
                    FakeMainThread.getInstance().getLooper());

        } catch (SensorAPI.UnsupportedHardwareException unsupportedHardwareException) {
            // The flag latches, so later ensureInit calls stop at the hardware check without
            // reloading the library; the stop event carries SensorUnComplete into the log.
            isHardwareSupport = false;
            MegrezEventDispatcher.getInstance().onSDKStop(MegrezLogManager.SensorUnComplete);
            return false;
        } catch (SensorAPI.SoNotReadyException e) {
            return false;

        } catch (Throwable e) {
            return false;
        }

        //4.获取版本
        refreshSoVersion(SensorAPI.Debug.getMegrezSoVersion());

        //5.注册消息监听
        registerSensorSDKMsgListener();
        MegrezInitOk = true;

        return true;
    }

    public static synchronized boolean isReady() {
        // Requires both this class's flag and SensorAPI's own readiness.
        return MegrezInitOk
                && SensorAPI.isReady();
    }

    public static String getSoVersion() {
        return sSoVersion;
    }

    private static boolean isConfigEnableMegrez(Context context) {

        SharedPreferences preferences = ConfigCenter.getConfigSharePreference(context);
        // In a subprocess megrez is off unless enable_subprocess_megrez is true; both keys
        // default to false.
        if (!ProcessInfoProvider.getInstance(context).isInMainProcess()
                && !preferences.getBoolean("enable_subprocess_megrez", false)) {
            return false;
        }

        // Reached in the main process, or in a subprocess that has the subprocess key set; the
        // module then still needs enable_megrez_1 to be true.
        boolean enable = preferences.getBoolean("enable_megrez_1", false);
        LogUtils.d("is megrez enable by config:" + enable);
        return enable;
    }

    private static void refreshSoVersion(int soVersion) {

        if (soVersion == -1) {
            sSoVersion = "";
        } else {
            sSoVersion = String.valueOf(soVersion);
        }
        LogUtils.d("MegrezInit so ver:" + sSoVersion);

    }

    private static void registerSensorSDKMsgListener() {
        SensorAPI.Debug.addMegrezLogListener(megrezLogListener);
    }

    private static LogInfoProvider.Listener megrezLogListener = new LogInfoProvider.Listener() {
        @Override
        public void onNewInfoGot(final String msg) {
            // Native log callbacks are reposted to FakeMainThread, so dispatcher listeners receive
            // messages on that thread rather than the caller's.
            FakeMainThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    MegrezEventDispatcher.getInstance().onReceiveMegrezMsg(msg);
                }
            });
        }
    };
}
