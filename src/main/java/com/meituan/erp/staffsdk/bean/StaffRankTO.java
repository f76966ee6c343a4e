/*
 * Holds the id and name that Gson fills from the JSON keys id and name. An absent id stays 0 and
 * an absent name stays null.
 */
package com.meituan.erp.staffsdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * H5 角色选择页通过 staffsdk.rank 广播回传的角色
 */
public class StaffRankTO implements Serializable {

    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
