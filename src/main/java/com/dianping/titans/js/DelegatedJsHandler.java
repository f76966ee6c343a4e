/*
 * Passes a page call to host code that replies through JsHandlerCallback. args() builds the typed
 * parameters lazily, once per handler. The success and fail callbacks serialize the host's
 * TTResult and send it to the page through jsCallback, which adds a success status when none is
 * set.
 */
package com.dianping.titans.js;

import android.content.Context;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titansmodel.TTResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsParams;

/**
 * A handler that hands the call to the app's host handler: args() reads the call's arguments into
 * P (a JsParams, or the JSONObject itself), and the host answers through this callback with its
 * model R.
 */
public abstract class DelegatedJsHandler<P, R extends TTResult> extends BaseJsHandler
        implements JsHandlerCallback<R> {

    private P args;

    @SuppressWarnings("unchecked")
    protected P args() {
        if (args == null) {
            // P is read from the runtime class's direct generic superclass. The concrete handler
            // must therefore extend DelegatedJsHandler directly with real type arguments, or the
            // cast to ParameterizedType or Class fails.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            if (type == JSONObject.class) {
                // For JSONObject the parsed params object itself is used, which is null when the
                // call had no args.
                args = (P) jsBean().params;
            } else {
                try {
                    // Otherwise P needs an accessible no-argument constructor, and it is filled
                    // from the params only if it is a JsParams.
                    args = ((Class<P>) type).newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("can't create " + type, e);
                }
                if (args instanceof JsParams) {
                    ((JsParams) args).fromJson(jsBean().params);
                }
            }
        }
        return args;
    }

    @Override
    public void successCallback(R ttResult) {
        jsCallback(ttResult.writeToJSON());
    }

    @Override
    public void failCallback(R ttResult) {
        JSONObject json = ttResult.writeToJSON();
        try {
            // A result without its own status is marked fail here, which keeps jsCallback from
            // adding its success default.
            if (!json.has("status")) {
                json.put("status", "fail");
            }
        } catch (JSONException e) {
        }
        jsCallback(json);
    }

    @Override
    public Context getContext() {
        // Returns null while no host is bound.
        return jsHost() == null ? null : jsHost().getContext();
    }

    @Override
    public JsHost getJsHost() {
        return jsHost();
    }
}
