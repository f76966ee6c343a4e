/*
 * Maps each IApiCallback outcome onto one status string, either "ok", "fail" or "cancel", and
 * passes it to dispatchResult, which does nothing here.
 */
package com.meituan.mmp.lib.api;

import com.meituan.mmp.lib.model.Event;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONObject;

public abstract class BaseApiCallback implements IApiCallback {
    protected Event event;

    protected BaseApiCallback(Event event) {
        this.event = event;
    }

    @Override
    public Event getEvent() {
        return event;
    }

    @Override
    public void onSuccess(JSONObject extras) {
        dispatchResult("ok", extras);
    }

    @Override
    public void onFail() {
        // The no-argument failure goes through onFail(JSONObject) with null extras, so overriding
        // that overload also covers this case.
        onFail(null);
    }

    @Override
    public void onFail(JSONObject extras) {
        dispatchResult("fail", extras);
    }

    @Override
    public void onCancel() {
        dispatchResult("cancel", null);
    }

    /**
     * Subclasses override this to deliver results.
     */
    protected void dispatchResult(String status, JSONObject extras) {
        //如需自定义result格式，重载该方法，invoke结束时调用
    }
}
