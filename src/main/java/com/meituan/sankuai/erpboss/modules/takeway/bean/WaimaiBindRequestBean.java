/*
 * Serializable carrier for a binding request: a login token, an id, a category that starts at 0,
 * and area, address, phone, name and coordinate values.
 */
package com.meituan.sankuai.erpboss.modules.takeway.bean;

import java.io.Serializable;

public class WaimaiBindRequestBean implements Serializable {
    public String wLoginToken;
    public String wPoiId;
    public int category = 0; // 默认为0

    public int adAreaId;
    public String adAreaName;
    public String address;
    public String phone;
    public String name;
    public double latitude;
    public double longitude;

}
