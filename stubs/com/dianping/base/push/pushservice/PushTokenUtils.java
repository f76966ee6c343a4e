// Stand-in for the push SDK's token store. The push server that hands out device tokens can't be
// had, so the token is made once on the device (32 hex digits) and kept in the SDK's preferences.
package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushTokenUtils {

    public static synchronized String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("dppush", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
