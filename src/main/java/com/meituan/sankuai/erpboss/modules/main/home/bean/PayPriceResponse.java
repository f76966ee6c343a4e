/*
 * Carries the reply of a price query as read-only data: a status code and its message, then the
 * list of goods, where each entry pairs a goods type with its price. Nothing here computes, so
 * callers scan goodsList for the type they need.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

import java.util.List;

/**
 * The prices of the paid services; code 200 when the query went through. goodsType 3 is the
 * renewal, goodsPrice is in cents.
 */
public class PayPriceResponse {

    private int code;
    private String msg;
    private List<GoodsInfoTo> goodsList;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<GoodsInfoTo> getGoodsList() {
        return goodsList;
    }

    public static class GoodsInfoTo {
        private int goodsType;
        private long goodsPrice;

        public int getGoodsType() {
            return goodsType;
        }

        public long getGoodsPrice() {
            return goodsPrice;
        }
    }
}
