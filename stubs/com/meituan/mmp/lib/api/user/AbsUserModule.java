package com.meituan.mmp.lib.api.user;

import com.meituan.mmp.lib.api.ApiFunction;

import org.json.JSONObject;

/**
 * Stand-in for the mini-program SDK's user APIs the app supplies: getMTUserInfo answers with the
 * signed-in user of the app.
 */
public abstract class AbsUserModule {

    public abstract static class GetMTUserInfoApi extends ApiFunction<JSONObject, JSONObject> {
    }
}
