/*
 * Answers the web container's environment questions from the application context kept at
 * construction. Device id and channel are read from BossApplication when the application is one,
 * and are "" otherwise. The version comes from AppUtils2.
 */
package com.meituan.sankuai.erpboss.titans;

import android.content.Context;

import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.utils.AppUtils2;
import com.sankuai.meituan.android.knb.KnbConfig;

/**
 * What the web container tells pages about the app: the device id, the app's name, its channel
 * and its version.
 */
public class AppInfoProvider implements KnbConfig.EnvConfig {

    private final Context context;

    public AppInfoProvider(Context context) {
        // Keeping the application context is what lets the instanceof checks below match
        // BossApplication even when an Activity is passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public String getDeviceId() {
        return context instanceof BossApplication ? ((BossApplication) context).getDeviceUuid() : "";
    }

    @Override
    public String getAppName() {
        return "erpboss";
    }

    @Override
    public String getChannel() {
        return context instanceof BossApplication ? ((BossApplication) context).channel : "";
    }

    @Override
    public String getAppVersion() {
        return AppUtils2.getVersionName(context);
    }
}
