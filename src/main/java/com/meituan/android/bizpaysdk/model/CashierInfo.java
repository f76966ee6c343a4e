/*
 * Response model holding a status with either cashier page data (url, redirect) or an error;
 * toString serializes the whole object with Gson, which leaves out null members.
 */
package com.meituan.android.bizpaysdk.model;

import com.google.gson.Gson;

public class CashierInfo {
    public String status;
    public CashierData data;
    public CashierError error;

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public final class CashierData {
        public String url;
        public String redirect;
    }

    public final class CashierError {
        public String type;
        public int level;
        public String code;
        public String message;
    }
}
