/*
 * ApiManager sets the event handler before invoke, which lets the module push events to the
 * service through publishEvent, and it calls release on destroy. The other hooks do nothing unless
 * overridden.
 */
package com.meituan.mmp.lib.api;

import android.content.Context;
import android.content.Intent;

import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;

import java.io.File;

import org.json.JSONObject;

import unnamed.SubscribeEventHandler;

/**
 * One API a mini program calls: P is what its parameters are read into, R what it answers. The
 * container makes a module per call through its ModuleFactory and hands it the call.
 */
public abstract class ApiModule<P, R> {
    private SubscribeEventHandler eventHandler;

    /**
     * The names a module answers to when it serves several APIs.
     */
    public String[] getApiNames() {
        // An empty array names nothing, so a built-in module that keeps this default is registered
        // under no name.
        return new String[0];
    }

    /**
     * The Android permissions the call needs; null for none.
     */
    public String[] getPermissions(String apiName, JSONObject params) {
        return null;
    }

    public Context getContext() {
        return MMPEnvHelper.getContext();
    }

    public abstract void invoke(String apiName, JSONObject params, IApiCallback callback);

    public void onActivityResult(int resultCode, Intent data, IApiCallback callback) {
    }

    public void release() {
    }

    public void setEventHandler(SubscribeEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Sends an event to the mini program's service, for the page of viewId (0: the current one).
     */
    protected void publishEvent(String event, String data, int viewId) {
        // Events sent before setEventHandler are dropped without notice.
        if (eventHandler != null) {
            eventHandler.notifyServiceSubscribeHandler(event, data, viewId);
        }
    }

    protected File getTempDir() {
        // The same folder is given on every call and may already hold earlier files; mkdirs leaves
        // an existing folder as it is.
        File dir = new File(getContext().getCacheDir(), "mmp_temp");
        dir.mkdirs();
        return dir;
    }
}
