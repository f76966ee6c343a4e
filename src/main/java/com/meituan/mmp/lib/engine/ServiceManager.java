/*
 * Runs mini-program scripts in a headless WebView and connects them to native APIs.
 * Native-to-script traffic is JavaScript text queued through evaluateJs onto the main-thread
 * handler. Script-to-native calls arrive on the MMPServiceBridge object, move to the main thread,
 * go to the ApiDispatcher, and return as another queued script call. loadPackage runs each
 * package's service file and marks the service ready on the first main package. reset clears that
 * mark and the page so the cycle can start over. setServiceListener and setApiDispatcher must be
 * called before a main package loads or a script calls an API, since both are used without null
 * checks.
 */
package com.meituan.mmp.lib.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.meituan.mmp.lib.MainProcessPreloader;
import com.meituan.mmp.lib.api.ApiDispatcher;
import com.meituan.mmp.lib.config.AppConfig;
import com.meituan.mmp.lib.update.MMPPackageInfo;
import com.meituan.mmp.lib.web.InitFailedListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SubscribeEventHandler;

/**
 * Stand-in for the mini program's service: the app's logic, run in a WebView without a view.
 * Loading a package runs its service script (app-service.js) there; the service is ready once the
 * main package has loaded. Events reach the service as MMPService.subscribeHandler(event, data,
 * viewId); it calls APIs through MMPServiceBridge.invoke(api, params, callbackId) and hears the
 * answer as MMPService.invokeCallbackHandler(callbackId, answer).
 */
public class ServiceManager {
    /**
     * Main-looper handler that carries every WebView call and every bridge call, so they all run
     * on the main thread in the order they were posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WebView service;
    private final InitFailedListener initFailedListener;
    private AppConfig appConfig;
    private SubscribeEventHandler serviceListener;
    private ApiDispatcher apiDispatcher;
    /**
     * True once a main package has loaded since construction or the last reset; it limits
     * onServiceReady to one call per cycle.
     */
    private boolean ready;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    ServiceManager(Context context, InitFailedListener initFailedListener) {
        this.initFailedListener = initFailedListener;
        service = new WebView(context);
        service.getSettings().setJavaScriptEnabled(true);
        // Methods marked @JavascriptInterface are called on a WebView background thread, so invoke
        // only posts the work to the main handler.
        service.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void invoke(final String api, final String params, final String callbackId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        invokeApi(api, params, callbackId);
                    }
                });
            }
        }, "MMPServiceBridge");
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public void setServiceListener(SubscribeEventHandler serviceListener) {
        this.serviceListener = serviceListener;
    }

    public void setApiDispatcher(ApiDispatcher apiDispatcher) {
        this.apiDispatcher = apiDispatcher;
    }

    private void invokeApi(String api, String params, final String callbackId) {
        JSONObject args;
        try {
            // Null or empty params become "{}", and malformed JSON is replaced by an empty object,
            // so the dispatcher always receives a JSONObject.
            args = new JSONObject(params == null || params.isEmpty() ? "{}" : params);
        } catch (JSONException e) {
            args = new JSONObject();
        }
        apiDispatcher.invoke(api, args, new ApiDispatcher.ScriptCallback(api, args, callbackId) {
            @Override
            protected void answer(String answerJson) {
                // callbackId is quoted as a JS string literal but answerJson is spliced in raw, so
                // it must be a valid JS expression; e.g. id 7 with {"errMsg":"ok"} runs
                // MMPService.invokeCallbackHandler("7",{"errMsg":"ok"}).
                evaluateJs("MMPService.invokeCallbackHandler(" + JSONObject.quote(callbackId) + "," + answerJson + ")", null);
            }
        });
    }

    /**
     * Runs the package's service script, when it has one, and reports the package loaded; the
     * main package makes the service ready.
     */
    public void loadPackage(MMPPackageInfo info, PackageLoadCallback callback) {
        File script = info.getServiceFile(service.getContext());
        try {
            // A package with no service file still counts as loaded. evaluateJs only queues the
            // script, so the callbacks below can run before it has executed.
            if (script.isFile()) {
                evaluateJs(read(script), null);
            }
        } catch (IOException e) {
            // On a read failure the error is reported and the method returns before the loaded
            // callbacks, so a failing main package never marks the service ready.
            callback.onPackageError(info, e);
            return;
        }
        MainProcessPreloader.getInstance().onPackageLoaded(info);
        callback.onPackageLoaded(info, true);
        if (info.isMainPackage() && !ready) {
            ready = true;
            serviceListener.onServiceReady();
        }
    }

    public void reset(Context context) {
        ready = false;
        // The blank page discards the globals created by loaded scripts and setLaunchParam, so
        // packages must be loaded again after a reset.
        service.loadUrl("about:blank");
    }

    public void notifySubscribe(String eventName, String data, int viewId) {
        publishToService(eventName, data, viewId);
    }

    public void publishToService(String eventName, String data, int viewId) {
        // Both strings are quoted as JS string literals, so data reaches the script as text rather
        // than parsed JSON; e.g. ("onShow", "{}", 3) runs
        // MMPService.subscribeHandler("onShow","{}",3).
        evaluateJs("MMPService.subscribeHandler(" + JSONObject.quote(eventName) + "," + JSONObject.quote(data) + "," + viewId + ")", null);
    }

    public void setLaunchParam(String key, String value) {
        // Creates window.__mmpLaunch on first use and stores value under key as a string; a reset
        // discards it.
        evaluateJs("(window.__mmpLaunch=window.__mmpLaunch||{})[" + JSONObject.quote(key) + "]=" + JSONObject.quote(value), null);
    }

    public void evaluateJs(final String script, final ValueCallback<String> callback) {
        // Always posts, even when already on the main thread, so scripts run in the order they
        // were queued.
        handler.post(new Runnable() {
            @Override
            public void run() {
                service.evaluateJavascript(script, callback);
            }
        });
    }

    public void destroy() {
        service.destroy();
    }

    private static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // The array is sized from the file length. offset counts the bytes actually read, and
            // only those are decoded if the stream ends early.
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            int n;
            while (offset < bytes.length && (n = in.read(bytes, offset, bytes.length - offset)) > 0) {
                offset += n;
            }
            return new String(bytes, 0, offset, "UTF-8");
        }
    }
}
