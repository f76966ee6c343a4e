/*
 * Holds the values for a payment reminder: link, message, scene type, buy-out and renewal prices,
 * and a day count. The accessors are plain and do no checks. Until a setter runs, the numeric
 * fields stay 0 and the object fields stay null.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

public class PaymentInfoParam {
    /**
     * 链接地址
     */
    private String url;
    /**
     * 提示信息
     */
    private String msg;
    /**
     * 文案场景类型
     */
    private PaymentInfoTo.RemindSceneType sceneType;

    /**
     * 买断版价格
     */
    private double buyOutPrice;
    /**
     * 续费版价格
     */
    private double renewPrice;

    public double getBuyOutPrice() {
        return buyOutPrice;
    }

    public void setBuyOutPrice(double buyOutPrice) {
        this.buyOutPrice = buyOutPrice;
    }

    /**
     * 年费版到期时间
     */
    private int days;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSceneType(PaymentInfoTo.RemindSceneType sceneType) {
        this.sceneType = sceneType;
    }

    public String getUrl() {
        return url;
    }

    public String getMsg() {
        return msg;
    }

    public PaymentInfoTo.RemindSceneType getSceneType() {
        return sceneType;
    }

    public double getRenewPrice() {
        return renewPrice;
    }

    public void setRenewPrice(double renewPrice) {
        this.renewPrice = renewPrice;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    @Override
    public String toString() {
        // Builds a one-line debug text of all six fields. url and msg are wrapped in single
        // quotes, and an unset string prints as null.
        return "PaymentInfoParam{" +
                "url='" + url + '\'' +
                ", msg='" + msg + '\'' +
                ", sceneType=" + sceneType +
                ", buyOutPrice=" + buyOutPrice +
                ", renewPrice=" + renewPrice +
                ", days=" + days +
                '}';
    }
}
