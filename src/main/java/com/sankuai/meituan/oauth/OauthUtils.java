/*
 * Static helpers around OauthProvider and OauthResult: they build the login and token URLs, turn a
 * redirect URL that carries the token in its fragment into an OauthResult, and check whether
 * packages are installed.
 */
package com.sankuai.meituan.oauth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * OAuth工具类
 */
public class OauthUtils {

    /**
     * 构造OAuth认证链接
     */
    public static String buildAuthUrl(OauthProvider provider) {
        // Plain concatenation: a login URL ending in client_id= and the app id 123 give a URL
        // ending in client_id=123.
        return provider.getLoginUrl() + provider.getAppId();
    }

    /**
     * 解析OAuth认证结果
     */
    public static OauthResult parseResult(String url, String type) {
        final OauthResult result = new OauthResult();
        result.setType(type);

        if (url.contains("?#")) {
            url = url.replace("?#", "?");
        } else {
            url = url.replace("#", "?");
        }
        final Uri uri = Uri.parse(url);
        result.setAccessToken(uri.getQueryParameter("access_token"));

        try {
            // expires_in is given in seconds, so 3600 sets the expiry 3,600,000 ms from now; a
            // missing or non-numeric value throws and leaves the expiry unset.
            final long second = Long.valueOf(uri.getQueryParameter("expires_in"));
            result.setExpiredAt(System.currentTimeMillis() + second * 1000);
        } catch (Exception e) {
            // ignore
        }

        result.setUserId(uri.getQueryParameter("uid"));
        result.setOpenId(uri.getQueryParameter("openid"));

        return result;
    }


    public static String buildTokenUrl(OauthManager mgr, String type) {
        OauthProvider provider = mgr.getProvider(type);
        // For these two types the token URL ends with the stored access token, so the method
        // returns null until a result for that type has been saved.
        if (TextUtils.equals(type, "kaixin")
                || TextUtils.equals(type, "weixin")) {
            OauthResult result = mgr.getResult(type);
            if (result == null) {
                return null;
            }
            return provider.getAccessTokenUrl() + result.getAccessToken();
        } else {
            return provider.getAccessTokenUrl();
        }
    }


    public static boolean isQqInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mobileqq") || isPackageInstalled(context, "com.tencent.qqlite");
    }


    /**
     * 判断包名是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null or empty name counts as not installed, without asking the PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            // Flags 0 asks for basic package info only; NameNotFoundException means the package is
            // absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
