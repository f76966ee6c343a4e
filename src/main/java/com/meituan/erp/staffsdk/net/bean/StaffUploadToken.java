/*
 * Gson fills the url, token and expire fields of an upload. expire is kept as the string it
 * arrives as, and any absent field stays null.
 */
package com.meituan.erp.staffsdk.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Venus 图片上传所需的地址、签名和时间
 */
public class StaffUploadToken implements Serializable {

    @SerializedName("url")
    private String mUrl;

    @SerializedName("token")
    private String mToken;

    @SerializedName("expire")
    private String mExpire;

    public String getUrl() {
        return mUrl;
    }

    public String getToken() {
        return mToken;
    }

    public String getExpire() {
        return mExpire;
    }
}
