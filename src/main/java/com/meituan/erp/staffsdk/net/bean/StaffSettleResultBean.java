/*
 * Payload returned on a successful staff change. It holds a success flag, a bind result flag and a
 * nested Poi describing a store. Gson fills all three from their annotated keys, and absent keys
 * leave false or null.
 */
package com.meituan.erp.staffsdk.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * StaffSettleResultBean.java
 *
 * 员工修改接口成功返回实体类
 */

public class StaffSettleResultBean implements Serializable {

    /**
     * Read from the "success" key. The accessors keep the field's spelling, isSucess and
     * setSucess, so a search for isSuccess will not find them.
     */
    @SerializedName("success")
    private boolean mSucess;
    @SerializedName("bindResult")
    private boolean mBindResult;
    /**
     * Null when the response has no "poi" object, so callers of getPoi must handle null.
     */
    @SerializedName("poi")
    private Poi mPoi;

    public boolean isSucess() {
        return mSucess;
    }

    public void setSucess(boolean mSucess) {
        this.mSucess = mSucess;
    }

    public boolean isBindResult() {
        return mBindResult;
    }

    public void setBindResult(boolean mBindResult) {
        this.mBindResult = mBindResult;
    }

    public Poi getPoi() {
        return mPoi;
    }

    public void setPoi(Poi mPoi) {
        this.mPoi = mPoi;
    }

    /**
     * Static, so it can be built on its own without an outer StaffSettleResultBean instance. Its
     * poiId is an int, unlike the String in StaffBean.
     */
    public static final class Poi implements Serializable {

        @SerializedName("name")
        private String mName;
        @SerializedName("address")
        private String mAddress;
        @SerializedName("poiId")
        private int mPoiId;

        public String getAddress() {
            return mAddress;
        }

        public void setAddress(String mAddress) {
            this.mAddress = mAddress;
        }

        public String getName() {
            return mName;
        }

        public void setName(String mName) {
            this.mName = mName;
        }

        public int getPoiId() {
            return mPoiId;
        }

        public void setPoiId(int mPoiId) {
            this.mPoiId = mPoiId;
        }
    }
}
