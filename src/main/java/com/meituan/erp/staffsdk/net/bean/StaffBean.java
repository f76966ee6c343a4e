/*
 * Holds one staff record as the server returns it. Gson fills each private field from the JSON key
 * named in its @SerializedName annotation, and callers read the values through the getters. The
 * class is Serializable, so a whole record can be passed wherever Java serialization is used. The
 * getters and setters are plain field access with no checks, so any value, including a null
 * string, is stored as given.
 */
package com.meituan.erp.staffsdk.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * StaffBean.java
 *
 * 员工实体类
 */

public class StaffBean implements Serializable {

    /**
     * The annotations fix the JSON keys. The m-prefixed field names can be renamed without effect,
     * but changing an annotation value changes which key is read.
     */
    @SerializedName("id")
    private int mId;    // 员工id
    /**
     * The wire key is "bizAccId" while the getter and setter say BizAcctId. Anything that looks
     * the value up by key must use the annotation value.
     */
    @SerializedName("bizAccId")
    private int mBizAcctId;    // 员工身份ID
    @SerializedName("bizAcctLogin")
    private String mBizAcctLogin;    // 员工登录账号名
    @SerializedName("name")
    private String mName;    // 员工姓名
    @SerializedName("gender")
    private int mGender;    // 员工性别
    @SerializedName("phone")
    private String mPhone;    // 员工手机号
    @SerializedName("idCard")
    private String mIdCard;    // 员工身份证号
    @SerializedName("avatar")
    private String mAvatar;    // 员工头像链接
    @SerializedName("status")
    private int mStatus;    // 员工账号状态
    @SerializedName("roleId")
    private int mRoleId;    // 员工对应的角色ID
    @SerializedName("roleName")
    private String mRoleName;    // 员工对应的角色名
    @SerializedName("roleType")
    private int mRoleType;    // 员工对应的角色类型
    /**
     * Kept as a String here, whereas StaffCreateRequestBean and StaffModifyRequestBean carry the
     * store id as an int. Moving the value between them needs a conversion.
     */
    @SerializedName("poiId")
    private String mPoiId;    // 员工所属的门店ID

    /**
     * For int fields, a key missing from the JSON leaves the Java default of 0, which cannot be
     * told apart from an explicit 0 sent by the server.
     */
    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public int getBizAcctId() {
        return mBizAcctId;
    }

    public void setBizAcctId(int mBizAcctId) {
        this.mBizAcctId = mBizAcctId;
    }

    public String getBizAcctLogin() {
        return mBizAcctLogin;
    }

    public void setBizAcctLogin(String mBizAcctLogin) {
        this.mBizAcctLogin = mBizAcctLogin;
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

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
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

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public int getRoleId() {
        return mRoleId;
    }

    public void setRoleId(int mRoleId) {
        this.mRoleId = mRoleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String mRoleName) {
        this.mRoleName = mRoleName;
    }

    public int getRoleType() {
        return mRoleType;
    }

    public void setRoleType(int mRoleType) {
        this.mRoleType = mRoleType;
    }

    public void setPoiId(String mPoiId) {
        this.mPoiId = mPoiId;
    }

    public String getPoiId() {
        return mPoiId;
    }

    /**
     * Builds a one-line dump of every field for logging. Unset string fields appear as the text
     * null rather than causing a failure, because string concatenation renders null that way.
     */
    @Override
    public String toString() {
        return "StaffBean{" +
                "mId='" + mId + '\'' +
                ", mBizAcctId='" + mBizAcctId + '\'' +
                ", mBizAcctLogin='" + mBizAcctLogin + '\'' +
                ", mName='" + mName + '\'' +
                ", mGender=" + mGender +
                ", mPhone='" + mPhone + '\'' +
                ", mIdCard='" + mIdCard + '\'' +
                ", mAvatar='" + mAvatar + '\'' +
                ", mStatus=" + mStatus +
                ", mRoleId=" + mRoleId +
                ", mRoleName='" + mRoleName + '\'' +
                ", mRoleType=" + mRoleType +
                ", mPoiId='" + mPoiId + '\'' +
                '}';
    }
}
