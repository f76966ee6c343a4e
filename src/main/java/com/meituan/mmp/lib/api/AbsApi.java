/*
 * Gives the APIs one shared failure answer and holds the configuration of the mini program they
 * serve, which stays null until setAppConfig is called.
 */
package com.meituan.mmp.lib.api;

import android.content.Context;

import com.meituan.mmp.lib.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the APIs that serve several methods by name; codeJson builds the error answer every API
 * gives.
 */
public abstract class AbsApi {

    /**
     * The answer of a failed call: its error number and message.
     */
    public static JSONObject codeJson(int errno, String errMsg) {
        // A new object is made per call, so callers may add keys to it; the exception is swallowed
        // and an object is returned in every case, never null.
        JSONObject json = new JSONObject();
        try {
            json.put("errno", errno);
            json.put("errMsg", errMsg);
        } catch (JSONException e) {
        }
        return json;
    }

    private AppConfig appConfig;

    public abstract Context getContext();

    /**
     * The configuration of the mini program the API serves.
     */
    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }
}
