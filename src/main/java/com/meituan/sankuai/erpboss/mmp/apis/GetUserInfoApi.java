/*
 * The mini-program framework gets a fresh handler from create. Each call reads the signed-in user
 * from EPassportSDK at that moment and answers through the callback, either with the fields below
 * or with failure code -1.
 */
package com.meituan.sankuai.erpboss.mmp.apis;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.mmp.lib.api.ModuleFactory;
import com.meituan.mmp.lib.api.user.AbsUserModule;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getMTUserInfo for the app's mini programs: the signed-in account (id, login name, tenant, token)
 * and the chosen store; it fails when nobody is signed in.
 */
public class GetUserInfoApi implements ModuleFactory<AbsUserModule.GetMTUserInfoApi> {

    @Override
    public AbsUserModule.GetMTUserInfoApi create() {
        return new AbsUserModule.GetMTUserInfoApi() {
            @Override
            protected void onInvoke(String apiName, JSONObject params, IApiCallback callback) {
                User user = EPassportSDK.getInstance().getUser(ApplicationUtils.getApplication());
                // No user means no signed-in account, so the call fails with code -1 before
                // anything is read from PoiSession.
                if (user == null) {
                    returnFail(-1, "not logged in", callback);
                    return;
                }
                try {
                    JSONObject result = new JSONObject();
                    // The account id is sent as a string; the other values, including the access
                    // token and the store id from PoiSession, are put exactly as their getters
                    // return them.
                    result.put("userId", String.valueOf(user.getBizAcctId()));
                    result.put("userName", user.getLogin());
                    result.put("tenantId", user.getPartKey());
                    result.put("token", user.getAccessToken());
                    result.put("poiId", PoiSession.getInstance().loadPoiId());
                    returnSuccess(result, callback);
                } catch (JSONException e) {
                    returnFail(-1, e.getMessage(), callback);
                }
            }
        };
    }
}
