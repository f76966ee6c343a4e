/*
 * Read-only envelope with no setters, so data and success are set only by deserialization. Gson
 * needs the full parameterized type to build T as its concrete class.
 */
package com.meituan.erp.staffsdk.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * StaffVenusResultBean.java
 *
 * Venus接口返回实体类
 */

public class StaffVenusResultBean<T> {

    @SerializedName("data")
    private T data;
    @SerializedName("success")
    private boolean success;

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "StaffVenusResultBean{" +
                "mData=" + data +
                ", mSuccess=" + success +
                '}';
    }
}
