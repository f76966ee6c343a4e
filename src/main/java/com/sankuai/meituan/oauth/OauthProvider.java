/*
 * Holds one OAuth provider's settings as a mutable bean, filled through setters during
 * registration: its lookup key, login and access-token URLs, app id and secret, scope, extra
 * parameters and UI resource ids. OauthUtils reads the login URL, the app id and the token URL
 * from it to build request URLs.
 */
package com.sankuai.meituan.oauth;

/**
 * OAuth服务提供者, 包括认证需要的URL及参数
 */
public class OauthProvider {

    /**
     * SNS类型
     */
    private String key;

    /**
     * 登录URL
     */
    private String loginUrl;

    /**
     * 用户认证页面标题
     */
    private int titleResId;
    /**
     * 图标
     */
    private int iconResId;

    /**
     * appId
     */
    private String appId;
    /**
     * Stays null unless setAppSecret is called.
     */
    private String appSecret;
    /**
     * scope参数
     */
    private String scope;

    /**
     * 其它参数
     */
    private String extraParam = "";

    /**
     * response_type参数
     */
    private String responseType = "token";

    /**
     * 重定向地址
     */
    private String redirectUrl;

    /**
     * 授权密钥
     */
    private String secretKey;

    /**
     * 获取AccessToken的URL
     */
    private String accessTokenUrl;


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    /**
     * buildAuthUrl appends the app id directly to this value, so it should end where the id
     * belongs.
     */
    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * Starts as the empty string rather than null, until a setter replaces it.
     */
    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * For some types, OauthUtils.buildTokenUrl appends the saved access token to this value.
     */
    public String getAccessTokenUrl() {
        return accessTokenUrl;
    }

    public void setAccessTokenUrl(String accessTokenUrl) {
        this.accessTokenUrl = accessTokenUrl;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
