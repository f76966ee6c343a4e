/*
 * Answers page questions from the app.json object given to setAppProp, and compares paths only
 * after trim drops one leading slash and any query. The page-stack, preload and non-standard
 * switches always return false. The preloader answers its callback at once and loads nothing.
 */
package com.meituan.mmp.lib.config;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.mmp.lib.engine.ResultCallback;
import com.meituan.mmp.lib.update.MMPAppProp;
import com.meituan.mmp.lib.update.MMPPackageInfo;
import com.meituan.mmp.lib.web.InitFailedListener;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DevToolsClient;
import unnamed.LaunchReporter;

/**
 * Stand-in for a mini program's configuration: its app.json (pages, entry page, tab bar) and the
 * package description the updater made from it, with the launch settings the engine keeps.
 */
public class AppConfig {

    /**
     * Stand-in: what a developer tool connected to the mini program hears.
     */
    public interface DebugBridge {
        void onAppServiceCreated(JSONObject data);

        void onRouteChanged(JSONObject route);

        void onDebuggerReady();

        void onForeground(JSONObject params);

        void onPageStart(JSONObject page);
    }

    /**
     * Readies pages and the service ahead of need; here pages are made when opened, so a preload
     * answers at once.
     */
    public static class PagePreloader {
        private boolean packagesReady;

        public void setInitFailedListener(InitFailedListener listener) {
        }

        public void setPackagesReady(boolean ready) {
            packagesReady = ready;
        }

        public void preloadPage(Context context, MMPPackageInfo info, LaunchReporter reporter, ResultCallback<String> callback) {
            callback.onReceiveValue(info.name);
        }

        public void preloadService(Context context, LaunchReporter reporter, ResultCallback<String> callback) {
            callback.onReceiveValue("service");
        }

        public void reset(Context context) {
            packagesReady = false;
        }
    }

    /**
     * The launches of the mini program, latest first.
     */
    public static class LaunchRecord {
        private String lastPath;
        private int lastScene;

        public void recordLaunch(String path, int scene) {
            lastPath = path;
            lastScene = scene;
        }
    }

    /**
     * Hears the mini program's activity become visible.
     */
    public static class LifecycleCallbacks {
        public void onActivityVisible(android.app.Activity activity) {
        }
    }

    public DebugBridge debugBridge;
    public DevToolsClient devToolsClient;
    private final String appId;
    private final PagePreloader pagePreloader = new PagePreloader();
    private final LaunchRecord launchRecord = new LaunchRecord();
    private final LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks();
    private String localAppPath;
    private MMPAppProp appProp;
    private JSONObject appJson = new JSONObject();
    private String shareEnv;
    private boolean remoteDebug;
    private LaunchReporter launchReporter;

    public AppConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Where the mini program's storage comes from, as the developer tools name it.
     */
    public String getOrigin() {
        return "mmp://" + appId;
    }

    public String getLocalAppPath() {
        return localAppPath;
    }

    public void setLocalAppPath(String localAppPath) {
        this.localAppPath = localAppPath;
    }

    public void setAppProp(MMPAppProp prop, JSONObject appJson) {
        this.appProp = prop;
        this.appJson = appJson;
    }

    public MMPAppProp getAppProp() {
        return appProp;
    }

    public MMPAppProp getMmpAppProp() {
        return appProp;
    }

    public String getAppVersion() {
        return appProp == null ? null : appProp.version;
    }

    public String getConfigString(Context context) {
        return appJson.toString();
    }

    private static String trim(String path) {
        if (path == null) {
            return "";
        }
        String p = path.startsWith("/") ? path.substring(1) : path;
        int query = p.indexOf('?');
        return query < 0 ? p : p.substring(0, query);
    }

    private static boolean contains(JSONArray pages, String path, String key) {
        for (int i = 0; pages != null && i < pages.length(); i++) {
            Object page = pages.opt(i);
            String name = page instanceof JSONObject ? ((JSONObject) page).optString(key) : String.valueOf(page);
            if (TextUtils.equals(trim(name), trim(path))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A page of app.json's "pages", or of a sub package's "pages" under its root.
     */
    public boolean isValidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (contains(appJson.optJSONArray("pages"), path, "")) {
            return true;
        }
        JSONArray subs = appJson.optJSONArray("subPackages");
        for (int i = 0; subs != null && i < subs.length(); i++) {
            JSONObject sub = subs.optJSONObject(i);
            String root = sub.optString("root");
            // For root "sub/" and path "/sub/a?x=1", trim gives "sub/a", and the rest, "a", is
            // looked up in that sub package's pages.
            if (trim(path).startsWith(root) && contains(sub.optJSONArray("pages"), trim(path).substring(root.length()), "")) {
                return true;
            }
        }
        return false;
    }

    /**
     * app.json's entry page, else its first page.
     */
    public String getDefaultPath() {
        String entry = appJson.optString("entryPagePath");
        if (!TextUtils.isEmpty(entry)) {
            return entry;
        }
        JSONArray pages = appJson.optJSONArray("pages");
        return pages == null || pages.length() == 0 ? null : pages.optString(0);
    }

    public boolean isTabPage(String path) {
        JSONObject tabBar = appJson.optJSONObject("tabBar");
        return tabBar != null && contains(tabBar.optJSONArray("list"), path, "pagePath");
    }

    public boolean isPageStackEnabled() {
        return false;
    }

    public boolean isBackInterceptEnabled() {
        return appJson.optBoolean("backIntercept");
    }

    public boolean isPreloadEnabled() {
        return false;
    }

    public boolean isNonStandardMode() {
        return false;
    }

    public void setShareEnv(String shareEnv) {
        this.shareEnv = shareEnv;
    }

    public void setRemoteDebug(boolean remoteDebug) {
        this.remoteDebug = remoteDebug;
    }

    public void setLaunchReporter(LaunchReporter launchReporter) {
        this.launchReporter = launchReporter;
    }

    public LaunchRecord getLaunchRecord() {
        return launchRecord;
    }

    public LifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public PagePreloader getPagePreloader() {
        return pagePreloader;
    }
}
