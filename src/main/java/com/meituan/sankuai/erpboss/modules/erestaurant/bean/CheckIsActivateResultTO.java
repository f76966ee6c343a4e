/*
 * Reports an activation check: a status code, a business token, and frozen and service-expired
 * flags. The two constants name the status values callers compare getStatus against.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import android.support.annotation.Keep;

@Keep
public class CheckIsActivateResultTO {
    /**
     * STATUS_ACTIVATED and STATUS_UNACTIVATED are the two named status values; the setter accepts
     * any int.
     */
    public static final int STATUS_ACTIVATED = 2;
    public static final int STATUS_UNACTIVATED = 1;
    private String bizToken;
    private boolean freeze;
    private boolean serviceExpired;
    /**
     * Defaults to 0, which matches neither named constant, so an absent status counts as neither
     * activated nor unactivated.
     */
    private int status;

    public boolean isFreeze() {
        return this.freeze;
    }

    public void setFreeze(boolean freeze) {
        this.freeze = freeze;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBizToken() {
        return this.bizToken;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public void setServiceExpired(boolean serviceExpired) {
        this.serviceExpired = serviceExpired;
    }

    public boolean isServiceExpired() {
        return this.serviceExpired;
    }
}
