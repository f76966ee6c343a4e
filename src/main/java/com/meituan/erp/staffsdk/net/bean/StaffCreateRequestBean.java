/*
 * Carries the fields sent when creating a staff member. Callers fill it through the setters, and
 * Gson writes each field under its annotated key, so the request body is exactly this field set.
 * Unlike StaffModifyRequestBean it has no "id" key, but it does carry a roleName.
 */
package com.meituan.erp.staffsdk.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * StaffCreateRequestBean.java
 *
 * 请求员工创建接口时的实体类
 */
public class StaffCreateRequestBean implements Serializable {

    /**
     * The wire key "bizAccId" is the same key StaffBean reads, so a value from
     * StaffBean.getBizAcctId can be set here directly.
     */
    @SerializedName("bizAccId")
    private int mBizAccId;    // 员工身份ID
    @SerializedName("name")
    private String mName;    // 员工姓名
    @SerializedName("gender")
    private int mGender;    // 员工性别
    /**
     * The accessors are named IDCard here but IdCard in StaffBean and StaffModifyRequestBean. All
     * of them map to the same "idCard" key.
     */
    @SerializedName("idCard")
    private String mIDCard;    // 员工身份证号
    @SerializedName("avatar")
    private String mAvatar;    // 员工头像链接
    @SerializedName("roleId")
    private int mRoleId;    // 员工对应的角色ID
    @SerializedName("roleName")
    private String mRoleName;    // 员工对应的角色名
    /**
     * An int here, while StaffBean stores the store id as a String. Copying a value over from a
     * StaffBean therefore needs parsing first.
     */
    @SerializedName("poiId")
    private int mPoiId;   //门店ID
    /**
     * Gson writes primitive fields whatever their value. An int field that was never set is
     * therefore sent as 0 rather than left out of the body.
     */
    @SerializedName("businessType")
    private int mBusinessType;    // 业务类型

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

    public String getIDCard() {
        return mIDCard;
    }

    public void setIDCard(String mIDCard) {
        this.mIDCard = mIDCard;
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

    public void setRoleName(String mRoleName) {
        this.mRoleName = mRoleName;
    }

    public String getRoleName() {
        return mRoleName;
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
        return "StaffCreateRequestBean{" +
                "mBizAccId=" + mBizAccId +
                ", mName='" + mName + '\'' +
                ", mGender=" + mGender +
                ", mIDCard='" + mIDCard + '\'' +
                ", mAvatar='" + mAvatar + '\'' +
                ", mRoleId=" + mRoleId +
                ", mRoleName='" + mRoleName + '\'' +
                ", mPoiId=" + mPoiId +
                ", mBusinessType=" + mBusinessType +
                '}';
    }
}
