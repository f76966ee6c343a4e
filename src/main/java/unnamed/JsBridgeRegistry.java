/*
 * Acts as the global entry point of the JS bridge and keeps its state in static fields.
 * initFromContext looks up the package name and version, and initWithAgent turns them into a
 * user-agent-like app key. initWithKey stores that key and the JsHandler, then binds each bridge
 * method name to a handler class in JsHandlerFactory. getHandler and getAppKey serve later reads.
 * The storage helpers use the same preference file name as BridgeStorage.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titansadapter.js.BindJsHandler;
import com.dianping.titansadapter.js.ChooseImageJsHandler;
import com.dianping.titansadapter.js.DownloadImageJsHandler;
import com.dianping.titansadapter.js.GetCityInfoJsHandler;
import com.dianping.titansadapter.js.GetFingerprintJsHandler;
import com.dianping.titansadapter.js.GetLocationJsHandler;
import com.dianping.titansadapter.js.GetUAJsHandler;
import com.dianping.titansadapter.js.GetUserInfoJsHandler;
import com.dianping.titansadapter.js.JumpToSchemeJsHandler;
import com.dianping.titansadapter.js.LoginJsHandler;
import com.dianping.titansadapter.js.LogoutJsHandler;
import com.dianping.titansadapter.js.PayJsHandler;
import com.dianping.titansadapter.js.PlayVoiceJsHandler;
import com.dianping.titansadapter.js.PreviewImageJsHandler;
import com.dianping.titansadapter.js.ShareImageJsHandler;
import com.dianping.titansadapter.js.ShareJsHandler;
import com.dianping.titansadapter.js.StopLocatingJsHandler;
import com.dianping.titansadapter.js.UploadPhotoJsHandler;

public class JsBridgeRegistry {
    /**
     * Static and replaced by each init call; it stays null until one runs.
     */
    private static JsHandler handler;
    /**
     * getAppKey falls back to this value, which is empty until an init call sets it.
     */
    private static String defaultAppKey = "";

    public static void initFromContext(Context context, String type, JsHandler handler) {
        String packageName = context.getPackageName();

        // Stays "unknown" only if the lookup throws; a null versionName is passed on and appears
        // as "null" in the key.
        String version = "unknown";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception ignore) {
        }

        initWithAgent(type, packageName, version, handler);
    }

    @Deprecated
    public static void initWithKey(String key, JsHandler handler) {
        defaultAppKey = key;
        // Both static values are overwritten on every call, so the last caller's key and handler
        // win.
        JsBridgeRegistry.handler = handler;
        registerJsHandlers();
    }

    public static void initWithAgent(String type, String appName, String version, JsHandler handler) {
        // For example, type "dp", appName "demo" and version "1.0" on Android 13 give
        // "TitansX/11.6.12 KNB/1.2.0 android/13 dp/demo/1.0".
        String key = "TitansX/11.6.12 KNB/1.2.0 android/" + Build.VERSION.RELEASE + " " + type + "/" + appName + "/" + version;
        initWithKey(key, handler);
    }

    public static JsHandler getHandler() {
        return handler;
    }

    public static String getAppKey() {
        // The cached value under key 0 is preferred; a null from the cache falls back to
        // defaultAppKey.
        String appKey = ValueCache.get(0, String.class, defaultAppKey);
        if (appKey == null) {
            appKey = defaultAppKey;
        }
        return appKey;
    }

    /**
     * Unlike BridgeStorage, a null context is not checked here, and getString returns the caller's
     * default for a missing key instead of an empty string.
     */
    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("jsbridge_storage", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences("jsbridge_storage", Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * Binds each bridge method name to the handler class JsHandlerFactory should use for it;
     * eighteen names are registered, including getLocation, stopLocating, getUA, login and
     * jumpToScheme, which have no matching JsHandler method.
     */
    private static void registerJsHandlers() {
        JsHandlerFactory.registerJsHandler("share", ShareJsHandler.class);
        JsHandlerFactory.registerJsHandler("shareImage", ShareImageJsHandler.class);
        JsHandlerFactory.registerJsHandler("getUserInfo", GetUserInfoJsHandler.class);
        JsHandlerFactory.registerJsHandler("getLocation", GetLocationJsHandler.class);
        JsHandlerFactory.registerJsHandler("stopLocating", StopLocatingJsHandler.class);
        JsHandlerFactory.registerJsHandler("getFingerprint", GetFingerprintJsHandler.class);
        JsHandlerFactory.registerJsHandler("getUA", GetUAJsHandler.class);
        JsHandlerFactory.registerJsHandler("getCityInfo", GetCityInfoJsHandler.class);
        JsHandlerFactory.registerJsHandler("previewImage", PreviewImageJsHandler.class);
        JsHandlerFactory.registerJsHandler("bind", BindJsHandler.class);
        JsHandlerFactory.registerJsHandler("chooseImage", ChooseImageJsHandler.class);
        JsHandlerFactory.registerJsHandler("downloadImage", DownloadImageJsHandler.class);
        JsHandlerFactory.registerJsHandler("logout", LogoutJsHandler.class);
        JsHandlerFactory.registerJsHandler("pay", PayJsHandler.class);
        JsHandlerFactory.registerJsHandler("playVoice", PlayVoiceJsHandler.class);
        JsHandlerFactory.registerJsHandler("uploadPhoto", UploadPhotoJsHandler.class);
        JsHandlerFactory.registerJsHandler("login", LoginJsHandler.class);
        JsHandlerFactory.registerJsHandler("jumpToScheme", JumpToSchemeJsHandler.class);
    }

}
