/*
 * Built either by the constructor or by createMobile, which reads the part type from the global
 * account parameters instead of taking it as an argument, and flattened into request parameters by
 * createPostMap.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.epassport.constants.AccountGlobal;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机--验证码登录信息，
 * 一块儿提供给后端的参数
 * 所有的和账户绑定的一系列参数见createPostMap
 */
public class MobileLoginInfo extends BaseLoginInfo {
    /*是不是外卖的账户登录*/
    private boolean isWaiMaiLogin;

    /*手机区号*/
    private int interCode;

    /*手机号*/
    private String mobile;

    /*短信验证码*/
    private String smsCode;

    public MobileLoginInfo() {
    }

    public MobileLoginInfo(String mobile, int interCode, String smsCode,
                           String uuid, int partType) {
        super(uuid, partType);
        // uuid and partType go to BaseLoginInfo; the other three fields are set here, while
        // isWaiMaiLogin keeps its default of false.
        this.interCode = interCode;
        this.mobile = mobile;
        this.smsCode = smsCode;
    }

    public int getInterCode() {
        return interCode;
    }

    public void setInterCode(int interCode) {
        this.interCode = interCode;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isWaiMaiLogin() {
        return isWaiMaiLogin;
    }

    public void setWaiMaiLogin(boolean waiMaiLogin) {
        isWaiMaiLogin = waiMaiLogin;
    }

    /**
     * dynamic_bg_source 默认传空，外卖账户登录时额外带上 isWaiMaiLogin
     */
    public Map<String, String> createPostMap() {
        // A fresh map is built on each call, so edits to a returned map do not reach later calls.
        // intercode and part_type are sent as decimal strings; for example, interCode 86 becomes
        // "86".
        Map<String, String> map = new HashMap<>();
        map.put("mobile", getMobile());
        map.put("sms_code", getSmsCode());
        map.put("intercode", String.valueOf(getInterCode()));
        map.put("part_type", String.valueOf(getPartType()));
        map.put("dynamic_bg_source", "");
        if (isWaiMaiLogin()) {
            map.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
        return map;
    }

    public static MobileLoginInfo createMobile(int interCode, String phone,
                                               String sms, boolean isWaiMaiLogin) {
        MobileLoginInfo mobileLoginInfo = new MobileLoginInfo();
        mobileLoginInfo.setInterCode(interCode);
        mobileLoginInfo.setMobile(phone);
        mobileLoginInfo.setSmsCode(sms);
        mobileLoginInfo.setWaiMaiLogin(isWaiMaiLogin);
        // getAccountParams() is dereferenced, so it must return a non-null object before this
        // factory is called.
        mobileLoginInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
        return mobileLoginInfo;
    }
}
