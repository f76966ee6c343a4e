/*
 * Carries jump data between components: a URL, a type, an id, the current poi id and name, and a
 * role-selection URL. It can be parsed from JSON through Gson's serialized names, written to a
 * Parcel, or handled by Java serialization.
 */
package com.meituan.erp.staffsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 基本的SDK传入中转数据(作为中间封装对象)
 */
public class StaffJumpTO implements Parcelable, Serializable{

    /**
     * These annotations fix the JSON keys, so renaming the Java fields does not change the keys
     * Gson reads and writes.
     */
    @SerializedName("url")
    private String mUrl;

    @SerializedName("type")
    private int mType;

    @SerializedName("id")
    private String mId;

    @SerializedName("poiId")
    private int mPoiId; //当前的poiId

    @SerializedName("poiName")
    private String mPoiName; //当前的poiName

    @SerializedName("selectRoleUrl")
    private String mSelectRoleUrl;


    public StaffJumpTO() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: url, type, id, poiId, poiName,
     * selectRoleUrl. If writeToParcel put poiName before id without the matching change here, the
     * id string would be read into mPoiName and the name into mId.
     */
    protected StaffJumpTO(Parcel in) {
        mUrl = in.readString();
        mType = in.readInt();
        mId = in.readString();
        mPoiId = in.readInt();
        mPoiName = in.readString();
        mSelectRoleUrl = in.readString();
    }

    /**
     * Parcelable requires this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<StaffJumpTO> CREATOR = new Creator<StaffJumpTO>() {
        @Override
        public StaffJumpTO createFromParcel(Parcel in) {
            return new StaffJumpTO(in);
        }

        @Override
        public StaffJumpTO[] newArray(int size) {
            return new StaffJumpTO[size];
        }
    };

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public int getPoiId() {
        return mPoiId;
    }

    public void setPoiId(int poiId) {
        mPoiId = poiId;
    }

    public String getPoiName() {
        return mPoiName;
    }

    public void setPoiName(String poiName) {
        mPoiName = poiName;
    }

    public String getSelectRoleUrl() {
        return mSelectRoleUrl;
    }

    public void setSelectRoleUrl(String selectRoleUrl) {
        mSelectRoleUrl = selectRoleUrl;
    }

    @Override
    public String toString() {
        return "StaffJumpTO{" +
                "mUrl='" + mUrl + '\'' +
                ", mType=" + mType +
                ", mId='" + mId + '\'' +
                ", mPoiId=" + mPoiId +
                ", mPoiName='" + mPoiName + '\'' +
                ", mSelectRoleUrl='" + mSelectRoleUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Any field added to the class must be written here and read back at the same position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeInt(mType);
        dest.writeString(mId);
        dest.writeInt(mPoiId);
        dest.writeString(mPoiName);
        dest.writeString(mSelectRoleUrl);
    }
}
