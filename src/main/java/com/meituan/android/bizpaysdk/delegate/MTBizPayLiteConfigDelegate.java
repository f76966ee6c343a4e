/*
 * Reduced configuration contract whose getters are a same-named subset of
 * MTBizPayConfigDelegate's; LiteConfigAdapter implements it and MTBizPayManager.liteInit adapts it
 * to the full contract.
 */
package com.meituan.android.bizpaysdk.delegate;

import android.app.Application;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

public interface MTBizPayLiteConfigDelegate {
    int getAppId();

    Application getApplication();

    int getCashierResourceLoadConfig();

    String getCityId();

    HashMap<String, String> getCustomParameters();

    String getDebugPayHost();

    String getEnvironment();

    List<HttpCookie> getHttpCookies();

    String getNBApp();

    String getNBAppVersion();

    String getNBCustomParams();

    String getUnionId();
}
