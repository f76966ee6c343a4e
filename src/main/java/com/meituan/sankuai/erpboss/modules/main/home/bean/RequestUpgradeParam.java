/*
 * Carries an upgrade link, a goods price and a remaining-days count. Only remindDays has a getter
 * and setter, while toString prints all three, showing unset values as null or 0.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

public class RequestUpgradeParam {
    /**
     * 链接地址
     */
    private String url;
    private long goodsPrice;
    /**
     * 剩余天数
     */
    private int remindDays;


    public int getRemindDays() {
        return remindDays;
    }

    public void setRemindDays(int remindDays) {
        this.remindDays = remindDays;
    }

    @Override
    public String toString() {
        return "RequestUpgradeParam{" +
                "url='" + url + '\'' +
                ", goodsPrice=" + goodsPrice +
                ", remindDays=" + remindDays +
                '}';
    }
}
