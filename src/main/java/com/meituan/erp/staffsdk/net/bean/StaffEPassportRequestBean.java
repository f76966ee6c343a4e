/*
 * Carries the account data for the EPassport account request: login, name, password, phone number
 * with country code, and account id. None of the fields has an @SerializedName annotation, so
 * under Gson's default naming the JSON keys are the field names themselves. Unlike the other
 * request beans, it does not implement Serializable.
 */
package com.meituan.erp.staffsdk.net.bean;

/**
 * StaffEPassportRequestBean.java
 *
 * 请求员工EPassport账号接口时的实体类
 */
public class StaffEPassportRequestBean {

    private String login;     //登录名
    private String name;       //姓名
    private String password;           //密码
    private String phoneNumber;      //手机号
    /**
     * An int, so leading zeros of a country code cannot be kept, and an unset code is 0.
     */
    private int interCode;         //国家区号

    /**
     * Defaults to 0 until setAccountId is called.
     */
    private int accountId;       //账号Id

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getInterCode() {
        return interCode;
    }

    public void setInterCode(int interCode) {
        this.interCode = interCode;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    @Override
    public String toString() {
        // The labels carry an m prefix that the fields themselves lack, so log text does not match
        // the JSON keys.
        return "StaffEPassportRequestBean{" +
                "mLogin='" + login + '\'' +
                ", mName='" + name + '\'' +
                ", mPassword='" + password + '\'' +
                ", mPhoneNumber='" + phoneNumber + '\'' +
                ", mInterCode=" + interCode +
                ", mAccountId=" + accountId +
                '}';
    }
}
