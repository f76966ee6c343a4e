/*
 * Generic envelope for a server response: a status code, an error text, a show flag, and a typed
 * data payload. Gson fills it from the "code", "error", "show" and "data" keys. isSuccess and
 * getErrorMsg condense it into a pass/fail check and a message to display.
 */
package com.meituan.erp.staffsdk.net.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * StaffResultBean.java
 *
 * 通用接口返回实体类
 */

public class StaffResultBean<T> implements Serializable {

    @SerializedName("code")
    private int mCode;
    @SerializedName("error")
    private String mError;
    @SerializedName("show")
    private boolean mShow;
    @SerializedName("data")
    private T mData;

    public T getData() {
        return mData;
    }

    public void setData(T mData) {
        this.mData = mData;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    public String getError() {
        return mError;
    }

    public void setError(String mError) {
        this.mError = mError;
    }

    public boolean isShow() {
        return mShow;
    }

    public void setShow(boolean mShow) {
        this.mShow = mShow;
    }

    /**
     * True only when all three conditions hold. For example, code 200 with data but error "busy"
     * gives false, and code 200 with no error but null data also gives false.
     */
    public boolean isSuccess() {
        return mError == null && mData != null && mCode == 200;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either case falls back to defaultMsg.
     */
    public String getErrorMsg(String defaultMsg) {
        return !TextUtils.isEmpty(mError) ? mError : defaultMsg;
    }

    @Override
    public String toString() {
        // The label is StaffApiResponse, not the class name, which matters when searching logs.
        return "StaffApiResponse{" +
                "mData=" + mData +
                ", mCode=" + mCode +
                ", mError='" + mError + '\'' +
                ", mShow=" + mShow +
                '}';
    }
}
