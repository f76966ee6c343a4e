/*
 * Full configuration contract that MTBizPayManager.init stores; pay requires a non-null
 * getApplication from it before going on. Beyond the reduced contract it adds client id, login
 * type, navigation-bar settings and JavaScript hooks looked up by a string.
 * MTBizPayManager.liteInit builds one by forwarding the shared getters to a reduced delegate and
 * filling the rest with fixed values.
 */
package com.meituan.android.bizpaysdk.delegate;

import android.app.Application;

import com.meituan.android.bizpaysdk.model.MTBizPaySDKAddJavaScriptInterfaceParam;
import com.meituan.android.bizpaysdk.model.MTBizPaySDKEvalJavaScriptParam;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

public interface MTBizPayConfigDelegate {
    int getAppId();

    Application getApplication();

    int getCashierResourceLoadConfig();

    String getCityId();

    String getClientId();

    HashMap<String, String> getCustomParameters();

    String getDebugPayHost();

    String getEnvironment();

    List<HttpCookie> getHttpCookies();

    MTBizPaySDKAddJavaScriptInterfaceParam getJavaScriptInterface(String str);

    MTBizPaySDKEvalJavaScriptParam getJavaScriptString(String str);

    String getLoginType();

    String getNBApp();

    String getNBAppVersion();

    String getNBColor();

    String getNBCustomParams();

    String getNBOpenType();

    String getNBPlatform();

    String getNBShowNav();

    String getNBSource();

    String getNBUUID();

    String getUnionId();

    String getWebSite();
}
