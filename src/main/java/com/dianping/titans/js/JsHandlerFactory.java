/*
 * Routes bridge calls by method name. A static table maps names to handler class names; it is
 * filled with built-ins when the class loads and extended by registerJsHandler. createJsHandler
 * looks a name up, loads the class by reflection, binds the host and parses the call. A second
 * table, weakly keyed by host, records which handler answers each action, so publish can call back
 * into every live subscribed page; the methods on that table are synchronized on the class.
 */
package com.dianping.titans.js;

import android.net.Uri;
import android.util.Log;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Maps each bridge method name to its handler class, makes the handler for one call from a page,
 * and keeps the handlers pages have subscribed to actions, so publish reaches them.
 */
public class JsHandlerFactory {
    private static final String TAG = "JsHandlerFactory";
    /** Error code of a call whose method has no handler. */
    public static final int ERROR_NO_HANDLER = -404;

    /**
     * Built-in handlers are resolved by class name at call time, so a missing class only shows up
     * when a page calls that method.
     */
    private static final String HANDLERS = "com.dianping.titans.js.jshandler.";

    /**
     * A later registration for the same name replaces the earlier one, built-ins included.
     */
    private static final HashMap<String, String> METHOD_CLASS_MAP = new HashMap<>();
    /**
     * A host no longer referenced elsewhere drops out of this map together with its subscriptions.
     * Each host maps an action to exactly one handler.
     */
    private static final Map<JsHost, Map<String, JsHandler>> SUBSCRIBERS = new WeakHashMap<>();

    static {
        METHOD_CLASS_MAP.put("setTitle", HANDLERS + "SetTitleJsHandler");
        METHOD_CLASS_MAP.put("setSearchBar", HANDLERS + "SetSearchBarJsHandler");
        METHOD_CLASS_MAP.put("setRRButton", HANDLERS + "SetRRButtonJsHandler");
        METHOD_CLASS_MAP.put("toast", HANDLERS + "ToastJsHandler");
        METHOD_CLASS_MAP.put("alert", HANDLERS + "AlertJsHandler");
        METHOD_CLASS_MAP.put("actionSheet", HANDLERS + "ActionSheetJsHandler");
        METHOD_CLASS_MAP.put("store", HANDLERS + "StoreJsHandler");
        METHOD_CLASS_MAP.put("subscribe", HANDLERS + "SubscribeJsHandler");
        METHOD_CLASS_MAP.put("unsubscribe", HANDLERS + "UnsubscribeJsHandler");
        METHOD_CLASS_MAP.put("publish", HANDLERS + "PublishJsHandler");
        METHOD_CLASS_MAP.put("shark", HANDLERS + "SharkJsHandler");
        METHOD_CLASS_MAP.put("unregisterServiceWorker", HANDLERS + "UnregisterServiceWorkerJsHandler");
        METHOD_CLASS_MAP.put("updateWebBundle", HANDLERS + "UpdateWebBundleJsHandler");
        METHOD_CLASS_MAP.put("titansTestGreet", HANDLERS + "TitansTestGreetJsHandler");
    }

    /**
     * A name with a namespace ("ns.method") is taken only when JsApiWhitelist lists it.
     */
    public static boolean registerJsHandler(String method, Class<? extends JsHandler> handlerClass) {
        // A name without a dot is always accepted.
        if (method.contains(".") && !JsApiWhitelist.JS_API_WHITELIST.contains(method)) {
            Log.w(TAG, "not in the whitelist: " + method);
            return false;
        }
        // Only the class name is stored, so Class.forName loads the handler again on every call.
        METHOD_CLASS_MAP.put(method, handlerClass.getName());
        return true;
    }

    public static String getHandlerClassName(String method) {
        return METHOD_CLASS_MAP.get(method);
    }

    /**
     * Makes the handler for one bridge URL, bound to its host. A method without a handler (or whose
     * handler class is not in the build) gets one that answers ERROR_NO_HANDLER; arguments that are
     * not JSON throw.
     */
    public static JsHandler createJsHandler(JsHost host, String jsScheme) throws Exception {
        // A URL without a method parameter gives a null name and takes the no-handler path.
        String method = Uri.parse(jsScheme).getQueryParameter("method");
        String className = method == null ? null : METHOD_CLASS_MAP.get(method);
        Class<?> handlerClass = null;
        try {
            handlerClass = className == null ? null : Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "handler not found: " + className);
        }
        JsHandler handler;
        if (handlerClass == null) {
            // The fallback still goes through setJsHost and parseJsScheme below, so its error
            // reaches the page's callback.
            handler = new BaseJsHandler() {
                @Override
                public void exec() {
                    jsCallbackError(ERROR_NO_HANDLER, "no handler for method: " + jsBean().apiName);
                }
            };
        } else {
            // newInstance needs an accessible no-argument constructor. Its failures, and a class
            // that is not a JsHandler, throw to the caller.
            handler = (JsHandler) handlerClass.newInstance();
        }
        handler.setJsHost(host);
        // This runs after the host is set and throws when args is not a JSON object, so no handler
        // is returned for such a call.
        handler.parseJsScheme(jsScheme);
        return handler;
    }

    public static synchronized void subscribe(JsHost host, String action, JsHandler handler) {
        Map<String, JsHandler> actions = SUBSCRIBERS.get(host);
        if (actions == null) {
            actions = new HashMap<>();
            SUBSCRIBERS.put(host, actions);
        }
        // There is one handler per host and action, so subscribing again replaces the earlier
        // handler.
        actions.put(action, handler);
    }

    public static synchronized void unsubscribe(JsHost host, String action) {
        Map<String, JsHandler> actions = SUBSCRIBERS.get(host);
        if (actions != null) {
            actions.remove(action);
        }
    }

    public static synchronized boolean isSubscribed(JsHost host, String action) {
        Map<String, JsHandler> actions = SUBSCRIBERS.get(host);
        return actions != null && actions.containsKey(action);
    }

    /**
     * Drops all of a host's subscriptions at once.
     */
    public static synchronized void removeHost(JsHost host) {
        SUBSCRIBERS.remove(host);
    }

    /**
     * Hands data to every live page that subscribed to its "action".
     */
    public static synchronized void publish(JSONObject data) {
        String action = data.optString("action");
        for (Map.Entry<JsHost, Map<String, JsHandler>> entry : SUBSCRIBERS.entrySet()) {
            JsHandler handler = entry.getValue().get(action);
            // Hosts that report they are not alive are skipped but stay subscribed. Each answer
            // goes through the subscribing handler's own callback id, and jsCallback adds a
            // success status to data itself when it has none.
            if (handler != null && entry.getKey().isAlive()) {
                handler.jsCallback(data);
            }
        }
    }
}
