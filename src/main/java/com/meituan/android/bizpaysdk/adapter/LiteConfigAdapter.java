/*
 * Answers the pay SDK's reduced configuration queries from an AppInfoProvider and the Application
 * it was built with. LiteInitializer creates one instance and hands it to
 * MTBizPayManager.liteInit, which wraps it in the full configuration delegate. The lookups that
 * read appInfo fall back to fixed placeholders when it is null: "prod" for the environment, "None"
 * for strings and 0 for the app id. The application is returned exactly as given.
 */
package com.meituan.android.bizpaysdk.adapter;

import android.app.Application;

import com.meituan.android.bizpaysdk.delegate.MTBizPayLiteConfigDelegate;
import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.utils.MTBizPayCommonUtils;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class LiteConfigAdapter implements MTBizPayLiteConfigDelegate {
    private Application application;
    private AppInfoProvider appInfo;

    public LiteConfigAdapter(Application application, AppInfoProvider appInfo) {
        this.application = application;
        this.appInfo = appInfo;
    }

    @Override
    public String getEnvironment() {
        if (this.appInfo != null) {
            return this.appInfo.getEnv();
        }
        return "prod";
    }

    @Override
    public String getNBCustomParams() {
        // Builds a JSON object with platform "android" and the SDK's version string, and adds the
        // host app's version name only when appInfo is non-null; any failure while building yields
        // "None" instead of JSON.
        try {
            JSONObject jsonObject = new JSONObject();
            if (this.appInfo != null) {
                jsonObject.put("version", MTBizPayCommonUtils.getAppVersionName(this.application));
            }
            jsonObject.put("sdkVersion", MTBizPayManager.INSTANCE.getSDKVersion());
            jsonObject.put("platform", "android");
            return jsonObject.toString();
        } catch (Throwable th) {
            return "None";
        }
    }

    @Override
    public Application getApplication() {
        return this.application;
    }

    @Override
    public String getNBApp() {
        if (this.appInfo != null) {
            return this.appInfo.getAppName();
        }
        return "None";
    }

    @Override
    public String getNBAppVersion() {
        if (this.appInfo != null) {
            // The version comes from the Application, not from appInfo; appInfo only decides
            // whether it is looked up.
            return MTBizPayCommonUtils.getAppVersionName(this.application);
        }
        return "None";
    }

    @Override
    public int getAppId() {
        if (this.appInfo != null) {
            return Integer.valueOf(this.appInfo.getBizId());
        }
        return 0;
    }

    @Override
    public String getUnionId() {
        if (this.appInfo != null) {
            return this.appInfo.getUnionId();
        }
        return "None";
    }

    @Override
    public String getCityId() {
        if (this.appInfo != null) {
            return this.appInfo.getCityId();
        }
        return "None";
    }

    @Override
    public int getCashierResourceLoadConfig() {
        // Matches MTBizPayManager.B_CASHIER_RESOURCE_LOAD_ONLINE_PRIORITY.
        return 1;
    }

    @Override
    public HashMap<String, String> getCustomParameters() {
        return null;
    }

    @Override
    public String getDebugPayHost() {
        // The pay service's address on this machine (the pay stand-in), when a setting is given: its
        // own, else the app's server setting.
        String host = System.getProperty("erpboss.pay.host");
        // Null when neither system property is set.
        return host != null ? host : System.getProperty("erpboss.server");
    }

    @Override
    public List<HttpCookie> getHttpCookies() {
        return null;
    }
}
