/*
 * Reads from the preferences file that KLSetStorageApi writes, named by its STORAGE constant, so
 * the two calls share one store.
 */
package com.meituan.sankuai.erpboss.mmp.apis;

import android.content.SharedPreferences;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.ModuleFactory;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * klGetStorage: reads back ({key}) a value a mini program kept with klSetStorage, as {data}; it
 * fails for a key that holds nothing.
 */
public class KLGetStorageApi implements ModuleFactory<ApiFunction<JSONObject, JSONObject>> {

    @Override
    public ApiFunction<JSONObject, JSONObject> create() {
        return new ApiFunction<JSONObject, JSONObject>() {
            @Override
            protected void onInvoke(String apiName, JSONObject params, IApiCallback callback) {
                // optString gives an empty string for a missing key, and klSetStorage refuses an
                // empty key, so a call without a key ends in the failure below.
                String key = params.optString("key");
                SharedPreferences storage = MMPEnvHelper.getSharedPreferences(KLSetStorageApi.STORAGE);
                // contains tells an absent key apart from a stored empty string, so data saved as
                // "" comes back as "" rather than failing.
                if (!storage.contains(key)) {
                    returnFail(-1, "data not found", callback);
                    return;
                }
                try {
                    returnSuccess(new JSONObject().put("data", storage.getString(key, "")), callback);
                } catch (JSONException e) {
                    returnFail(-1, e.getMessage(), callback);
                }
            }
        };
    }
}
