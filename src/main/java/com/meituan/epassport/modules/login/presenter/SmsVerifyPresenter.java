/*
 * Handles SMS verification around account login. One path requests an SMS code for an account
 * (verify_event 8) and starts a countdown on success. The other submits the login name, password
 * and SMS code through loginWithAccount. Both build a reused map and send it on io, route any
 * first error through captchaErrorResume (whose callback resends the map with captcha token and
 * code), and deliver results on ui. After login, the view's getBehavior value decides the outcome:
 * report to the view (0), call the verify hook (1), or add the account through DataSourcePlugins
 * and close the screen (2).
 */
package com.meituan.epassport.modules.login.presenter;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.SmsVerifyContract;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.plugins.datasource.DataSourcePlugins;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;


/**
 * 短信验证 Presenter 实现
 */
public class SmsVerifyPresenter implements SmsVerifyContract.Presenter {

    /**
     * Reused for each SMS request; the captcha retry writes its token and code into this same map
     * before resending.
     */
    private HashMap<String, String> mSmsPassword = new HashMap<>(); //密码忘记map
    /**
     * Reused for each login; the captcha retry adds its fields here, so the retry repeats the
     * original login fields.
     */
    private Map<String, String> mAccountLoginMap = new HashMap<>(); //短信验证登录
    private BaseSchedulerProvider mSchedulerProvider;
    private CompositeSubscription mSubscriptions;
    SmsVerifyContract.View mView;

    public SmsVerifyPresenter(SmsVerifyContract.View view, BaseSchedulerProvider schedulerProvider) {
        this.mView = view;
        this.mSchedulerProvider = schedulerProvider;
        this.mSubscriptions = new CompositeSubscription();
    }

    // 使用默认 part_type 发送短信
    @Override
    public void sendSmsPassword(String queryName, String partKey) {
        // Fills part_type from the global account params, converted to a string by concatenation,
        // and sends an empty dynamic_bg_source.
        sendSmsPassword(queryName, partKey, AccountGlobal.INSTANCE.getAccountParams().getPartType() + "", "");
    }

