/*
 * Uploads one or more local images and emits the host's per-image results as one list. Each call
 * first fetches a token, expiry and upload URL, then builds one upload request per URI. It zips
 * them so the list appears only after every upload has answered, then sets each result's index
 * from the input URIs before sorting. The single enum constant holds the service, built once with
 * its own OkHttp client.
 */
package com.meituan.sankuai.erpboss.network.upload;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.network.interceptors.okhttp.VenusHeaderInterceptor;
import com.meituan.sankuai.erpboss.network.restfulapi.VenusService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

import unnamed.OkHttpConfigurator;

/**
 * 图片上传,支持多图
 */
public enum ImageUploader {
    /**
     * Enum singleton: the constructor runs once, when the class is initialized.
     */
    INSTANCE;
    private final VenusService venusService;
    private static final MediaType MEDIA_OBJECT_STREAM = MediaType.parse("application/octet-stream");

    ImageUploader() {
        final OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        OkHttpConfigurator.configure(okHttpBuilder);
        // Read and write timeouts are 60 s each, and the Venus header interceptor applies to every
        // request this client sends.
        okHttpBuilder.readTimeout(60000, TimeUnit.MILLISECONDS)
                .writeTimeout(60000, TimeUnit.MILLISECONDS)
                .addInterceptor(new VenusHeaderInterceptor());

        OkHttpConfigurator.configure(okHttpBuilder);
        // Retrofit requires a base URL, but each VenusService method takes a full @Url, so
        // requests go to the URLs passed in.
        final Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .baseUrl("http://pic.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        venusService = retrofit.create(VenusService.class);
    }


    /**
     * A null uri uploads nothing and returns null, like the list form; the upload runs once the
     * returned stream is subscribed.
     */
    public Observable<List<UploadResponseImgBean>> upload(Uri uri) {
        final List<Uri> uris = new ArrayList<>();
        if (uri != null) {
            uris.add(uri);
            return upload(uris);
        }
        return null;
    }

    public Observable<List<UploadResponseImgBean>> upload(Uri uri, String imgTokenUrl) {

        return upload(Collections.singletonList(uri),imgTokenUrl);
    }

    public Observable<List<UploadResponseImgBean>> upload(List<Uri> uris) {
        if (uris==null||uris.size()==0) {
            return null;
        }
        return upload(uris, AppConfig2.getImgTokenUrl());
    }

    //最后的返回结果和图片上传的顺序保持一致
    public Observable<List<UploadResponseImgBean>> upload(List<Uri> uris, String imgTokenUrl) {
        if (uris==null||uris.size()==0) {
            return null;
        }
        // A null or empty token URL falls back to the configured default.
        if (TextUtils.isEmpty(imgTokenUrl)) {
            imgTokenUrl = AppConfig2.getImgTokenUrl();
        }
        // Nothing is sent until subscription: the credential request runs first, and its result
        // feeds every upload request built in getObservables.
        return venusService.getVenusInfo(imgTokenUrl).flatMap(
                venusInfo->getZipObservable(getObservables(venusInfo,uris),uris));

    }

    private Observable<List<UploadResponseImgBean>> getZipObservable(List<Observable<UploadResponseBean>> observables ,List<Uri> uris){
        // zip waits for one item from each upload and passes them in the order the requests were
        // built; an error from any upload fails the whole stream.
        return Observable.zip(observables,objects -> {
            final List<UploadResponseImgBean> list = new ArrayList<>();
            if (objects!=null&&objects.length>0 ) {
                 if(objects.length==1){//单图情况
                    if (objects[0]!=null&&objects[0] instanceof UploadResponseBean){
                        final UploadResponseBean bean = (UploadResponseBean) objects[0];
                        final UploadResponseImgBean data = bean.data;
                        data.index = 0;
                        list.add(data);
                    }
                 }else {//多图
                    for (Object object : objects) {
                        if (object==null||!(object instanceof UploadResponseBean)){
                            continue;
                        }
                        final UploadResponseBean bean = (UploadResponseBean) object;
                        final UploadResponseImgBean data = bean.data;
                        //多图情况下，按照之前的顺序index获取
                        final  int size = uris.size();
                        // The index becomes the last URI whose string contains the host's original
                        // file name, e.g. with URIs .../a.jpg and .../b.jpg a result named b.jpg
                        // gets index 1; with no match the index keeps its prior value.
                        for (int i = 0; i < size; i++) {
                            final Uri uri = uris.get(i);
                            //todo 这里的判断还是有可能出错
                            if (uri!=null&&uri.toString().contains(data.getOriginalFileName())){
                                data.index = i;
                            }
                        }
                        list.add(data);
                    }
                }
            }
            // Sorting uses UploadResponseImgBean's own compareTo; the indexes set above are what
            // tie each result to its input URI.
            Collections.sort(list);
            return list;
        });
    }


    private List<Observable<UploadResponseBean>> getObservables(final VenusInfo venusInfo,List<Uri> uris) {
        final List<Observable<UploadResponseBean>> observables = new ArrayList<>();
        // A non-200 code or missing data yields an empty list, so no upload request is built.
        if (venusInfo.getCode()!=200||venusInfo.getData()==null) {
             return observables;
        }

        final VenusInfo.DataBean data = venusInfo.getData();
        final String token = data.getToken();
        final long expireTime = data.getExpireTime();

        final String imgUrl = data.getUrl();
        for (Uri uri : uris) {
            // The body is the file at the URI's path, sent as octet-stream; OkHttp opens the file
            // only when the body is written.
            final RequestBody upJsonFile = RequestBody.create(MEDIA_OBJECT_STREAM, new File(uri.getPath()));
            String fileName = UriUtils.getFileName(uri);
            if (TextUtils.isEmpty(fileName)) {
                fileName = "imagepick.jpg";
            }
            final MultipartBody.Part image = MultipartBody.Part.createFormData("image", fileName, upJsonFile);
            @SuppressWarnings("SpellCheckingInspection") final RequestBody description = RequestBody.create(MultipartBody.FORM, "description");

            // The token goes in the Authorization header and the expiry time, as decimal text, in
            // the time header.
            observables.add(venusService.uploadImg(imgUrl,token,String.valueOf(expireTime),description,image));
        }
        return observables;
    }

}
