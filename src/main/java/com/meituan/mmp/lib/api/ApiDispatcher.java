/*
 * Ties the generic API answering to one mini program and the activity on screen. attachActivity
 * sets the inherited activity field so permission prompts can be shown, and detachActivity takes
 * it back. ScriptCallback turns an API outcome into the JSON string a script gets back.
 */
package com.meituan.mmp.lib.api;

import android.app.Activity;

import com.meituan.mmp.lib.PageManager;
import com.meituan.mmp.lib.config.AppConfig;
import com.meituan.mmp.lib.engine.AppEngine;
import com.meituan.mmp.lib.model.Event;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SubscribeEventHandler;

/**
 * The engine's ApiManager: it answers the API calls of one mini program's service and pages, for
 * the activity showing it.
 */
public class ApiDispatcher extends ApiManager {

    /**
     * A call from a script: its answer is the extras of the outcome with "errMsg" set to
     * "&lt;api&gt;:ok", ":fail" or ":cancel", handed to the script as JSON.
     */
    public abstract static class ScriptCallback extends BaseApiCallback {
        protected ScriptCallback(String api, JSONObject params, String callbackId) {
            super(new Event(api, params, callbackId));
        }

        @Override
        protected void dispatchResult(String status, JSONObject extras) {
            JSONObject answer;
            try {
                // The extras are copied through their string form, so adding errMsg never changes
                // the caller's object; null extras give an answer that holds errMsg alone.
                answer = extras == null ? new JSONObject() : new JSONObject(extras.toString());
                // Example: an event named scanCode finishing with status ok answers its extras
                // plus "errMsg":"scanCode:ok".
                answer.put("errMsg", event.getName() + ":" + status);
            } catch (JSONException e) {
                // If the copy fails the script still gets an answer: an empty object without
                // errMsg.
                answer = new JSONObject();
            }
            answer(answer.toString());
        }

        protected abstract void answer(String answerJson);
    }

    private final AppConfig appConfig;
    private final AppEngine.EngineController engineController;
    private PageManager pageManager;

    public ApiDispatcher(AppConfig appConfig, SubscribeEventHandler eventHandler, AppEngine.EngineController engineController) {
        super(eventHandler);
        this.appConfig = appConfig;
        this.engineController = engineController;
    }

    public void attachActivity(Activity activity, PageManager pageManager) {
        // Until this runs, ApiManager.invoke fails any call that needs an ungranted permission,
        // since there is no activity to ask with.
        this.activity = activity;
        this.pageManager = pageManager;
    }

    public void detachActivity(Activity activity) {
        // Only the activity attached now clears the fields, so a late detach from an old activity
        // leaves a newer one in place.
        if (this.activity == activity) {
            this.activity = null;
            this.pageManager = null;
        }
    }
}
