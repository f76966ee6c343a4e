/*
 * invoke feeds every call through parseParams, which finds P by reflection on the subclass's
 * generic superclass, then hands the result to onInvoke. Results go back through the IApiCallback
 * as JSON built by Gson.
 */
package com.meituan.mmp.lib.api;

import com.google.gson.Gson;
import com.meituan.mmp.main.IApiCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An API whose parameters are read into P (an ApiParams class, by field name, or the JSONObject
 * itself) before onInvoke runs; it answers with returnSuccess or returnFail. A module that reads
 * the JSON itself overrides invoke instead.
 */
public abstract class ApiFunction<P, R> extends ApiModule<P, R> {
    private static final Gson GSON = new Gson();

    @Override
    public void invoke(String apiName, JSONObject params, IApiCallback callback) {
        // A null params becomes an empty object, so neither parseParams nor onInvoke ever sees
        // null.
        onInvoke(apiName, parseParams(params == null ? new JSONObject() : params), callback);
    }

    @SuppressWarnings("unchecked")
    private P parseParams(JSONObject params) {
        Type type = getClass().getGenericSuperclass();
        // Walks up past subclasses that name no type arguments themselves; e.g. a class extending
        // ScanCodeApi reaches ApiFunction<JSONObject, JSONObject> one step up.
        while (!(type instanceof ParameterizedType) && type instanceof Class && type != Object.class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        Type paramType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : JSONObject.class;
        // A type variable or other non-Class argument, or JSONObject itself, keeps the raw params,
        // so in those cases P must accept a JSONObject.
        if (!(paramType instanceof Class) || paramType == JSONObject.class) {
            return (P) params;
        }
        return (P) GSON.fromJson(params.toString(), (Class<?>) paramType);
    }

    protected void onInvoke(String apiName, P params, IApiCallback callback) {
        // The default answers errno -1, so a module that overrides neither invoke nor onInvoke
        // fails every call.
        returnFail(-1, "api not implemented: " + apiName, callback);
    }

    /**
     * A JSONObject result is answered as it is; any other is turned into JSON by its fields.
     */
    protected void returnSuccess(R result, IApiCallback callback) {
        // A null result reaches onSuccess as null, not as an empty object.
        if (result == null || result instanceof JSONObject) {
            callback.onSuccess((JSONObject) result);
            return;
        }
        try {
            callback.onSuccess(new JSONObject(GSON.toJson(result)));
        } catch (JSONException e) {
            returnFail(-1, e.getMessage(), callback);
        }
    }

    protected void returnFail(int errorCode, String errorMsg, IApiCallback callback) {
        callback.onFail(AbsApi.codeJson(errorCode, errorMsg));
    }
}
