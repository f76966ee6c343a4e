package com.meituan.mmp.lib.update;

import android.text.TextUtils;

import com.meituan.mmp.lib.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the mini-program updater. With no package server here, a mini program comes as an
 * unpacked folder (the launch's local app path) holding app.json ("appid", "version", "name",
 * "icon", "pages", "entryPagePath", "tabBar", "subPackages" with "name" and "root") and its pages;
 * the updater reads it into the app's description and readies its packages. Checking for a newer
 * version finds none.
 */
public final class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public void checkUpdate(AppConfig appConfig, String pagePath, AppUpdateListener listener, Object extras) {
    }

    /**
     * Reads the app in appConfig's local app path and reports, in order, its description, each of
     * its framework and main packages, then all packages ready (the sub packages are readied on
     * demand); a missing or unreadable app fails.
     */
    public void loadApp(AppConfig appConfig, AppUpdateListener listener) {
        MMPAppProp prop = null;
        try {
            if (TextUtils.isEmpty(appConfig.getLocalAppPath())) {
                throw new IOException("no package for " + appConfig.getAppId());
            }
            File dir = new File(appConfig.getLocalAppPath());
            JSONObject json = new JSONObject(read(new File(dir, "app.json")));
            prop = new MMPAppProp();
            prop.appid = json.optString("appid", appConfig.getAppId());
            prop.version = json.optString("version", "0");
            prop.appName = json.optString("name");
            prop.iconPath = json.optString("icon");
            prop.debug = json.optBoolean("debug");
            prop.mmpSdk = new MMPPackageInfo("mmp_sdk", prop.version, MMPPackageInfo.TYPE_FRAMEWORK, new File(dir, "framework"));
            prop.mainPackage = new MMPPackageInfo("main_app", prop.version, MMPPackageInfo.TYPE_MAIN, dir);
            JSONArray subs = json.optJSONArray("subPackages");
            for (int i = 0; subs != null && i < subs.length(); i++) {
                JSONObject sub = subs.getJSONObject(i);
                MMPPackageInfo info = new MMPPackageInfo(sub.optString("name"), prop.version, MMPPackageInfo.TYPE_SUB, new File(dir, sub.optString("root")));
                info.root = sub.optString("root");
                prop.subPackages.add(info);
            }
            appConfig.setAppProp(prop, json);
        } catch (IOException | JSONException e) {
            listener.onFailed(prop, "loadAppFailed", e);
            return;
        }
        listener.onAppPropUpdated(prop);
        for (MMPPackageInfo info : new MMPPackageInfo[]{prop.mmpSdk, prop.mainPackage}) {
            listener.onPackagePrepared(prop, info);
        }
        listener.onAllPackagePrepared(prop, Collections.<MMPPackageInfo>emptyList());
    }

    private static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            while (offset < bytes.length) {
                int n = in.read(bytes, offset, bytes.length - offset);
                if (n < 0) {
                    break;
                }
                offset += n;
            }
            return new String(bytes, 0, offset, "UTF-8");
        }
    }
}