    // 短信修改密码
    @Override
    public void sendSmsPassword(String queryName, String partKey, String partType, String dynamicBgSource) {
        // Clearing removes captcha fields from any earlier retry.
        mSmsPassword.clear();
        mSmsPassword.put("login", queryName);
        // part_key is sent only when it is non-empty and partType is exactly "1". For example,
        // partType "0" with partKey "abc" sends no part_key.
        if (partKey != null && !partKey.equals("") && partType != null && partType.equals("1")) {
            mSmsPassword.put("part_key", partKey);
        }

        // A null partType leaves part_type out of the request entirely.
        if (partType != null) {
            mSmsPassword.put("part_type", partType);
        }
        mSmsPassword.put("verify_event", "8");
        // dynamicBgSource is stored as given; a HashMap accepts a null value here.
        mSmsPassword.put("dynamic_bg_source", dynamicBgSource);

        Subscription sub = ApiHelper.getInstance().sendSmsForPassword(mSmsPassword)
                .compose(RxTransformer.handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(throwable -> {
                    mView.showProgress(false);
                    // Passes 8, the same value as verify_event above. The callback adds the
                    // captcha fields and resends the SMS request on io through handleResumeResult.
                    return BizErrorHelper.captchaErrorResume(mView, throwable,
                            8,
                            (code, token) -> {
                                mSmsPassword.put("captcha_v_token", token);
                                mSmsPassword.put("captcha_code", code);
                                Observable<BizApiResponse<PhoneResult>> mCaptchaSub = ApiHelper.getInstance()
                                        .sendSmsForPassword(mSmsPassword)
                                        .compose(RxTransformer.handleResumeResult())
                                        .subscribeOn(mSchedulerProvider.io());
                                return mCaptchaSub;
                            });
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(() -> mView.showProgress(true))
                .subscribe(response -> {
                    mView.showProgress(false);
                    // The countdown starts only for a non-null response whose data result is 1.
                    if (response != null && response.getData() != null
                            && response.getData().result == 1) {
                        countDown();
                    }
                }, throwable -> {
                    mView.showProgress(false);
                    BizErrorHelper.handleThrowable(mView, throwable);
                });

        mSubscriptions.add(sub);
    }


    // 通过验证码登录
    // 登录或验证
    @Override
    public void verifyAndLogin(String queryName, String pwd, String smsCode, String partKey) {
        // The same defaults as the short sendSmsPassword overload: part_type from global params
        // and an empty dynamic_bg_source.
        verifyAndLogin(queryName, pwd, smsCode, partKey, AccountGlobal.INSTANCE.getAccountParams().getPartType() + "", "");
    }

    // 登录或验证
    @Override
    public void verifyAndLogin(String queryName, String pwd, String smsCode, String partKey, String partType, String dynamicBgSource) {
        // Clearing removes captcha fields from a previous retry.
        mAccountLoginMap.clear();
        mAccountLoginMap.put("login", queryName);
        mAccountLoginMap.put("password", pwd);
        mAccountLoginMap.put("sms_verify", "1");
        mAccountLoginMap.put("sms_code", smsCode);
        mAccountLoginMap.put("part_type", partType);
        // partType must be non-null here because equals is called on it; part_key is added only
        // when partType is "1".
        if (partType.equals("1")) {
            mAccountLoginMap.put("part_key", partKey);
        }
        mAccountLoginMap.put("dynamic_bg_source", dynamicBgSource);

        Subscription sub = ApiHelper.getInstance().loginWithAccount(mAccountLoginMap)
                .compose(RxTransformer.handleResumeResult()) // 进行登录
                .observeOn(mSchedulerProvider.ui())
                // 账号异常，延续流程 进行请求
                .onErrorResumeNext(throwable -> {
                    mView.showProgress(false);
                    // Passes 1 rather than the 8 used for the SMS request. The callback adds the
                    // captcha fields and repeats the account login on io.
                    return BizErrorHelper.captchaErrorResume(mView, throwable, 1,
                            (code, token) -> {//重复登录
                                mAccountLoginMap.put("captcha_v_token", token);
                                mAccountLoginMap.put("captcha_code", code);

                                return ApiHelper.getInstance().loginWithAccount(mAccountLoginMap)
                                        .compose(RxTransformer.handleResumeResult())
                                        .subscribeOn(mSchedulerProvider.io());
                            });
                })
                // 忽略上次的账号异常，延续登录流程,上面已处理
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(() -> mView.showProgress(true))
                .subscribe(response -> {
                    mView.showProgress(false);

                    // 登录或者验证后也负责user的处理和分发
                    switch (mView.getBehavior()) {
                        case 0:
                            mView.loginSuccess(response.getData());
                            break;
                        case 1:
                            // Verify mode requires the view to be a FragmentActivity, which is
                            // handed to the verify hook.
                            FragmentActivity activity = (FragmentActivity) mView;
                            EpassportPlugins.getInstance().getEpassportVerifyUserHook().onAccountVerifySuccess(activity, response.getData());
                            break;
                        case 2:
                            // addAccount runs on an io thread and its boolean result is delivered
                            // on the main thread. This inner subscription is not added to
                            // mSubscriptions, so unSubscribe does not cancel it.
                            Observable.create((Observable.OnSubscribe<Boolean>) subscriber ->
                                    subscriber.onNext(DataSourcePlugins.getInstance()
                                            .addAccount(response.getData())))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<Boolean>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onNext(Boolean result) {
                                            FragmentActivity activity = (FragmentActivity) mView;
                                            // On true, a success toast is shown and the activity
                                            // closes; on false, a failure toast is shown and the
                                            // screen stays open.
                                            if (result == true) {
                                                ToastUtil.show(activity, "添加账号成功");
                                                activity.finish();
                                            } else ToastUtil.show(activity, "添加账号失败");
                                        }
                                    });

                            break;
                        default:
                            break;
                    }
                }, throwable -> {
                    mView.showProgress(false);
                    // Generic error display runs first; the behavior-specific handling follows.
                    BizErrorHelper.handleThrowable(mView, throwable);

                    //  回调verifyFailure 验证失败接口
                    switch (mView.getBehavior()) {
                        case 0:
                            mView.loginFailed(throwable);
                            break;
                        case 1:
                            FragmentActivity activity = (FragmentActivity) mView;
                            EpassportPlugins.getInstance().getEpassportVerifyUserHook().onAccountVerifyFailure(activity, throwable);
                            break;
                        case 2:
                            // In add-account mode, a failed login shows the same failure toast as
                            // a false addAccount result.
                            ToastUtil.show((FragmentActivity) mView, "添加账号失败");
                            break;
                        default:
                            break;
                    }


                });

        mSubscriptions.add(sub);
    }


    @Override
    public void unSubscribe() {
        // Clears every tracked request; the composite stays usable for later calls.
        mSubscriptions.clear();
    }

    // 验证码到计时
    private void countDown() {
        // onStart tells the view the SMS was sent, and each tick value is passed to the view's
        // countdown.
        ObservableUtil.rxCountDown(mSchedulerProvider, new ObservableUtil.CountDownListener() {
            @Override
            public void onStart() {
                mView.smsAlreadySend();
            }

            @Override
            public void onBeating(Integer integer) {
                mView.countdown(integer);
            }
        });
    }

}
