/*
 * Flat store profile in public fields: address, coordinates, open state, open days and times,
 * invoice and pre-booking settings, shipping fee and contact.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class WaimaiShopBeanV2 {
    public String address;
    public String epoiId;
    public String invoiceDescription;
    public int invoiceMinPrice;
    public int invoiceSupport;
    public int isCashier;
    public int isOnline;
    public int isOpen;
    /**
     * Coordinates are kept as strings, so callers parse them.
     */
    public String latitude;
    public String longitude;
    public String name;
    public String noticeInfo;
    /**
     * Arrays stay null when the data leaves them out.
     */
    public int[] openDayList;
    public String openTime;
    public String[] openTimeList;
    public String phone;
    public String pictureUrl;
    public int preBook;
    public int preBookMaxDays;
    public int preBookMinDays;
    public double shippingFee;
    public String tagName;
    public int timeSelect;

    public WaimaiShopBeanV2() {

    }
}
