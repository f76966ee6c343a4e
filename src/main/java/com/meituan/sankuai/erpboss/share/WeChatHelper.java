/*
 * Reports whether WeChat is installed by creating a WeChat API instance for the context; a null
 * context returns false.
 */
package com.meituan.sankuai.erpboss.share;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatHelper {

    public static boolean isWeChatInstalled(Context context) {
        if (context == null) {
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        return api.isWXAppInstalled();
    }
}
