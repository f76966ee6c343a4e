/*
 * Holds an error payload that Gson fills by matching the serialized names category, code, message
 * and request_code, while @Keep stops shrinking from removing or renaming it. toString prints
 * every field except category.
 */
package com.meituan.android.yoda.retrofit;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class Error implements Serializable {
    @SerializedName("category")
    public String category;
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("request_code")
    public String requestCode;

    @Override
    public String toString() {
        return "Error{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", requestCode='" + requestCode + '\'' +
                '}';
    }
}
