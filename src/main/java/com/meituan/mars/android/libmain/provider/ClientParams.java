/*
 * Holds a process-wide user id and uuid, set through the static setters, and appends them as query
 * parameters to URLs passed to appendClientParams.
 */
package com.meituan.mars.android.libmain.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.utils.LogUtils;

public class ClientParams {
    private static String userId;
    private static String uuid;

    public static void setUserId(String uid){
        userId = uid;
    }

    public static void setUuid(String sku) {
        uuid = sku;
    }

    /**
     * Empty or unset values are skipped, so with neither one set the URL just round-trips through
     * Uri. Any parse or build failure returns baseUrl unchanged.
     */
    public static String appendClientParams(String baseUrl) {
        try {
            Uri baseUri = Uri.parse(baseUrl);
            Uri.Builder builder = baseUri.buildUpon();
            if (!TextUtils.isEmpty(userId)) {
                builder.appendQueryParameter("userid", userId);
            }
            if (!TextUtils.isEmpty(uuid)) {
                builder.appendQueryParameter("uuid", uuid);
            }
            return builder.build().toString();
        } catch (Throwable t) {
            LogUtils.log(t);
        }
        return baseUrl;
    }
}
