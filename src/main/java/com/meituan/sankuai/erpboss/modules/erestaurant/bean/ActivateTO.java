/*
 * Holds an activation request: the activation code, business token, tenant number, an int type and
 * a source string, each set through plain setters. The two constants are offered to callers;
 * nothing in this class reads them or checks the values stored.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import android.support.annotation.Keep;

@Keep
public class ActivateTO {
    /**
     * One value callers can store in activateSource.
     */
    public static final String ACTIVATE_SOURCE_RENEW = "renew";
    /**
     * A constant exposed with the same int type as the type field; the class does not tie the two
     * together.
     */
    public static final int MT_WAIMAI = 5;
    private String activateSource;
    private String activationCode;
    private String bizToken;
    private String tenantNo;
    /**
     * A primitive int, so it reads 0 until setType is called.
     */
    private int type;

    public String getActivationCode() {
        return this.activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBizToken() {
        return this.bizToken;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getTenantNo() {
        return this.tenantNo;
    }

    public String getActivateSource() {
        return this.activateSource;
    }

    public void setActivateSource(String activateSource) {
        this.activateSource = activateSource;
    }
}
