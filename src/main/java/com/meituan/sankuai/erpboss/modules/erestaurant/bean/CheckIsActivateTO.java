/*
 * Request body with a service type, a tenant number and a token. Only the type can be read back
 * here; the tenant number and the token have setters but no getters in this class.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

/**
 * Asks whether a takeaway service of the given type is activated for the tenant; bizToken
 * proves the request comes from the app.
 */
public class CheckIsActivateTO {

    private int type;
    private String tenantNo;
    private String bizToken;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTenantNo(String tenantNo) {
        this.tenantNo = tenantNo;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }
}
