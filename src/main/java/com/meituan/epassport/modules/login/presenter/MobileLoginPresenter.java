/*
 * Drives mobile-number SMS login and mobile verification for one view. Each request builds a
 * reused map, stores the device fingerprint and uuid on the global account params, and sends the
 * request on the io scheduler. Progress and results are reported on the ui scheduler. Any error
 * from the first request goes to BizErrorHelper.captchaErrorResume, whose callback resends the
 * same map with a captcha token and code added. The view's behavior mark chooses login mode (0) or
 * verify mode (1), which changes part_type, dynamic_bg_source and where the user or error is sent.
 * A successful SMS send starts a countdown shown by the view.
 */
package com.meituan.epassport.modules.login.presenter;

import android.support.v4.app.Fragment;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.MobileLoginContract;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.ObservableUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;


/**
 * 手机登录与验证 Presenter 实现
 */
public class MobileLoginPresenter implements MobileLoginContract.Presenter {

    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Holds the login and SMS request subscriptions so unSubscribe can cancel them together.
     */
    private CompositeSubscription mSubscriptions;
    private MobileLoginContract.View mView;

    /**
     * Reused across calls, and the captcha retry writes into this same map, so a retry resends the
     * first request's fields plus the captcha fields.
     */
    private Map<String, String> mMobileLoginMap = new HashMap<>();
    private Map<String, String> mRetrieveCodeMap = new HashMap<>();
    /**
     * The part_type sent in verify mode (behavior mark 1), replacing whatever value the info
     * object carried.
     */
    private static final String tmpPartType = "0";

    public MobileLoginPresenter(MobileLoginContract.View view,
                                BaseSchedulerProvider schedulerProvider) {
        this.mView = view;
        this.mSchedulerProvider = schedulerProvider;
        this.mSubscriptions = new CompositeSubscription();
    }


    // 手机+验证码登录
    @Override
    public void doLoginWithMobile(MobileLoginInfo mobileLoginInfo) {

        // Clearing first drops any captcha_v_token and captcha_code left by an earlier retry, so
        // each new attempt starts without them.
        mMobileLoginMap.clear();
        mMobileLoginMap.put("mobile", mobileLoginInfo.getMobile().toString());
        mMobileLoginMap.put("sms_code", mobileLoginInfo.getSmsCode().toString());
        mMobileLoginMap.put("intercode", mobileLoginInfo.getInterCode() + "");
        mMobileLoginMap.put("part_type", mobileLoginInfo.getPartType() + "");
        // In verify mode the part_type just put is overwritten and the verify background source is
        // added; in any other mode dynamic_bg_source is an empty string, so the key is always
        // present.
        if (mView.getBehaviorMark() == 1) {
            mMobileLoginMap.put("part_type", tmpPartType);
            mMobileLoginMap.put("dynamic_bg_source",
                    AccountGlobal.INSTANCE.getVerifyBgsource() + "");
        } else {
            mMobileLoginMap.put("dynamic_bg_source", "");
        }
        Subscription subscription = ObservableUtil.appendParams(
                (fingerPrint, uuid) -> {
                    // The fingerprint and uuid supplied by appendParams are written onto the
                    // shared global params before the login call is built.
                    BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                    params.setFingerPrint(fingerPrint);
                    params.setUuid(uuid);
                    return ApiHelper.getInstance().loginWithMobile(mMobileLoginMap);
                }).compose(RxTransformer.handleResumeResult()) // 进行登录
                .observeOn(mSchedulerProvider.ui())
                // 账号异常，延续流程 进行请求
                .onErrorResumeNext(throwable -> {
                    // Progress is hidden before captchaErrorResume runs, since that helper
                    // receives the view and may show its own captcha step.
                    mView.showProgress(false);
                    // The callback puts the captcha token and code into the shared map and resends
                    // the login on io. The retry also goes through handleResumeResult, so a failed
                    // retry reaches the error handler below.
                    return BizErrorHelper.captchaErrorResume(mView, throwable, 2,
                            (code, token) -> {//重复登录
                                mMobileLoginMap.put("captcha_v_token", token);
                                mMobileLoginMap.put("captcha_code", code);
                                return ApiHelper.getInstance().loginWithMobile(mMobileLoginMap)
                                        .compose(RxTransformer.handleResumeResult())
                                        .subscribeOn(mSchedulerProvider.io());
                            });
                })

                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(() -> mView.showProgress(true))
                .subscribe(loginReponse -> {
                    mView.showProgress(false);
                    User user = loginReponse.getData();
                    // The weak-password redirect runs before the switch, so in login mode the
                    // account is still saved and loginSuccess is still called.
                    if (user.isWeakPassword()) {				 //校验弱密码
                        mView.redirectToChangePwd(mView.getBehaviorMark());
                    }

                    // 登录或者验证后也负责user的处理和分发
                    switch (mView.getBehaviorMark()) {
                        case 0:
                            // The account info is saved before loginSuccess, so the view's success
                            // handling can rely on it being stored.
                            mView.saveAccountInfo(user);//登录成功后保存用户信息
                            mView.loginSuccess(user);
                            break;
                        case 1:
                            // Verify mode requires the view to be a Fragment, because its activity
                            // is handed to the verify hook.
                            Fragment fragment = (Fragment) mView;
                            EpassportPlugins.getInstance().getEpassportVerifyUserHook().onMobileVerifySuccess(fragment.getActivity(), user);
                        default:
                            break;
                    }
                }, throwable -> {
                    mView.showProgress(false);
                    // Generic error display runs first, with the behavior mark; the mode-specific
                    // failure callback follows.
                    BizErrorHelper.handleThrowable(mView, throwable, mView.getBehaviorMark());
                    //  回调verifyFailure 验证失败接口
                    switch (mView.getBehaviorMark()) {
                        case 0:
                            mView.loginFailure(throwable);
                            break;
                        case 1:
                            Fragment fragment = (Fragment) mView;
                            EpassportPlugins.getInstance().getEpassportVerifyUserHook().onMobileVerifyFailure(fragment.getActivity(), throwable);
                        default:
                            break;
                    }
                });
        // Added so unSubscribe can cancel a login that is still in flight.
        mSubscriptions.add(subscription);
    }


