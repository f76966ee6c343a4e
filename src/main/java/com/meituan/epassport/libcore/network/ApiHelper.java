/*
 * Provides one shared object that carries out every EPassportApi request through a Retrofit proxy.
 * The proxy is built once, with the CallFactory singleton as its call factory, Gson conversion, an
 * RxJava adapter bound to the io scheduler, and the ParamsInterceptor and EPassportEnvInterceptor
 * interceptors. Each API method first calls getEPassportApi, which decides whether the shared
 * factory should use the NV network, then delegates its arguments unchanged to the proxy. It then
 * wraps the returned Observable with ObservableUtil.asyncAppendParams. The transport flag is
 * written on the factory instance that CallFactory hands out, so enableShark and disableShark take
 * effect on the next API method call.
 */
package com.meituan.epassport.libcore.network;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.epassport.libcore.network.bean.SubAccountBean;
import com.meituan.epassport.libcore.network.interceptor.EPassportEnvInterceptor;
import com.meituan.epassport.libcore.network.interceptor.ParamsInterceptor;
import com.meituan.epassport.libcore.network.retrofit.EPassportApi;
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
import com.meituan.epassport.utils.ObservableUtil;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import mt.protect.Installer;

import rx.Observable;
import rx.schedulers.Schedulers;


/**
 * API切换facade
 */
public class ApiHelper implements EPassportApi {
    /**
     * Lazily filled by getInstance and kept for the rest of the process.
     */
    private static ApiHelper INSTANCE;

