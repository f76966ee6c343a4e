/*
 * Base for API handlers: it holds an activity and a subscribe handler set from outside, a
 * main-thread Handler shared by all instances, and helpers that read the view id from JSON params.
 * Subclasses list their method names and may ask for main-thread execution or permissions.
 */
package com.meituan.mmp.lib.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.mmp.main.MMPEnvHelper;

import org.json.JSONObject;

import unnamed.SubscribeEventHandler;

public abstract class MmpBaseApi extends AbsApi {

    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SubscribeEventHandler serviceSubscribeHandler;
    protected Activity activity;

    /**
     * Sync is decided only by the name suffix, so "getInfoSync" is sync and "getInfo" is not; the
     * check is case-sensitive.
     */
    public static boolean isSyncMethod(String methodName) {
        return methodName.endsWith("Sync");
    }

    public boolean isSyncApi(String methodName) {
        return isSyncMethod(methodName);
    }

    public abstract String[] getMethodNames();

    public boolean shouldRunOnMainThread() {
        return false;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSubscribeHandler(SubscribeEventHandler subscribeHandler) {
        this.serviceSubscribeHandler = subscribeHandler;
    }

    protected SubscribeEventHandler getSubscribeHandler() {
        return serviceSubscribeHandler;
    }

    /**
     * setSubscribeHandler must have been called first, since the field starts out null.
     */
    protected void notifyServiceSubscribe(String webViewIds, String event, int id) {
        serviceSubscribeHandler.notifyServiceSubscribeHandler(webViewIds, event, id);
    }

    public String getConfigValue() {
        return getAppConfig().getConfigString(getContext());
    }

    @Override
    public Context getContext() {
        return MMPEnvHelper.getContext();
    }

    protected final int getViewId(JSONObject param) {
        // A missing key gives 0 through optInt; use getViewIdOrDefault when 0 could be a real id.
        return param.optInt("__mmp__viewId");
    }

    protected final int getViewIdOrDefault(JSONObject param, int def) {
        return param.optInt("__mmp__viewId", def);
    }

    public String[] getPermissions(String methodName, JSONObject param) {
        // Returning null means no permissions are requested unless a subclass overrides this.
        return null;
    }
}
