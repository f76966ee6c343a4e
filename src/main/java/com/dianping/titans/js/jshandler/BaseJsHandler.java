/*
 * Carries one page call through its life. parseJsScheme fills the JsBean from the URL query,
 * setJsHost binds the page, and doExec checks support and runs exec. The jsCallback methods then
 * turn a result into script that the host evaluates. Without a host or a callback id, answers are
 * dropped silently. The activity-result, permission and destroy hooks do nothing here, so
 * subclasses can override them.
 */
package com.dianping.titans.js.jshandler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every bridge handler. It holds one call from the page, parsed from its bridge URL
 * (js://_?method=...&args=...&callbackId=...), and the host page, runs exec() when the API is
 * supported, and hands each answer to the page's callback through the host.
 */
public abstract class BaseJsHandler implements JsHandler {

    /**
     * The script that hands the answer to the page: the callbackId and the result object.
     */
    public static final String CALLBACK_SCRIPT = "window.KNB&&KNB.callback(%s,%s)";

    /**
     * Each handler has one bean, so a handler serves a single call.
     */
    protected JsBean mJsBean = new JsBean();
    protected JsHost mJsHost;

    public abstract void exec();

    public boolean isApiSupported() {
        return true;
    }

    protected String getApiVersion() {
        return "1.0.0";
    }

    @Override
    public void parseJsScheme(String jsScheme) throws Exception {
        Uri uri = Uri.parse(jsScheme);
        mJsBean.apiName = uri.getQueryParameter("method");
        mJsBean.callbackId = uri.getQueryParameter("callbackId");
        mJsBean.requestId = uri.getQueryParameter("requestId");
        mJsBean.rawJson = uri.getQueryParameter("args");
        // Empty or missing args leave params null, and args that are not a JSON object throw
        // JSONException.
        mJsBean.params = TextUtils.isEmpty(mJsBean.rawJson) ? null : new JSONObject(mJsBean.rawJson);
    }

    @Override
    public void setJsHost(JsHost jsHost) {
        mJsHost = jsHost;
    }

    public JsHost jsHost() {
        return mJsHost;
    }

    @Override
    public JsBean jsBean() {
        return mJsBean;
    }

    /**
     * An API the host can't serve fails at once; a handler that throws fails with its message.
     */
    @Override
    public void doExec() {
        if (!isApiSupported()) {
            jsCallbackError(-1, "api not supported: " + mJsBean.apiName);
            return;
        }
        try {
            exec();
        } catch (Exception e) {
            // Any exception from exec, such as reading a null params, becomes a failure answer
            // with code -1 instead of escaping.
            jsCallbackErrorMsg("bad call of " + mJsBean.apiName + ": " + e);
        }
    }

    public void jsCallback() {
        jsCallback(new JSONObject());
    }

    /**
     * An answer without its own status counts as a success.
     */
    @Override
    public void jsCallback(JSONObject resultJson) {
        try {
            // The object passed in is changed in place.
            if (!resultJson.has("status")) {
                resultJson.put("status", "success");
            }
        } catch (JSONException e) {
        }
        jsCallback(resultJson.toString());
    }

    @Override
    public void jsCallback(String result) {
        // A call without a callback id gets no answer, and nothing is sent before a host is bound.
        if (mJsHost == null || TextUtils.isEmpty(mJsBean.callbackId)) {
            return;
        }
        // The callback id is quoted as a JavaScript string, while the result is inserted as raw
        // JSON. For example, id 3 with an empty result calls the callback with "3" and
        // {"status":"success"}.
        mJsHost.evalJs(String.format(CALLBACK_SCRIPT, JSONObject.quote(mJsBean.callbackId), result));
    }

    /**
     * Because status is already fail, jsCallback leaves it as it is.
     */
    public void jsCallbackError(int errorCode, String errorMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", "fail");
            json.put("errorCode", errorCode);
            json.put("errorMsg", errorMsg);
        } catch (JSONException e) {
        }
        jsCallback(json);
    }

    public void jsCallbackErrorMsg(String errorMsg) {
        jsCallbackError(-1, errorMsg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onDestroy() {
    }
}
