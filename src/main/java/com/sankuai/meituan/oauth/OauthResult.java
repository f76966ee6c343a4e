/*
 * A plain holder filled through setters once a provider's redirect is parsed; only isExpired
 * computes anything.
 */
package com.sankuai.meituan.oauth;

/**
 * A sign-in at one provider: its access token, when it expires (0: never), the user id and open
 * id it reported.
 */
public class OauthResult {
    private String type;
    private String accessToken;
    private long expiredAt;
    private String userId;
    private String openId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    /**
     * expiredAt is compared with System.currentTimeMillis, so it is in epoch milliseconds. A value
     * of 0 or any negative value never expires, and the bound is inclusive: with expiredAt 1000, a
     * clock reading of 1000 already counts as expired.
     */
    public boolean isExpired() {
        return expiredAt > 0 && System.currentTimeMillis() >= expiredAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
