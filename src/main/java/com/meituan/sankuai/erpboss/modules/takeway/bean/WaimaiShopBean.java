/*
 * Serializable shop record: string id, name, address, wpoiId, wloginToken and phone, plus an int
 * claimStatus.
 */
package com.meituan.sankuai.erpboss.modules.takeway.bean;

import java.io.Serializable;

public class WaimaiShopBean implements Serializable {
    public String id;
    public String name;
    public String address;
    public String wpoiId;
    public String wloginToken;
    public String phone;
    public int claimStatus;
}
