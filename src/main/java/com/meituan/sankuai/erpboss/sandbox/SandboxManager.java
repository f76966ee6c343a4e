/*
 * Keeps a sandbox flag in memory and in shared preferences, and refreshes it from a platform API
 * on a background IO scheduler. The single instance loads the saved value and listens for the
 * login-success broadcast, and each login starts a sync two seconds later. Each sync that runs
 * while logged in re-posts one shared runnable on a timer: 30 minutes after success, or 5 minutes
 * after a failed or thrown request. That runnable leads back to another sync, so the loop keeps
 * itself going.
 */
package com.meituan.sankuai.erpboss.sandbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.preferences.SharedPrefsHelper;
import com.meituan.sankuai.erpboss.utils.AppUtils2;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

import retrofit2.Response;

import unnamed.AccountManager;
import unnamed.IoScheduler2;
import unnamed.LazyValue;
import unnamed.Logger2;

/**
 * 沙箱管理器
 * 定时从服务器同步沙箱标识
 */
public final class SandboxManager {

    /**
     * Lazy holder, so the constructor runs on the first getInstance call, not when the class
     * loads.
     */
    private static final LazyValue<SandboxManager> instanceHolder = new LazyValue<SandboxManager>() {
        @Override
        protected SandboxManager createValue() {
            return new SandboxManager();
        }
    };

    private SharedPrefsHelper preferences;
    private String sandboxValue;
    /**
     * Static and shared by every sync: syncFromServer sets it before scheduleSync reads it. 30 ×
     * 60 × 1000 = 1,800,000 ms, which is 30 minutes.
     */
    private static int refreshIntervalMs = 30 * 60 * 1000;//1800秒

    private BroadcastReceiver loginReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if(TextUtils.equals(intent.getAction(), "passport.action.login.success")){
                Logger2.info("login success : asyncUpdate sandbox.");
                // The sync is posted 2000 ms after the broadcast, not run inside onReceive.
                ApplicationUtils.postDelayed(() -> {
                    updateAsync();
                }, 2000);
            }
        }
    };

    public static SandboxManager getInstance() {
        return instanceHolder.getValue();
    }

    private SandboxManager(){
        preferences = BossPreferencesManager.INSTANCE.getDefaultPreferences("sp_boss_strategy");
        // Restores the last saved value, so getSandbox returns it before any sync has run; it is
        // null if nothing was ever saved.
        sandboxValue = preferences.getString("sand_box", null);

        //监听登录事件
        IntentFilter filter = new IntentFilter();
        filter.addAction("passport.action.login.success");
        // Registered on the application context, so it stays tied to the process, not to any
        // screen.
        ApplicationUtils.getApplication().registerReceiver(loginReceiver, filter);
    }

    /**
     * 获取沙箱标识（缓存值）
     *
     * @return 沙箱
     */
    public synchronized String getSandbox() {
        return this.sandboxValue;
    }

    /**
     * Synchronized like getSandbox, so a reader never sees the field change while the preference
     * write is still in progress.
     */
    private synchronized void saveSandbox(String sandboxValue){
        this.sandboxValue = sandboxValue;
        this.preferences.putString("sand_box", this.sandboxValue);
    }

    /**
     * 只供子线程调用
     * 失败或异常都返回false，并缩短下次同步的间隔
     */
    private boolean syncFromServer(){
        //未登录，无需同步服务器沙箱
        if(!AccountManager.getInstance().isLogin()){
            // Returns without calling scheduleSync, so the timer loop pauses until a login
            // broadcast or an explicit updateAsync call.
            return true;
        }

        try{
            // The blocking execute is why this must run off the main thread, which updateAsync
            // ensures.
            Response<ApiResponse<String>> resp = ApiFactory.getPlatformApiService().getAbTestStrategy(true).execute();
            if(resp.isSuccessful() && resp.body() != null){
                sandboxValue = resp.body().getData();
                Logger2.info("sandbox syncUpdate : " + sandboxValue);
                // The body's data is stored as it is, even if it is null.
                saveSandbox(sandboxValue);
                refreshIntervalMs = 30 * 60 * 1000;
                scheduleSync();
                return true;
            }
            // A non-2xx response or an empty body shortens the retry to 5 × 60 × 1000 = 300,000
            // ms, which is 5 minutes.
            refreshIntervalMs = 5 * 60 * 1000;
            scheduleSync();
            return false;
        }catch (Exception exp){
            //发生异常，异常需要重新获取
            refreshIntervalMs = 5 * 60 * 1000;
            scheduleSync();
            Logger2.error("get-sandbox-fail:" + exp);
            return false;
        }
    }

    /**
     * Cycle: runnable → refreshSandbox → updateAsync → syncFromServer → scheduleSync.
     */
    private final Runnable syncRunnable = () -> refreshSandbox();

    /**
     * Each call cancels the same runnable instance that was posted earlier before posting it again.
     */
    private void scheduleSync(){
        // 取消定时任务
        ApplicationUtils.cancelRunnable(syncRunnable);

        ApplicationUtils.postDelayed(syncRunnable, refreshIntervalMs);
    }

    public void updateAsync(){
        // Returns at once; the boolean from syncFromServer is discarded.
        AppUtils2.runAsync(IoScheduler2.scheduler(), () -> syncFromServer());
    }

    public void reset() {
        //重置，同步服务器，未成功也无需返回
        saveSandbox("");
        updateAsync();
    }

    private void refreshSandbox() {
        updateAsync();
    }
}
