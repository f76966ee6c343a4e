/*
 * Holds a message with an action string and a generic data payload, mapped by Gson from the JSON
 * keys "action" and "data". It is Serializable, so instances can also be passed through Java
 * serialization.
 */
package com.meituan.erp.staffsdk;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class H5BroadcastTO<T> implements Serializable {

    @SerializedName("action")
    private String mAction;
    @SerializedName("data")
    private T mData;

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }

    @Override
    public String toString() {
        return "H5BroadcastTO{" +
                "mAction='" + mAction + '\'' +
                ", mData=" + mData +
                '}';
    }
}
