package com.meituan.mmp.main;

import android.content.Context;

import com.meituan.mmp.lib.map.LocationLoader;

/**
 * Stand-in for the mini-program SDK's host environment: what the app tells the container about
 * itself and its user.
 */
public abstract class IEnvInfo {

    public abstract Context getApplicationContext();

    public abstract String getUUID();

    public abstract String getUserID();

    public abstract String getChannel();

    public abstract int getMobileAppId();

    public abstract String getAppCode();

    public abstract String getAppID();

    public abstract String getAppName();

    public abstract int getAppVersionCode();

    public abstract String getAppVersionName();

    public abstract boolean isProdEnv();

    /**
     * The app's location source for map views; null when it has none.
     */
    public abstract LocationLoader newLocationLoader();
}
