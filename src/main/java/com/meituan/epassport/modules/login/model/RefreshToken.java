/*
 * Gson maps the four snake_case JSON keys onto the token fields through SerializedName; among them
 * only the access token has a setter.
 */
package com.meituan.epassport.modules.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * A refreshed token pair with its lifetimes in seconds; errorReturn marks the stand-in the SDK
 * builds from the current token when the refresh fails.
 */
public class RefreshToken {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("expire_in")
    private int expireIn;
    @SerializedName("refresh_in")
    private int refreshIn;
    /**
     * Transient, so Gson never reads or writes it; it is false unless setErrorReturn sets it.
     */
    private transient boolean errorReturn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public int getRefreshIn() {
        return refreshIn;
    }

    public void setErrorReturn(boolean errorReturn) {
        this.errorReturn = errorReturn;
    }
}
