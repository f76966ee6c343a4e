/*
 * Singleton facade that implements both service interfaces by delegating to two Retrofit proxies.
 * The staff API uses the settle URL, NvCallFactoryProvider's factory and the interceptors
 * SettleHostInterceptor, HeaderInterceptor and the provider's own. The upload API uses
 * OkHttpCallFactoryProvider's factory and only the provider's interceptor. Each staff call is
 * composed with StaffResultTransformer, so an unsuccessful result reaches subscribers as a
 * StaffApiException. Upload results are passed back as received. Both services run on
 * IoScheduler2's scheduler and parse with the shared Gson converter.
 */
package com.meituan.erp.staffsdk.net;

import com.meituan.erp.staffsdk.StaffSDK;
import com.meituan.erp.staffsdk.env.StaffENV;
import com.meituan.erp.staffsdk.net.bean.StaffBean;
import com.meituan.erp.staffsdk.net.bean.StaffCreateRequestBean;
import com.meituan.erp.staffsdk.net.bean.StaffModifyRequestBean;
import com.meituan.erp.staffsdk.net.bean.StaffResultBean;
import com.meituan.erp.staffsdk.net.bean.StaffSettleResultBean;
import com.meituan.erp.staffsdk.net.bean.StaffUploadToken;
import com.meituan.erp.staffsdk.net.bean.StaffVenusBean;
import com.meituan.erp.staffsdk.net.bean.StaffVenusResultBean;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

import unnamed.IoScheduler2;

/**
 * Retrofit Api客户端
 */

public final class StaffApiClient implements StaffServiceApi, StaffVenusServiceApi {
    /**
     * Not volatile; it is assigned only inside getInstance.
     */
    private static StaffApiClient instance;

    private StaffServiceApi staffApi;
    private StaffVenusServiceApi venusServiceApi;

    /**
     * Both init methods call getInterceptor on the registered provider, so constructing this class
     * without a provider fails with NullPointerException.
     */
    private StaffApiClient() {
        initStaffApi();
        initVenusApi();
    }

