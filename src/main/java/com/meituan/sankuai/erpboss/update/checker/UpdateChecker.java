/*
 * Checks a server endpoint for a newer app build and limits how often that check runs. The enum
 * singleton builds one Retrofit service on an OkHttp client with the shared configuration plus 10
 * s connect and 15 s read timeouts. checkUpgrade collects app and device fields from
 * AppInfoProvider as query parameters and calls GET /appupdate/legacy/appstatus on the IO
 * scheduler, delivering the result on the main thread. The 12-hour limit lives in the
 * "update_time" preferences: checkUpgradeSplitTime only reads it and updateCheckUpgradeTime alone
 * writes it, so callers must record the time themselves after a check.
 */
package com.meituan.sankuai.erpboss.update.checker;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.network.NetWorkUtils;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rx.Observable;

import unnamed.AppInfoProvider;
import unnamed.IoScheduler2;
import unnamed.Logger2;
import unnamed.MainThreadScheduler2;
import unnamed.OkHttpConfigurator;

public enum UpdateChecker {
    INSTANCE;

    private UpdateApiService mUpdateApiService;

    /**
     * Runs once, when INSTANCE is first used; the base URL is read only at this point.
     */
    UpdateChecker() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpConfigurator.configure(builder);
        OkHttpClient okHttpClient = builder
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        mUpdateApiService = new Retrofit.Builder().baseUrl(AppInfoProvider.getBaseUrl())
                .callFactory(OkHttp3CallFactory.create(okHttpClient))
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(UpdateApiService.class);
    }

    public boolean checkUpgradeSplitTime() {
        // 使用SharedPreferences记录上一次检查更新的时间；如果大于半天，则发起请求
        SharedPreferences preferences = BossApplication.instance.getSharedPreferences("update_time", Context.MODE_PRIVATE);
        long currentTime = System.currentTimeMillis();
        long lastCheckTime = preferences.getLong("time", 0);

        // 12 * 3600 * 1000 = 43,200,000 ms, which fits in an int. If the last check was at 08:00,
        // then at 19:00 (11 h later) this returns false and at 20:00 it returns true. A missing
        // key reads as 0, so the very first check always passes.
        return lastCheckTime == 0 || (currentTime - lastCheckTime) >= 12 * 3600 * 1000;
    }

    public void updateCheckUpgradeTime(long time) {
        // 使用SharedPreferences记录检查更新的时间
        SharedPreferences preferences =
                BossApplication.instance.getSharedPreferences("update_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("time", time);
        // apply writes to disk in the background, but the new value is seen by the next read at
        // once.
        editor.apply();
    }

    public void checkUpgrade(UpdateCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("type", AppInfoProvider.getType());
        parameters.put("name", AppInfoProvider.getAppName());
        parameters.put("version", String.valueOf(AppInfoProvider.getVersion()));
        parameters.put("channel", AppInfoProvider.getChannel());
        parameters.put("apilevel", String.valueOf(AppInfoProvider.getApiLevel()));
        parameters.put("userid", AppInfoProvider.getUserId());
        parameters.put("ci", String.valueOf(AppInfoProvider.getCi()));
        parameters.put("brand", AppInfoProvider.getBrand());
        parameters.put("device", AppInfoProvider.getDevice());
        parameters.put("display", AppInfoProvider.getDisplay());
        parameters.put("manufacturer", AppInfoProvider.getManufacturer());
        parameters.put("model", AppInfoProvider.getModel());
        parameters.put("product", AppInfoProvider.getProduct());
        // Each map entry becomes a query parameter through @QueryMap; numeric fields were turned
        // into text with String.valueOf.
        checkUpgrade(parameters, callback);
    }

    private void checkUpgrade(Map<String, String> parameters, final UpdateCallback callback) {

        // When offline, the failure callback runs at once on the caller's thread and no request is
        // made.
        if (NetWorkUtils.isConnected()) {
            mUpdateApiService.checkVersion(parameters)
                    .subscribeOn(IoScheduler2.io())
                    .observeOn(MainThreadScheduler2.mainThread())
                    .subscribe(
                            updateVersionInfo -> handleCheckSucceed(updateVersionInfo, callback),
                            throwable -> handleCheckFailed(throwable, callback));
        } else {
            callback.onFailure("无法访问网络！");
        }
    }

    private void handleCheckSucceed(UpdateInfo updateInfo, UpdateCallback callback) {
        // A null callback makes the result be dropped without error.
        if (callback == null) {
            return;
        }
        final UpdateInfo.VersionInfo versionInfo = updateInfo.getVersionInfo();
        // A response without versioninfo ends the check with neither callback invoked.
        if (versionInfo == null) {
            return;
        }
        callback.onSuccess(versionInfo);
    }

    private void handleCheckFailed(Throwable throwable, UpdateCallback callback) {
        // A non-null throwable gives "访问网络异常！"; only a null one falls back to "检查更新失败".
        String errorMessage = null;
        if (throwable != null) {
            errorMessage = "访问网络异常！";
            Logger2.warn(new Object[]{"handleCheckFailed", "检查更新异常", throwable});
        }
        callback.onFailure(TextUtils.isEmpty(errorMessage) ? "检查更新失败" : errorMessage);
    }

    /**
     * Retrofit generates this interface, and the path is resolved against the base URL set in the
     * constructor.
     */
    interface UpdateApiService {
        @GET("/appupdate/legacy/appstatus")
        Observable<UpdateInfo> checkVersion(@QueryMap Map<String, String> parameters);
    }

    public interface UpdateCallback {

        void onSuccess(UpdateInfo.VersionInfo versionInfo);

        void onFailure(String errorMsg);
    }

}
