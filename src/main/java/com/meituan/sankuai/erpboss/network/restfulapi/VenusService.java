/*
 * Retrofit interface for image hosting: one call fetches upload credentials and the other posts a
 * multipart image, each to a full URL passed per call through @Url. It uses RxJava 1 Observables,
 * matching the RxJava adapter that ImageUploader registers.
 */
package com.meituan.sankuai.erpboss.network.restfulapi;

import com.meituan.sankuai.erpboss.network.upload.UploadResponseBean;
import com.meituan.sankuai.erpboss.network.upload.VenusInfo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import rx.Observable;

public interface VenusService {

    @GET
    Observable<VenusInfo> getVenusInfo(@Url String url);

    @Multipart
    @POST
    Observable<UploadResponseBean> uploadImg(@Url String url, @Header("Authorization") String token, @Header("time") String time,@Part("description") RequestBody description,
                                   @Part MultipartBody.Part file);
}
