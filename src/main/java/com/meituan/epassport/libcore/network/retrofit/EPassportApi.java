/*
 * Declares the account service endpoints as Retrofit-style methods, each returning an Rx
 * Observable of the parsed body. Every call runs through the interceptors. EPassportEnvInterceptor
 * replaces scheme and host, so only these paths matter, and ParamsInterceptor adds app fields, the
 * login token and a signature to the query. Form-encoded methods send their map as form fields,
 * which ParamsInterceptor rebuilds to append fingerprint and remove any isWaiMaiLogin entry.
 * Whether a path ends with an entry in ParamsInterceptor's token exclusion list decides if
 * bizlogintoken is attached.
 */
package com.meituan.epassport.libcore.network.retrofit;

import com.meituan.epassport.libcore.network.bean.SubAccountBean;
import com.meituan.epassport.modules.bindphone.model.BizInfoResult;
import com.meituan.epassport.modules.login.model.LogoutResult;
import com.meituan.epassport.modules.login.model.RefreshToken;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.modules.password.model.PhoneInfo;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.Map;

import rx.Observable;

public interface EPassportApi {
    /**
     * This path is not in the token exclusion list, so it relies on the bizlogintoken that
     * ParamsInterceptor adds; when no token is stored, none is sent.
     */
    @GET("/bizapi/bizinfo")
    Observable<BizApiResponse<BizInfoResult>> getCurrentAccountInfo();

    /**
     * The path ends with an excluded suffix, so no login token is attached; the same holds for
     * loginv5, mobileloginv3, refreshtoken, signupv3, signupv4, mobilesignup and
     * mobileLoginViaVoiceV2 below.
     */
    @FormUrlEncoded
    @POST("/bizapi/loginv3")
    Observable<BizApiResponse<User>> loginWithAccount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/bizapi/loginv5")
    Observable<BizApiResponse<User>> loginWithAccountV2(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/bizapi/mobileloginv3")
    Observable<BizApiResponse<User>> loginWithMobile(@FieldMap Map<String, String> params);

    /**
     * There is no body, so ParamsInterceptor's form branch is skipped and only query fields and
     * the signature are added.
     */
    @Headers("Content-type:application/json")
    @POST("/bizapi/logout")
    Observable<BizApiResponse<LogoutResult>> logout();

    /**
     * This path is excluded from the automatic bizlogintoken, so the request carries only what
     * params and the common fields provide.
     */
    @FormUrlEncoded
    @POST("/bizapi/refreshtoken")
    Observable<BizApiResponse<RefreshToken>> refreshToken(@FieldMap Map<String, String> params);

    /**
     * /bizverify paths are not in the exclusion list, so a stored login token is attached to these
     * verification calls.
     */
    @FormUrlEncoded
    @POST("/bizverify/sendMobileLoginSms")
    Observable<BizApiResponse<SendSmsResult>> sendMobileLoginSms(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/bizverify/sendMobileLoginSmsV2")
    Observable<BizApiResponse<SendSmsResult>> sendMobileLoginSmsV2(@FieldMap Map<String, String> params);

    /**
     * The path's casing matches the exclusion entry exactly; endsWith is case-sensitive, so
     * changing the casing would start attaching the token.
     */
    @FormUrlEncoded
    @POST("/bizapi/mobileLoginViaVoiceV2")
    Observable<BizApiResponse<User>> mobileLoginViaVoice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/bizverify/sendMobileLoginVoiceCode")
    Observable<BizApiResponse<SendSmsResult>> mobileVoiceVerify(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/bizverify/sendSmsCode")
    Observable<BizApiResponse<PhoneResult>> sendSmsCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/bizverify/sendSmsCodeV2")
    Observable<BizApiResponse<PhoneResult>> sendSmsCodeV2(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/bizverify/verifySmsCode")
    Observable<BizApiResponse<PhoneResult>> verifySmsCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/bizverify/verifyLoggedInAccountSmsCode")
    Observable<BizApiResponse<PhoneResult>> verifyLoggedInAccountSmsCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/bizverify/sendLoggedInAccountSmsCode")
    Observable<BizApiResponse<PhoneResult>> sendLoggedInAccountSmsCode(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("/bizapi/signupv3")
    Observable<BizApiResponse<User>> signUp(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/bizapi/signupv4")
    Observable<BizApiResponse<User>> signUpV2(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/bizapi/bindmobile")
    Observable<BizApiResponse<PhoneResult>> bindMobile(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/bizapi/resetlogin")
    Observable<BizApiResponse<IntResult>> changeAccount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/bizapi/resetpassword")
    Observable<BizApiResponse<IntResult>> changePassword(@FieldMap Map<String, String> params);

    //手机号找回密码
    @FormUrlEncoded
    @POST("/bizverify/sendAccountSmsCode")
    Observable<BizApiResponse<PhoneResult>> sendSmsForPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/bizverify/sendAccountSmsV2")
    Observable<BizApiResponse<PhoneResult>> sendSmsForPasswordV2(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/bizverify/verifyAccountSmsCode")
    Observable<BizApiResponse<PhoneResult>> verifySmsPassword(@FieldMap Map<String, String> params);

    //创建子账号
    @FormUrlEncoded
    @POST("/bizapi/signupsub")
    Observable<BizApiResponse<SubAccountBean>> signUpSub(@FieldMap Map<String, String> params);

    //修改子账号的基本信息
    @FormUrlEncoded
    @POST("/bizapi/modifysub")
    Observable<BizApiResponse<IntResult>> modifySub(@FieldMap Map<String, String> params);

    //修改子账号的敏感信息
    @FormUrlEncoded
    @POST("/bizapi/bizmodify")
    Observable<BizApiResponse<IntResult>> modifySensetive(@FieldMap Map<String, String> params);

    /**
     * Returns the raw body instead of a BizApiResponse, so the caller reads the bytes itself. Both
     * arguments become query parameters and enter the signature; a verifyEvent of 0 is still sent
     * but skipped when signing. /bizverify/captcha does not match the excluded /bizapi/captcha.
     */
    @GET("/bizverify/captcha")
    Observable<ResponseBody> captcha(@Query("captcha_v_token") String captchaVToken, @Query("verify_event") int verifyEvent);

    @FormUrlEncoded
    @POST("/bizapi/mobilesignup")
    Observable<BizApiResponse<User>> mobileSignUp(@FieldMap Map<String, String> params);

    @Deprecated
    @GET("/findaccount/maskmobile")
    Observable<BizApiResponse<PhoneInfo>> getMaskMobile(@QueryMap Map<String, String> params);

    /**
     * QueryMap entries join the URL query, so ParamsInterceptor copies them into the signed set,
     * and a key equal to a common field such as appkey replaces that field.
     */
    @GET("/findaccount/listbymobile")
    Observable<BizApiResponse<AccInfo>> getListByMobile(@QueryMap Map<String, String> params);

    @GET("/findaccount/maskmobileV2")
    Observable<BizApiResponse<PhoneInfo>> getMaskMobileV2(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/findaccount/resetpassword")
    Observable<BizApiResponse<PhoneResult>> resetPassword(@FieldMap Map<String, String> params);

    /**
     * loginToken travels as an explicit query parameter and is signed like the rest; bizlogintoken
     * is added as well when a token is stored.
     */
    @GET("/bizapi/getsubinfo")
    Observable<BizApiResponse<SubAccountBean.BizAcctInfoTOBean>> querySubAccInfo(@Query("loginToken") String loginToken, @Query("id") String bizAcctId);

}
