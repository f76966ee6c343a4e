/*
 * Keeps the stored mall user id in sync with web-page broadcasts. A login broadcast saves the
 * "userId" read from the JSON in the "data" extra. A logout broadcast clears the stored id.
 */
package com.meituan.sankuai.erpboss.titans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.modules.main.utils.MallUserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger2;

/**
 * Desc: Mall业务的EventBroadcast
 */

public class MeituanShopLoginBroadcast extends BroadcastReceiver {

    public static final String MEITUAN_MALL_LOGIN = "erpboss:loginStore";
    public static final String MEITUAN_MALL_LOGOUT = "erpboss:logoutStore";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MEITUAN_MALL_LOGIN.equals(intent.getAction())) {
            String strParams = intent.getStringExtra("data");
            String userId = "";
            try {
                JSONObject jsonObj = new JSONObject(strParams);
                userId = jsonObj.optString("userId", "");
                Logger2.e("data", strParams);

            } catch (JSONException e) {
                Logger2.e(e);
            }

            // Invalid JSON or a missing or empty userId leaves the stored id unchanged instead of
            // overwriting it with an empty value.
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            MallUserPrefs.saveMallUserId(userId);
        } else if (MEITUAN_MALL_LOGOUT.equals(intent.getAction())) {
            MallUserPrefs.clearMallUserId();
            Logger2.e("userId remove");
        }
    }
}
