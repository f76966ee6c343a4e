/*
 * One request body serves two flows: the store form fills the first group of fields and the
 * takeaway bind fills the second. The other group's fields stay at their defaults, null or zero.
 */
package com.components.erp.lib.settle.bean;

/**
 * 开户(绑定门店)请求
 */
public class BindPoiRequest {
    /**
     * Filled by the store form: name, area text, detail address, area id and the optional
     * category.
     */
    public String poiName;
    public String area;
    public String detail;
    public String areaId;
    public int category;
    public int businessId;
    public int platform;
    public String channel;
    public String deviceFingerprint;
    /**
     * The coordinates stay 0.0 unless the caller sets a location.
     */
    public double latitude;
    public double longitude;
    /**
     * Filled by the takeaway bind: the account, the takeaway shop and its address.
     */
    public String accountId;
    public int businessType;
    public String region;
    public String poiAddress;
    public AccountInfo2 accountInfo;
    public String fingerprint;
}
