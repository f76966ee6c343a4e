/*
 * Forwards each SubscribeEventHandler callback to the delegate set through setDelegate. When no
 * delegate is set, it falls back per event. Service subscribe events go to the ServiceManager, H5
 * errors are reported through PageLaunchReporter, onAppPageStart is ignored, and every other event
 * is only logged. Because each call checks the delegate field, setting or clearing the delegate
 * switches between forwarding and fallback on the next event.
 */
package com.meituan.mmp.lib.engine;

import com.meituan.mmp.lib.api.ApiException;
import com.meituan.mmp.main.IApiCallback;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.DevLogger;
import unnamed.LaunchReporter;
import unnamed.SubscribeEventHandler;

/**
 * 将事件转发给已设置的代理；未设置代理时进行默认处理或记录日志。
 */
public class EventListenerDelegate implements SubscribeEventHandler {
    /**
     * When this is null, each callback uses its own fallback instead of forwarding.
     */
    SubscribeEventHandler delegate;
    /**
     * This is used only as the reporting context for H5 errors that arrive while no delegate is
     * set.
     */
    LaunchReporter engineContext;
    /**
     * This is the fallback target for service subscribe events, so those events are still handled
     * before a delegate is attached.
     */
    private ServiceManager subscribeHandler;

    EventListenerDelegate(LaunchReporter engineContext, ServiceManager subscribeHandler) {
        this.engineContext = engineContext;
        this.subscribeHandler = subscribeHandler;
    }

    /**
     * Returns this object so it can be chained after construction. Passing null brings back the
     * fallback behaviour.
     */
    public EventListenerDelegate setDelegate(SubscribeEventHandler delegate) {
        this.delegate = delegate;
        return this;
    }


    @Override
    public void onServiceReady() {
        if (delegate != null) {
            delegate.onServiceReady();
            return;
        }
        DevLogger.i("EventListenerDelegate", "onServiceReady#EventListener is null.");
    }

    @Override
    public void onPageFirstRender(String pageUrl, HashMap<String, Object> props) {
        if (delegate != null) {
            delegate.onPageFirstRender(pageUrl, props);
            return;
        }
        DevLogger.w("EventListenerDelegate", "onPageFirstRender#EventListener is null.", pageUrl);
    }

    @Override
    public void notifyPageSubscribeHandler(String eventName, String dataString, int[] viewIds) {
        if (delegate != null) {
            delegate.notifyPageSubscribeHandler(eventName, dataString, viewIds);
            return;
        }
        DevLogger.w("EventListenerDelegate", "notifyPageSubscribeHandler#EventListener is null.", eventName);
    }

    /**
     * 未设置代理时交由ServiceManager处理。
     */
    @Override
    public void notifyServiceSubscribeHandler(String eventName, String dataString, int viewId) {
        if (delegate != null) {
            delegate.notifyServiceSubscribeHandler(eventName, dataString, viewId);
            return;
        }
        // The event name, data and view id are passed through unchanged.
        subscribeHandler.notifySubscribe(eventName, dataString, viewId);
    }

    @Override
    public void notifyServiceSubscribeUIEventHandler(String eventName, JSONObject eventDataObj, int viewId) {
        if (delegate != null) {
            delegate.notifyServiceSubscribeUIEventHandler(eventName, eventDataObj, viewId);
            return;
        }
        DevLogger.w("EventListenerDelegate", "notifyServiceSubscribeUIEventHandler#EventListener is null.", eventName, viewId);
    }

    @Override
    public void onPageEvent(String webViewName, JSONObject data, IApiCallback callback) throws ApiException {
        if (delegate != null) {
            delegate.onPageEvent(webViewName, data, callback);
            return;
        }
        DevLogger.w("EventListenerDelegate", "onPageEvent#EventListener is null.", webViewName);

    }

    @Override
    public void onAppRoute(String webViewName, Integer pageId, String eventString, int method, String dataString) {
        if (delegate != null) {
            delegate.onAppRoute(webViewName, pageId, eventString, method, dataString);
            return;
        }
        DevLogger.w("EventListenerDelegate", "onAppRoute#EventListener is null.", webViewName, eventString, method);
    }

    /**
     * This callback is dropped whether or not a delegate is set.
     */
    @Override
    public void onAppPageStart(String webViewName, String eventString, String dataString) {
    }

    @Override
    public void onH5Error(String webViewName, String dataString) {
        if (delegate != null) {
            delegate.onH5Error(webViewName, dataString);
            return;
        }
        // The error is reported even without a delegate, with null as the last argument. The log
        // call after it only records that no listener was set.
        PageLaunchReporter.reportError(engineContext, webViewName, dataString, null);
        DevLogger.i("EventListenerDelegate", "onH5Error#EventListener is null.");
    }

    @Override
    public void onPageFirstScreen(long endTime, String cmp) {
        if (delegate != null) {
            delegate.onPageFirstScreen(endTime, cmp);
            return;
        }
        // The end time and cmp are kept only in the log when no delegate exists.
        DevLogger.w("EventListenerDelegate", "onH5Error#onPageFirstScreen is null.", endTime, cmp);
    }

}
