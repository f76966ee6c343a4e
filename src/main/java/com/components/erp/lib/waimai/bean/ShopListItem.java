/*
 * A serializable takeaway shop with id, name, address, phone and a numeric claim status.
 */
package com.components.erp.lib.waimai.bean;

import java.io.Serializable;

/**
 * 外卖账号下的门店; claimStatus 1 means the shop is already bound.
 */
public class ShopListItem implements Serializable {
    public String id;
    public String name;
    public String address;
    public String phone;
    public int claimStatus;
}
