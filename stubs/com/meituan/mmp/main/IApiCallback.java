package com.meituan.mmp.main;

import com.meituan.mmp.lib.model.Event;

import org.json.JSONObject;

/**
 * Stand-in for the mini-program SDK's API callback: how an API answers one call from the page.
 */
public interface IApiCallback {

    void onSuccess(JSONObject result);

    void onFail();

    void onFail(JSONObject result);

    void onCancel();

    Event getEvent();
}
