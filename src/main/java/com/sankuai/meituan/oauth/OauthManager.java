/*
 * Keeps, as a lazily created shared instance, the table of OAuth providers, a map from package
 * names to aliases, and the latest OauthResult for each provider type. The first getInstance call
 * builds the instance, whose constructor restores saved results from SharedPreferences, and then
 * registers the fixed providers and aliases into it. Callers look up a provider by key to build
 * its login or token URL through OauthUtils and parse the redirect into an OauthResult. They then
 * pass that result to saveResult, which stores it in memory and rewrites the saved JSON.
 * hasValidToken reads the same results map.
 */
package com.sankuai.meituan.oauth;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import mt.protect.Installer;

/**
 * OAuth服务管理器
 */
public class OauthManager {

    private static OauthManager instance;

    public static OauthManager getInstance(Context context) {
        if (instance == null) {
            // Only the Context passed on the first call is used; later calls ignore their
            // argument.
            instance = new OauthManager(context);
            // Must run after instance is assigned, because registerProviders adds everything
            // through the static field.
            registerProviders(context);
        }

        return instance;
    }

    private static void registerProviders(Context context) {
        OauthProvider sina = new OauthProvider();
        sina.setKey("sina");
        sina.setLoginUrl(Installer.decodeString(""));
        sina.setAppId(OauthConfig.getSinaAppId(context));
        sina.setIconResId(R.drawable.account_ic_oauth_sina);
        sina.setTitleResId(R.string.oauth_login_title_sina);
        sina.setExtraParam(OauthConfig.getSinaExtraParam(context));
        sina.setRedirectUrl(Installer.decodeString(""));
        sina.setAccessTokenUrl(Installer.decodeString(""));
        // A comma-separated list of permission names, kept on the provider as its scope.
        sina.setScope("email,direct_messages_read,direct_messages_write," +
                "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                "follow_app_official_microblog,invitation_write");

        OauthProvider baidu = new OauthProvider();
        baidu.setKey("baidu");
        // The login URL ends with the parameter name for the client id, because buildAuthUrl
        // appends the app id directly to it.
        baidu.setLoginUrl("https://openapi.baidu.com/oauth/2.0/authorize?response_type=token&redirect_uri=http://i.shop.example&display=mobile&client_id=");
        baidu.setAppId("");
        baidu.setIconResId(R.drawable.account_ic_oauth_baidu);
        baidu.setTitleResId(R.string.oauth_login_title_baidu);

        OauthProvider tencent = new OauthProvider();
        tencent.setKey("tencent");
        tencent.setLoginUrl(Installer.decodeString(""));
        tencent.setAppId(OauthConfig.getTencentAppId(context));
        tencent.setIconResId(R.drawable.account_ic_oauth_qq);
        tencent.setTitleResId(R.string.oauth_login_title_qq);
        tencent.setRedirectUrl(Installer.decodeString(""));
        tencent.setSecretKey(Installer.decodeString(""));
        tencent.setAccessTokenUrl(Installer.decodeString(""));

        OauthProvider tencentWeibo = new OauthProvider();
        tencentWeibo.setKey("tencent_weibo");
        tencentWeibo.setLoginUrl(Installer.decodeString(""));
        tencentWeibo.setAppId("");
        tencentWeibo.setTitleResId(R.string.oauth_login_title_tencent);
        tencentWeibo.setRedirectUrl(Installer.decodeString(""));
        tencentWeibo.setAccessTokenUrl(Installer.decodeString(""));

        OauthProvider renren = new OauthProvider();
        renren.setKey("renren");
        renren.setLoginUrl(Installer.decodeString(""));
        renren.setAppId("");
        renren.setTitleResId(R.string.oauth_login_title_renren);
        renren.setRedirectUrl(Installer.decodeString(""));
        renren.setAccessTokenUrl(Installer.decodeString(""));

        OauthProvider kaixin = new OauthProvider();
        kaixin.setKey("kaixin");
        kaixin.setLoginUrl("https://api.kaixin001.com/oauth2/authorize?response_type=token&oauth_client=1&scope=basic create_records&redirect_uri=http://i.shop.example&display=mobile&client_id=");
        kaixin.setAppId("");
        kaixin.setTitleResId(R.string.oauth_login_title_kaixin);
        kaixin.setRedirectUrl(Installer.decodeString(""));
        kaixin.setAccessTokenUrl(Installer.decodeString(""));

        OauthProvider weixin = new OauthProvider();
        weixin.setKey("weixin");
        weixin.setLoginUrl(Installer.decodeString(""));
        weixin.setAppId(OauthConfig.getWeixinAppId(context));
        weixin.setAppSecret(OauthConfig.getWeixinAppSecret(context));
        weixin.setExtraParam(OauthConfig.getWeixinExtraParam(context));
        weixin.setTitleResId(R.string.oauth_login_title_weixin);
        weixin.setAccessTokenUrl(Installer.decodeString(""));

        // This order becomes the iteration order of the LinkedHashMap; adding the same key again
        // replaces the earlier provider.
        instance.addProvider(sina);
        instance.addProvider(tencent);
        instance.addProvider(baidu);
        instance.addProvider(tencentWeibo);
        instance.addProvider(renren);
        instance.addProvider(kaixin);
        instance.addProvider(weixin);

        // Keys are package names; a repeated package name overwrites the earlier alias.
        instance.addPackageAlias("com.renren.mobile.android", "");
        instance.addPackageAlias("com.google.android.gm", "");
        instance.addPackageAlias("com.tencent.WBlog", "");
        instance.addPackageAlias("com.facebook.katana", "facebook");
        instance.addPackageAlias("com.tencent.pengyou", "");
        instance.addPackageAlias("com.kaixin001.activity", "");
        instance.addPackageAlias("", "");
        instance.addPackageAlias("com.twitter.android", "twitter");
        instance.addPackageAlias("com.weico", "weico");
        instance.addPackageAlias("com.fanfou.app", "");
        instance.addPackageAlias("", "");
        instance.addPackageAlias("com.feinno.felio", "");
        instance.addPackageAlias("com.skype.rover", "skype");
        instance.addPackageAlias("com.gexin.im", "");
        instance.addPackageAlias("", "");
        instance.addPackageAlias("com.handcent.nextsms", "");
        instance.addPackageAlias("com.hy.minifetion", "");
        instance.addPackageAlias("cn.com.wali.walisms", "");
        instance.addPackageAlias("ect.emessager.email", "");
        instance.addPackageAlias("com.android.email", "");
        instance.addPackageAlias("com.google.android.email", "");
    }

    private final SharedPreferences prefs;
    private final Gson gson;

    /**
     * Keyed by OauthProvider.getKey, in the order of registration.
     */
    private final Map<String, OauthProvider> providers;
    private HashMap<String, String> packageAliases;
    /**
     * Holds the latest result for each provider type, mirrored as JSON under the "oauth_result"
     * preference key.
     */
    private Map<String, OauthResult> results;

    public OauthManager(Context context) {
        // Results are kept in a private preferences file named "oauth".
        prefs = context.getSharedPreferences("oauth", Context.MODE_PRIVATE);
        gson = new Gson();
        providers = new LinkedHashMap<String, OauthProvider>();
        packageAliases = new HashMap<String, String>();
        try {
            // A missing key yields null JSON, for which Gson returns null instead of throwing;
            // both that case and a parse failure fall through to the empty map below.
            final String json = prefs.getString("oauth_result", null);
            results = gson.fromJson(json, new TypeToken<Map<String, OauthResult>>() {
            }.getType());
        } catch (JsonParseException e) {
        }
        if (results == null) {
            // Guarantees that results is never null, so getResult and saveResult need no null
            // check.
            results = new LinkedHashMap<String, OauthResult>();
        }
    }

    public void addProvider(OauthProvider provider) {
        // Replaces any provider already registered under the same key.
        providers.put(provider.getKey(), provider);
    }

    public OauthProvider getProvider(String sns) {
        // Returns null for an unregistered key.
        return providers.get(sns);
    }

    /**
     * SharedPreferences.Editor.apply needs API level 9, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void saveResult(OauthResult result) {
        // Keeps one result per type, so a new login replaces the previous one.
        results.put(result.getType(), result);

        final String json = gson.toJson(results);
        // The whole map is serialized on every save; apply writes asynchronously, but the
        // in-memory map is already updated, so getResult sees the new value at once.
        prefs.edit().putString("oauth_result", json).apply();
    }

    public OauthResult getResult(String type) {
        return results.get(type);
    }

    public void addPackageAlias(String packageName, String alias) {
        packageAliases.put(packageName, alias);
    }

    public String buildAuthUrl(String type) {
        // The type must be registered: an unknown one gives a null provider and a
        // NullPointerException inside OauthUtils.
        return OauthUtils.buildAuthUrl(getProvider(type));
    }

    public OauthResult parseResult(String url, String type) {
        // Only parses the URL; the caller must pass the result to saveResult for it to be kept.
        return OauthUtils.parseResult(url, type);
    }

    public String buildTokenUrl(String type) {
        // Passes this manager so that the helper can read both the provider and any saved result.
        return OauthUtils.buildTokenUrl(this, type);
    }

    public boolean hasValidToken(String sns) {
        final OauthResult result = getResult(sns);
        // Valid means there is a saved result whose access token is non-empty and which isExpired
        // does not report as expired.
        return result != null && !TextUtils.isEmpty(result.getAccessToken()) && !result.isExpired();
    }
}
