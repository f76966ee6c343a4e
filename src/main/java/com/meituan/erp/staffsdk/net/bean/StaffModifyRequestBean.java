/*
 * Carries the fields sent when editing an existing staff member. It has the create request's
 * fields minus roleName, plus the "id" key that names which record to change. Callers fill it
 * through the setters, and Gson writes each field under its annotated key.
 */
package com.meituan.erp.staffsdk.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * StaffModifyRequestBean.java
 *
 * 请求员工修改接口时的实体类
 */
public class StaffModifyRequestBean implements Serializable {

    /**
     * The "id" key selects the record to edit and corresponds to the value StaffBean.getId
     * returns. If it is never set, 0 is sent, because primitives are always serialized.
     */
    @SerializedName("id")
    private int mId;    // 员工ID
    /**
     * Same "bizAccId" key as in StaffBean and StaffCreateRequestBean.
     */
    @SerializedName("bizAccId")
    private int mBizAccId;    // 员工身份ID
    @SerializedName("name")
    private String mName;    // 员工姓名
    @SerializedName("gender")
    private int mGender;    // 员工性别
    /**
     * Named IdCard here but IDCard in StaffCreateRequestBean. Both map to the "idCard" key.
     */
    @SerializedName("idCard")
    private String mIdCard;    // 员工身份证号
    @SerializedName("avatar")
    private String mAvatar;    // 员工头像链接
    @SerializedName("roleId")
    private int mRoleId;    // 角色ID
    /**
     * An int, as in the create request, while StaffBean holds the store id as a String.
     */
    @SerializedName("poiId")
    private int mPoiId;   //门店ID
    /**
     * Unset int fields such as this one are sent as 0 rather than omitted.
     */
    @SerializedName("businessType")
    private int mBusinessType;    // 业务类型

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public int getBizAccId() {
        return mBizAccId;
    }

    public void setBizAccId(int mBizAccId) {
        this.mBizAccId = mBizAccId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int mGender) {
        this.mGender = mGender;
    }

    public String getIdCard() {
        return mIdCard;
    }

    public void setIdCard(String mIdCard) {
        this.mIdCard = mIdCard;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String mAvatar) {
        this.mAvatar = mAvatar;
    }

    public int getRoleId() {
        return mRoleId;
    }

    public void setRoleId(int mRoleId) {
        this.mRoleId = mRoleId;
    }

    public int getPoiId() {
        return mPoiId;
    }

    public void setPoiId(int mPoiId) {
        this.mPoiId = mPoiId;
    }

    public int getBusinessType() {
        return mBusinessType;
    }

    public void setBusinessType(int businessType) {
        this.mBusinessType = businessType;
    }

    @Override
    public String toString() {
        return "StaffModifyRequestBean{" +
                "mId=" + mId +
                ", mBizAccId=" + mBizAccId +
                ", mName='" + mName + '\'' +
                ", mGender=" + mGender +
                ", mIdCard='" + mIdCard + '\'' +
                ", mAvatar='" + mAvatar + '\'' +
                ", mRoleId=" + mRoleId +
                ", mPoiId=" + mPoiId +
                ", mBusinessType=" + mBusinessType +
                '}';
    }
}
