/*
 * Carries the mobile number, area code and part type used to request an SMS code, and flattens
 * them into the parameter map for that request. Its fields are those of MobileLoginInfo without
 * the SMS code. createMobile fills in the part type from the global account parameters.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.epassport.constants.AccountGlobal;

import java.util.HashMap;
import java.util.Map;

public class RetrieveInfo extends BaseLoginInfo {
    /**
     * 手机区号
     */
    private int intercode;

    /**
     * 手机号码
     */
    private String mobile;

    /*是不是外卖的账户登录*/
    private boolean isWaiMaiLogin;

    public RetrieveInfo() {
    }

    /**
     * isWaiMaiLogin stays false here; call setWaiMaiLogin afterwards if the flag is needed.
     */
    public RetrieveInfo(String mobile, int intercode,
                        String uuid, int partType) {
        super(uuid, partType);
        this.intercode = intercode;
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIntercode() {
        return intercode;
    }

    public void setIntercode(int intercode) {
        this.intercode = intercode;
    }

    public boolean isWaiMaiLogin() {
        return isWaiMaiLogin;
    }

    public void setWaiMaiLogin(boolean waiMaiLogin) {
        isWaiMaiLogin = waiMaiLogin;
    }

    public static RetrieveInfo createMobile(int interCode, String phone, boolean isWaiMaiLogin) {
        RetrieveInfo mobileLoginInfo = new RetrieveInfo();
        mobileLoginInfo.setIntercode(interCode);
        mobileLoginInfo.setMobile(phone);
        mobileLoginInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
        mobileLoginInfo.setWaiMaiLogin(isWaiMaiLogin);
        return mobileLoginInfo;
    }


    /**
     * Builds a new map on each call with mobile, part_type, intercode and an empty
     * dynamic_bg_source. isWaiMaiLogin is added only when the flag is true, so a false flag leaves
     * the key out.
     */
    public Map<String, String> createPostMap() {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put("mobile", getMobile());
        stringStringMap.put("part_type", String.valueOf(getPartType()));
        stringStringMap.put("intercode", String.valueOf(getIntercode()));
        stringStringMap.put("dynamic_bg_source", "");
        if (isWaiMaiLogin()) {
            stringStringMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
        return stringStringMap;
    }
}
