/*
 * Plain public fields for the store's name, address, logo and tenant number.
 */
package com.meituan.sankuai.erpboss.modules.main.bean;

/**
 * The store as the settings tab shows it.
 */
public class SettingPoi {

    public String name;
    public String address;
    public String logo;
    public String tenantNo;
}
