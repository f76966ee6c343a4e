/*
 * Values are stored as strings in the preferences file named by STORAGE, which KLGetStorageApi
 * reads; a later call with the same key overwrites the earlier value.
 */
package com.meituan.sankuai.erpboss.mmp.apis;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.ModuleFactory;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;

import org.json.JSONObject;

/**
 * klSetStorage: a mini program keeps a value ({key, data}) in the app's storage, where it stays
 * across mini programs and starts.
 */
public class KLSetStorageApi implements ModuleFactory<ApiFunction<JSONObject, JSONObject>> {
    /**
     * Package-private so that KLGetStorageApi opens the same file.
     */
    static final String STORAGE = "mmp_kl_storage";

    @Override
    public ApiFunction<JSONObject, JSONObject> create() {
        return new ApiFunction<JSONObject, JSONObject>() {
            @Override
            protected void onInvoke(String apiName, JSONObject params, IApiCallback callback) {
                String key = params.optString("key");
                if (key.isEmpty()) {
                    returnFail(-1, "key is empty", callback);
                    return;
                }
                // optString turns non-string data into its text (5 becomes "5") and missing data
                // into "". apply writes to disk later, but the value can be read at once.
                MMPEnvHelper.getSharedPreferences(STORAGE).edit().putString(key, params.optString("data")).apply();
                returnSuccess(new JSONObject(), callback);
            }
        };
    }
}