    private void initVenusApi() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://pic.example")
                .callFactory(OkHttpCallFactoryProvider.getCallFactory())
                .addConverterFactory(StaffConvertFactory.INSTANCE.getGSonConvertFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(IoScheduler2.getScheduler()));
        // When present, the provider's interceptor is the only one on this service.
        if (StaffSDK.INSTANCE.getStaffSDKInfoProvider().getInterceptor() != null) {
            builder.addInterceptor(StaffSDK.INSTANCE.getStaffSDKInfoProvider().getInterceptor());
        }
        Retrofit mRetrofit=builder.build();
        venusServiceApi = mRetrofit.create(StaffVenusServiceApi.class);
    }

    private void initStaffApi() {
        // The base URL is read once, at construction. Later environment switches reach requests
        // only through SettleHostInterceptor's rewrite.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(StaffENV.INSTANCE.getCurrentSettleUrl())
                .callFactory(NvCallFactoryProvider.getCallFactory())
                .addConverterFactory(StaffConvertFactory.INSTANCE.getGSonConvertFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(IoScheduler2.getScheduler()))
                .addInterceptor(new SettleHostInterceptor())
                .addInterceptor(new HeaderInterceptor());;
        // Interceptors are registered in this order: host rewrite, then SDK headers, then the
        // provider's own interceptor. The provider's interceptor is therefore added last, after
        // the URL and headers have been set.
        if (StaffSDK.INSTANCE.getStaffSDKInfoProvider().getInterceptor() != null) {
            builder.addInterceptor(StaffSDK.INSTANCE.getStaffSDKInfoProvider().getInterceptor());
        }
        Retrofit retrofit = builder.build();
        staffApi = retrofit.create(StaffServiceApi.class);
    }

    /**
     * The first call builds both Retrofit services; later calls return the same client.
     */
    public static StaffApiClient getInstance() {
        if (null == instance) {
            synchronized (StaffApiClient.class) {
                instance = new StaffApiClient();
            }
        }
        return instance;
    }

    /**
     * Before each staff call, the shared NV call factory is switched to match
     * StaffSDK.isSharkEnable, so a change to that flag applies from the next call. A null staffApi
     * is thrown immediately rather than returned as an Observable error.
     */
    private StaffServiceApi getStaffApi() {
        if (staffApi == null) {
            throw new NullPointerException("StaffApi is NULL");
        }
        /**
         * 接口调用使用Shark协议还是HTTP协议
         */
        NvCallFactoryProvider.getCallFactory().setUseNVNetwork(
                StaffSDK.INSTANCE.isSharkEnable());
        return staffApi;
    }


    /**
     * 查询员工信息
     */
    @Override
    public Observable<StaffResultBean<StaffBean>> queryStaffInfo(String staffId,
                                                        int businessType,
                                                        int poiId) {
        // Composing with StaffResultTransformer means subscribers get a result only when isSuccess
        // is true; otherwise they get onError with a StaffApiException. The other staff methods
        // follow the same pattern.
        return getStaffApi().queryStaffInfo(staffId, businessType, poiId)
                .compose(StaffResultTransformer.resultTransformer());
    }

    /**
     * 添加员工信息
     */
    @Override
    public Observable<StaffResultBean<Boolean>> createStaff(StaffCreateRequestBean bean,
                                                   int businessType,
                                                   int poiId) {
        return getStaffApi().createStaff(bean, businessType, poiId)
                .compose(StaffResultTransformer.resultTransformer());
    }

    /**
     * 修改员工信息
     */
    @Override
    public Observable<StaffResultBean<Boolean>> editStaff(StaffModifyRequestBean bean,
                                                 int businessType,
                                                 int poiId) {
        return getStaffApi().editStaff(bean, businessType, poiId)
                .compose(StaffResultTransformer.resultTransformer());
    }

    /**
     * 启用员工信息
     */
    @Override
    public Observable<StaffResultBean<Boolean>> enableStaff(int staffId,
                                                   int businessType,
                                                   int poiId) {
        return getStaffApi().enableStaff(staffId, businessType, poiId)
                .compose(StaffResultTransformer.resultTransformer());
    }

    /**
     * 禁用员工
     */
    @Override
    public Observable<StaffResultBean<Boolean>> disableStaff(int staffId,
                                                    int businessType,
                                                    int poiId) {
        return getStaffApi().disableStaff(staffId, businessType, poiId)
                .compose(StaffResultTransformer.resultTransformer());
    }

    /**
     * 获取 Venus 上传用的 Token
     */
    @Override
    public Observable<StaffResultBean<StaffUploadToken>> getUploadToken() {
        // The upload token comes from the staff API on the settle host, not from the upload
        // service.
        return getStaffApi().getUploadToken()
                .compose(StaffResultTransformer.resultTransformer());
    }

    /**
     * 根据指定businessType和channel查询进件结果
     */
    @Override
    public Observable<StaffResultBean<StaffSettleResultBean>> settleResult(
            int businessType,
            int channel) {
        return getStaffApi()
                .settleResult(businessType, channel)
                .compose(StaffResultTransformer.resultTransformer());
    }

    /**
     * 调用 Venus 服务上传
     */
    @Override
    public Observable<StaffVenusResultBean<StaffVenusBean>> upload(String url, String signature, String time, RequestBody description, MultipartBody.Part file) {
        // This result skips StaffResultTransformer, so callers must check the StaffVenusResultBean
        // themselves. A missing service is reported through the Observable's error path instead of
        // being thrown.
        if (venusServiceApi != null) {
            return venusServiceApi.upload(url, signature, time, description, file);
        } else {
            return Observable.error(new NullPointerException("mStaffVenusServiceApi is null"));
        }
    }
}
