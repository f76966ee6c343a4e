/*
 * Declares one multipart POST whose full URL is given per call. It sends the signature as the
 * Authorization header, plus a time header, a description part and a file part, and returns the
 * StaffVenusResultBean unchecked.
 */
package com.meituan.erp.staffsdk.net;

import com.meituan.erp.staffsdk.net.bean.StaffVenusBean;
import com.meituan.erp.staffsdk.net.bean.StaffVenusResultBean;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Url;

import rx.Observable;

/**
 * VenusApi
 */

public interface StaffVenusServiceApi {

    @Multipart
    @POST
    Observable<StaffVenusResultBean<StaffVenusBean>> upload(@Url String url,
                                                   @Header("Authorization") String signature,
                                                   @Header("time") String time,
                                                   @Part("description") RequestBody description,
                                                   @Part MultipartBody.Part file);
}