    /**
     * 手机登录或验证时获取手机短信码
     *
     * @param info 业务相关字段信息实体
     */
    @Override
    public void sendRetrieveCode(RetrieveInfo info) {
        // Cleared for the same reason as the login map: stale captcha fields from a previous retry
        // must not be resent.
        mRetrieveCodeMap.clear();
        mRetrieveCodeMap.put("mobile", info.getMobile());
        mRetrieveCodeMap.put("part_type", info.getPartType() + "");
        mRetrieveCodeMap.put("intercode", info.getIntercode() + "");
        // The same mode rule as login: verify mode forces part_type and sends the verify
        // background source, and other modes send an empty dynamic_bg_source.
        if (mView.getBehaviorMark() == 1) {
            mRetrieveCodeMap.put("part_type", tmpPartType);
            mRetrieveCodeMap.put("dynamic_bg_source",
                    AccountGlobal.INSTANCE.getVerifyBgsource() + "");
        } else {
            mRetrieveCodeMap.put("dynamic_bg_source", "");
        }

        Subscription sub = ObservableUtil.appendParams(
                (fingerPrint, uuid) -> {
                    BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                    params.setFingerPrint(fingerPrint);
                    params.setUuid(uuid);
                    return ApiHelper.getInstance().sendMobileLoginSms(mRetrieveCodeMap);
                }).compose(RxTransformer.handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                // 账号异常  延续流程
                .onErrorResumeNext(throwable -> {
                    mView.showProgress(false);
                    return BizErrorHelper.captchaErrorResume(mView, throwable,
                            2,
                            (code, token) -> {
                                mRetrieveCodeMap.put("captcha_v_token", token);
                                mRetrieveCodeMap.put("captcha_code", code);

                                // Like the login retry, the retried SMS request is also passed
                                // through handleResumeResult, so its business errors arrive as
                                // errors.
                                return ApiHelper.getInstance().sendMobileLoginSms(mRetrieveCodeMap)
                                        .compose(RxTransformer.handleResumeResult())
                                        .subscribeOn(mSchedulerProvider.io());
                            });
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(() -> mView.showProgress(true))
                .subscribe(response -> {
                    mView.showProgress(false);
                    // The countdown starts only when data is present and its result is 1; any
                    // other result just hides progress.
                    if (response.getData() != null && response.getData().getResult() == 1) {
                        //开始倒数计时
                        countDown();
                    }
                }, error -> {
                    mView.showProgress(false);
                    // Unlike the login error path, no behavior mark is passed here.
                    BizErrorHelper.handleThrowable(mView, error);
                });

        mSubscriptions.add(sub);

    }

    @Override
    public void unSubscribe() {
        // CompositeSubscription.clear unsubscribes everything held but leaves the composite
        // usable, so later requests can still be added.
        mSubscriptions.clear();
    }

    // 验证码到计时
    private void countDown() {
        // onStart tells the view the SMS was sent; each tick value is then passed to the view's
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
