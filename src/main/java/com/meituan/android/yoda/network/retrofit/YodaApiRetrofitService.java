/*
 * Declares the HTTP calls as a Retrofit interface, where each method returns an unexecuted Call
 * whose form fields, path segments or query parameters come from its annotated arguments. The form
 * posts decode to YodaResult, while the two image calls return Call<Bitmap>, so the Retrofit
 * instance that builds this service must have a converter that can turn a response body into a
 * Bitmap.
 */
package com.meituan.android.yoda.network.retrofit;

import android.graphics.Bitmap;

import com.meituan.android.yoda.bean.YodaResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

interface YodaApiRetrofitService {
    /**
     * Posts requestCode, fingerprint, source and feVersion as form fields; the int source is sent
     * as its decimal text.
     */
    @FormUrlEncoded
    @POST("/v2/ext_api/page_data")
    Call<YodaResult> getPageData(@Field("requestCode") String requestCode,
                                 @Field("fingerprint") String fingerprint,
                                 @Field("source") int source,
                                 @Field("feVersion") String version);

    /**
     * action and job fill the path, so the endpoint is chosen per call: action "a" and job "b"
     * post to /v2/ext_api/a/b. Each map entry becomes one form field.
     */
    @FormUrlEncoded
    @POST("/v2/ext_api/{action}/{job}")
    Call<YodaResult> yodaRequest(@Path("action") String action,
                                 @Path("job") String job,
                                 @FieldMap Map<String, String> params);

    @GET
    Call<Bitmap> getBitmap(@Url String url);

    /**
     * All three arguments go in the query string; feVersion is the same value that getPageData
     * sends as a form field.
     */
    @GET("/v2/captcha")
    Call<Bitmap> captcha(@Query("request_code") String requestCode,
                         @Query("action") String action,
                         @Query("feVersion") String version);

    /**
     * Each argument becomes one form field. The flags autoSend, needInput and isVoiceAndSMSBanded
     * are strings, so callers supply the text "true" or "false" themselves.
     */
    @FormUrlEncoded
    @POST("/v2/api/login/authorize")
    Call<YodaResult> authorize(@Field("riskLevel") String riskLevel,
                               @Field("uuid") String uuid,
                               @Field("ip") String ip,
                               @Field("platform") int platform,
                               @Field("partner") int partner,
                               @Field("ua") String ua,
                               @Field("version") String version,
                               @Field("app") int app,
                               @Field("user") String user,
                               @Field("succCallbackUrl") String succCallbackUrl, // 用户登录成功的回调页面
                               @Field("mobile") String mobile,
                               @Field("autoSend") String autoSend, //是否自动发送验证码，取值true or false,
                               @Field("theme") String theme,
                               @Field("accountSystem") int accountSystem,
                               @Field("sequenceId") String sequenceId,
                               @Field("needInput") String needInput, //true -> need input mobile || false | null -> no need input mobile
                               @Field("isVoiceAndSMSBanded") String isVoiceAndSMSBanded
    );
}
