/*
 * Integer error codes, which are implicitly public static final as interface constants. They name
 * captcha and SMS-code verification outcomes and an already-bound mobile number.
 */
package com.meituan.epassport.network.restfulapi;

public interface EPassportApi {

    //需要输入验证码
    int need_captcha_verify = 2001;

    //需要输入短信验证码
    int need_sms_code_verify = 2002;

    //验证码不合法
    int captcha_not_valid = 2003;

    //验证码不正确
    int captcha_not_correct = 2004;

    //短信验证码不合法
    int sms_code_not_valid = 2005;

    //短信验证码不正确
    int sms_code_not_correct = 2006;

    //账号已经绑定了手机号
    int mobile_already_bind = 1018;
}