    /**
     * The first call runs the private constructor, which builds the Retrofit proxy and, through
     * CallFactory.getInstance, the shared call factory; later calls return the stored object.
     */
    public static ApiHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (ApiHelper.class) {
                INSTANCE = new ApiHelper();
            }
        }
        return INSTANCE;
    }

    /**
     * Starts as false, so the NV network is used by default whenever NVGlobal reports it is
     * initialized; it is read only in getEPassportApi.
     */
    private AtomicBoolean mDisableShark = new AtomicBoolean();

    /**
     * Retrofit proxy created once in the constructor; every API method in this class delegates to
     * it.
     */
    private final EPassportApi mEPassportApi;

    /**
     * Passing Schedulers.io() to the call adapter makes the proxy's Observables subscribe on the
     * io scheduler. The interceptors are registered in the order ParamsInterceptor, then
     * EPassportEnvInterceptor.
     */
    private ApiHelper() {
        mEPassportApi = new Retrofit.Builder()
                .baseUrl(Installer.decodeString(""))
                .callFactory(CallFactory.getInstance())
                .addConverterFactory(ConvertFactory.INSTANCE.getGsonConvertFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addInterceptor(new ParamsInterceptor())
                .addInterceptor(new EPassportEnvInterceptor())
                .build().create(EPassportApi.class);
    }

    /**
     * 启用Shark网络
     */
    public void enableShark() {
        // Only a true-to-false change is made; if the flag is already false, the call changes
        // nothing. The new value is seen by the next API method call.
        mDisableShark.compareAndSet(true, false);
    }


    /**
     * 禁用Shark网络
     */
    public void disableShark() {
        // Only a false-to-true change is made, and it forces plain OkHttp on later calls even when
        // NVGlobal is initialized.
        mDisableShark.compareAndSet(false, true);
    }

    /**
     * Runs before every request so that the transport flag on the shared factory matches the
     * current state before the proxy builds its call.
     */
    private EPassportApi getEPassportApi() {
        if (null == mEPassportApi) {
            throw new NullPointerException("EPassportApi is null");
        }
        final OkNvCallFactory instance = CallFactory.getInstance();
        // Both conditions must hold. If the flag is false and NVGlobal is initialized, the result
        // is true. If disableShark was called, the result is false. If NVGlobal is not
        // initialized, the result is also false, even after enableShark.
        final boolean useShark = !mDisableShark.get() && NVGlobal.isInit();
        // Written on every call instead of once, so a later NVGlobal initialization or a toggle is
        // picked up without rebuilding the proxy.
        instance.setUseNVNetwork(useShark);
        return mEPassportApi;
    }

    /**
     * Like every method below, the map is passed to the proxy untouched, and only the returned
     * Observable is wrapped.
     */
    @Override
    public Observable<BizApiResponse<User>> loginWithAccount(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().loginWithAccount(map));
    }

    @Override
    public Observable<BizApiResponse<User>> loginWithAccountV2(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().loginWithAccountV2(map));
    }

    @Override
    public Observable<BizApiResponse<User>> loginWithMobile(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().loginWithMobile(map));
    }

    @Override
    public Observable<BizApiResponse<SendSmsResult>> sendMobileLoginSms(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().sendMobileLoginSms(map));
    }

    @Override
    public Observable<BizApiResponse<SendSmsResult>> sendMobileLoginSmsV2(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().sendMobileLoginSmsV2(map));
    }

    /**
     * Returns the raw ResponseBody instead of a BizApiResponse, so the caller reads the body
     * itself; the key and timestamp go straight to the proxy.
     */
    @Override
    public Observable<ResponseBody> captcha(String captchaKey, int timestamp) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().captcha(captchaKey, timestamp));
    }

    @Override
    public Observable<BizApiResponse<PhoneInfo>> getMaskMobile(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().getMaskMobile(map));
    }

    @Override
    public Observable<BizApiResponse<PhoneInfo>> getMaskMobileV2(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().getMaskMobileV2(map));
    }

    @Override
    public Observable<BizApiResponse<PhoneResult>> sendSmsForPassword(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().sendSmsForPassword(map));
    }

    @Override
    public Observable<BizApiResponse<PhoneResult>> sendSmsForPasswordV2(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().sendSmsForPasswordV2(map));
    }

    @Override
    public Observable<BizApiResponse<PhoneResult>> verifySmsPassword(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().verifySmsPassword(map));
    }

    @Override
    public Observable<BizApiResponse<PhoneResult>> resetPassword(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().resetPassword(map));
    }

    /**
     * Takes no parameter map, but still goes through the transport choice and the
     * asyncAppendParams wrapping.
     */
    @Override
    public Observable<BizApiResponse<LogoutResult>> logout() {
        return ObservableUtil.asyncAppendParams(getEPassportApi().logout());
    }

    @Override
    public Observable<BizApiResponse<PhoneResult>> sendSmsCode(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().sendSmsCode(map));
    }

    @Override
    public Observable<BizApiResponse<PhoneResult>> sendSmsCodeV2(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().sendSmsCodeV2(map));
    }

    @Override
    public Observable<BizApiResponse<PhoneResult>> verifySmsCode(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().verifySmsCode(map));
    }

    @Override
    public Observable<BizApiResponse<AccInfo>> getListByMobile(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().getListByMobile(map));
    }

    @Override
    public Observable<BizApiResponse<IntResult>> changeAccount(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().changeAccount(map));
    }

    @Override
    public Observable<BizApiResponse<IntResult>> changePassword(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().changePassword(map));
    }

    @Override
    public Observable<BizApiResponse<User>> signUp(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().signUp(map));
    }

    @Override
    public Observable<BizApiResponse<User>> signUpV2(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().signUpV2(map));
    }

    @Override
    public Observable<BizApiResponse<BizInfoResult>> getCurrentAccountInfo() {
        // Takes no arguments, like logout, and follows the same path.
        return ObservableUtil.asyncAppendParams(getEPassportApi().getCurrentAccountInfo());
    }

    @Override
    public Observable<BizApiResponse<PhoneResult>> sendLoggedInAccountSmsCode(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().sendLoggedInAccountSmsCode(map));
    }

    @Override
    public Observable<BizApiResponse<PhoneResult>> verifyLoggedInAccountSmsCode(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().verifyLoggedInAccountSmsCode(map));
    }

    @Override
    public Observable<BizApiResponse<PhoneResult>> bindMobile(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().bindMobile(map));
    }

    @Override
    public Observable<BizApiResponse<RefreshToken>> refreshToken(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().refreshToken(map));
    }

    @Override
    public Observable<BizApiResponse<User>> mobileSignUp(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().mobileSignUp(map));
    }

    @Override
    public Observable<BizApiResponse<SendSmsResult>> mobileVoiceVerify(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().mobileVoiceVerify(map));
    }


    @Override
    public Observable<BizApiResponse<User>> mobileLoginViaVoice(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().mobileLoginViaVoice(map));
    }

    @Override
    public Observable<BizApiResponse<IntResult>> modifySensetive(Map<String, String> params) {
        // Forwards the params map unchanged under the interface's spelling of the method name.
        return ObservableUtil.asyncAppendParams(getEPassportApi().modifySensetive(params));
    }

    @Override
    public Observable<BizApiResponse<SubAccountBean>> signUpSub(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().signUpSub(params));
    }

    @Override
    public Observable<BizApiResponse<SubAccountBean.BizAcctInfoTOBean>> querySubAccInfo(String accountId, String subAccountId) {
        // Forwards both ids unchanged and wraps the result like every other method.
        return ObservableUtil.asyncAppendParams(getEPassportApi().querySubAccInfo(accountId, subAccountId));
    }

    @Override
    public Observable<BizApiResponse<IntResult>> modifySub(Map<String, String> map) {
        // Last delegate, following the same transport-then-wrap path as the rest.
        return ObservableUtil.asyncAppendParams(getEPassportApi().modifySub(map));
    }
}
