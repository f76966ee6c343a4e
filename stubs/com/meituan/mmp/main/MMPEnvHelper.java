package com.meituan.mmp.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.meituan.mmp.lib.api.ModuleFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mini-program SDK's entry point: the host environment the app gives it, and the
 * table of APIs (standard "wx" ones, private ones and the app's custom ones) that mini programs
 * may call, each made by its factory when called.
 */
public final class MMPEnvHelper {
    private static final String TAG = "MMPEnvHelper";

    /**
     * One registered API: its factory and the Android permissions it needs.
     */
    public static final class ApiEntry {
        public final ModuleFactory<?> factory;
        public final String[] permissions;

        ApiEntry(ModuleFactory<?> factory, String[] permissions) {
            this.factory = factory;
            this.permissions = permissions;
        }
    }

    /**
     * Hears error reports the container sends about itself.
     */
    public static final class Sniffer {
        public void report(String module, String type, String describe, String log) {
            Log.w(TAG, module + " " + type + " " + describe + " " + log);
        }
    }

    /**
     * Page-view statistics of mini-program pages; here they go to the log.
     */
    public static final class Logger {
        public void disableAutoPageView(Activity activity) {
        }

        public void disableAutoPageDisappear(Activity activity) {
        }

        public void mgePageView(String appId, String cid, Map<String, Object> values) {
            Log.i(TAG, "page view " + appId + " " + cid);
        }

        public void mgePageDisappear(String appId, String cid, Map<String, Object> values) {
            Log.i(TAG, "page disappear " + appId + " " + cid);
        }
    }

    /**
     * Where a mini program's activity reports being created, first drawn or destroyed; here the
     * log.
     */
    public static final class ApplicationStateDispatcher {
        public void dispatchCreate(Activity activity, String appId, Map<String, Object> extras) {
            Log.i(TAG, "create " + appId);
        }

        public void dispatchFirstRender(Activity activity, String appId, Map<String, Object> extras) {
            Log.i(TAG, "first render " + appId + " " + extras);
        }

        public void dispatchDestroy(Activity activity, String appId, Map<String, Object> extras) {
            Log.i(TAG, "destroy " + appId);
        }
    }

    public static final ApplicationStateDispatcher applicationStateDispatcher = new ApplicationStateDispatcher();
    private static final Logger LOGGER = new Logger();
    private static final Map<String, ApiEntry> APIS = new HashMap<>();
    private static final Sniffer SNIFFER = new Sniffer();
    private static IEnvInfo envInfo;
    private static boolean checkUpdateFromTestEnv;

    private MMPEnvHelper() {
    }

    public static void init(IEnvInfo info) {
        envInfo = info;
    }

    public static IEnvInfo getEnvInfo() {
        return envInfo;
    }

    /**
     * The SDK needs no set-up beyond init here.
     */
    public static void ensureFullInited() {
        if (envInfo == null) {
            throw new IllegalStateException("MMPEnvHelper.init was not called");
        }
    }

    /**
     * The mini program opened when a launch names none: the app's own.
     */
    public static String getDefaultAppID() {
        return envInfo.getAppID();
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    /**
     * No fusion page manager (mini-program pages mixed into the app's own screens) here.
     */
    public static Object getFusionPageManager() {
        return null;
    }

    public static Context getContext() {
        return envInfo.getApplicationContext();
    }

    public static void setCheckUpdateFromTestEnv(boolean fromTestEnv) {
        checkUpdateFromTestEnv = fromTestEnv;
    }

    public static SharedPreferences getSharedPreferences(String name) {
        return getSharedPreferences(getContext(), name);
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static Sniffer getSniffer() {
        return SNIFFER;
    }

    public static void registerWXApi(String name, String[] permissions, ModuleFactory<?> factory) {
        register(name, permissions, factory);
    }

    public static void registerPrivateApi(String name, String[] permissions, ModuleFactory<?> factory) {
        register(name, permissions, factory);
    }

    public static void registerCustomApi(String name, String[] permissions, ModuleFactory<?> factory) {
        register(name, permissions, factory);
    }

    /**
     * A null factory registers nothing: the host does not offer that API.
     */
    private static synchronized void register(String name, String[] permissions, ModuleFactory<?> factory) {
        if (factory != null) {
            APIS.put(name, new ApiEntry(factory, permissions));
        }
    }

    /**
     * Null when no API of that name is registered.
     */
    public static synchronized ApiEntry getApi(String name) {
        return APIS.get(name);
    }
}
