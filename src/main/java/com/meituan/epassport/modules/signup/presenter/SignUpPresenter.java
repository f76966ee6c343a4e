/*
 * Drives the sign-up flow for a SignUpContract.View: sending and verifying an SMS code, then
 * registering by username, by mobile with password, or by mobile with SMS code alone. Each method
 * fills a parameter map and runs the request on the io scheduler. It handles the result on the ui
 * scheduler, toggling the view's progress and reporting success or errors back to the view.
 * mSmsCode is shared state: the SMS methods write mobile and intercode into it, and
 * signUp(userName, password) reads them back, so that call depends on an earlier sendSmsCode or
 * verifySmsCode. Every request's Subscription goes into mSubscriptions so that unSubscribe can
 * cancel all of them.
 */
package com.meituan.epassport.modules.signup.presenter;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.modules.signup.SignUpContract;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.ObservableUtil;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;


/**
 * 注册 Presenter 控制层
 */

public class SignUpPresenter implements SignUpContract.Presenter {

    /**
     * Supplies the io scheduler for requests and the ui scheduler for view callbacks.
     */
    private BaseSchedulerProvider mSchedulerProvider;

    private SignUpContract.View mView;

    /**
     * Holds every request's subscription; clear() in unSubscribe unsubscribes them and leaves the
     * container usable for later requests.
     */
    private CompositeSubscription mSubscriptions;


    /**
     * Parameter map reused across all SMS calls: keys written by one call, such as sms_code or the
     * captcha fields, stay in it for later calls.
     */
    private HashMap<String,String> mSmsCode;

    /**
     * Body of the last sign-up request; replaced by a new map or cleared on each sign-up call.
     */
    private HashMap<String,String> mSignUp;


    public SignUpPresenter(SignUpContract.View view, BaseSchedulerProvider schedulerProvider) {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
        mSmsCode = new HashMap<>();
        mSmsCode.put("verify_event", "5");//5 新用户短信注册
        // part_type is read once here; the sign-up methods read it again on each call.
        mSmsCode.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");

    }

    @Override
    public void sendSmsCode(final String mobile, final String interCode) {
        // Overwrites any earlier mobile and intercode, so later steps use the latest number.
        mSmsCode.put("mobile", mobile);
        mSmsCode.put("intercode", interCode);

        // appendParams hands fingerPrint and uuid to this function, which stores them on the
        // global account params before the request is sent.
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerPrint, String uuid) {
                BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
                bizInitParams.setFingerPrint(fingerPrint);
                bizInitParams.setUuid(uuid);
                return ApiHelper.getInstance().sendSmsCode(mSmsCode);
            }
        }).compose(RxTransformer.<PhoneResult>handleResumeResult()).
                observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        mView.showProgress(false);
                        // On any error, progress is hidden and the error goes to
                        // captchaErrorResume with the same event 5 as verify_event. If a captcha
                        // is solved, the inner function stores the token and code in mSmsCode and
                        // sends the SMS request again.
                        return BizErrorHelper.captchaErrorResume(mView, throwable, 5,
                                new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                    @Override
                                    public Observable<BizApiResponse<PhoneResult>> call(String CaptchaCode, String CaptchaVToken) {
                                        mSmsCode.put("captcha_v_token", CaptchaVToken);
                                        mSmsCode.put("captcha_code", CaptchaCode);
                                        return ApiHelper.getInstance().sendSmsCode(mSmsCode)
                                                .compose(RxTransformer.<PhoneResult>handleResumeResult())
                                                .subscribeOn(mSchedulerProvider.io());
                                    }
                                });
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        mView.showProgress(false);
                        // Only result == 1 starts the countdown and shows the toast; any other
                        // result just hides the progress.
                        if (phoneResultBizApiResponse != null && phoneResultBizApiResponse.getData() != null
                                &&  phoneResultBizApiResponse.getData().result == 1) {
                            mView.countdownMsgCode();
                            mView.showToast(R.string.biz_send_sms_success);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showProgress(false);
                        // Errors reaching here are those not recovered by the captcha resume
                        // above.
                        mView.handleThrowable(throwable);
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void verifySmsCode(String smsCode, String mobile, String interCode) {
        mSmsCode.put("mobile", mobile);
        // sms_code is added to the shared map, so a later sendSmsCode sends it as well.
        mSmsCode.put("sms_code", smsCode);
        mSmsCode.put("intercode", interCode);


        // Unlike sendSmsCode, no captcha retry is attempted; every error goes straight to
        // handleThrowable.
        Subscription subscription = ApiHelper.getInstance().verifySmsCode(mSmsCode)
                .compose(RxTransformer.<PhoneResult>handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        mView.showProgress(false);
                        if (phoneResultBizApiResponse != null && phoneResultBizApiResponse.getData() != null
                                &&  phoneResultBizApiResponse.getData().result == 1) {
                            // Moving to the next page happens only when result == 1.
                            mView.showToast(R.string.biz_mobile_verify_success);
                            mView.showNextPager();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showProgress(false);
                        mView.handleThrowable(throwable);
                    }
                });

        mSubscriptions.add(subscription);


    }

    @Override
    public void signUp(String userName, String password) {
        // A fresh map each call; mobile and intercode come from mSmsCode, so they are null unless
        // an SMS call ran first on this presenter.
        mSignUp = new HashMap<>();
        mSignUp.put("login", userName);
        mSignUp.put("password", password);
        mSignUp.put("mobile", mSmsCode.get("mobile"));
        mSignUp.put("intercode",mSmsCode.get("intercode"));
        mSignUp.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        signUp(mSignUp , map -> ApiHelper.getInstance().signUp(map));

    }

    @Override
    public void signUp(String interCode, String mobile, String smsCode, String password) {
        // Reuses the existing map after clearing it, so no keys from an earlier sign-up carry
        // over.
        if (mSignUp != null) {
            mSignUp.clear();
        } else mSignUp = new HashMap<>();
        // In this v2 flow the mobile number is also sent as the login name.
        mSignUp.put("login", mobile);
        mSignUp.put("password", password);
        mSignUp.put("mobile", mobile);
        mSignUp.put("intercode", interCode);
        mSignUp.put("sms_code", smsCode);
        mSignUp.put("part_type",AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        // Same handling as the username variant; only the map contents and the endpoint, signUpV2,
        // differ.
        signUp(mSignUp,  map -> ApiHelper.getInstance().signUpV2(map));
    }

    /**
     * 账号密码，用户名密码注册
     * @param mSignUp
     * @param obFunc
     */
    private void signUp(HashMap<String, String> mSignUp, Func1<HashMap<String, String>,
            Observable<BizApiResponse<User>>> obFunc) {
        // obFunc chooses the endpoint; the map is passed to it unchanged, and the shared result
        // handling below applies to both sign-up variants.
        final Subscription subscription = obFunc.call(mSignUp)
                .compose(RxTransformer.<User>handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<User>>() {
                    @Override
                    public void call(BizApiResponse<User> signUpBizApiResponse) {
                        mView.showProgress(false);
                        // A response with null data only hides progress; neither signUpSuccess nor
                        // signUpFailure is called.
                        if (signUpBizApiResponse!= null && signUpBizApiResponse.getData() != null) {
                            mView.signUpSuccess(signUpBizApiResponse.getData());

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the view gets both the generic handleThrowable and
                        // signUpFailure, in that order.
                        mView.showProgress(false);
                        mView.handleThrowable(throwable);
                        mView.signUpFailure(throwable);
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void mobilesignUp(String mobile, String interCode, String smsCode) {
        // No login or password is sent; the account is identified by mobile, intercode and SMS
        // code only.
        mSignUp = new HashMap<>();
        mSignUp.put("mobile", mobile);
        mSignUp.put("intercode", interCode);
        mSignUp.put("sms_code",smsCode);
        mSignUp.put("part_type",AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        // The pipeline repeats the private signUp handling inline: progress on subscribe,
        // signUpSuccess on non-null data, and both error callbacks on failure.
        final Subscription subscription = ApiHelper.getInstance().mobileSignUp(mSignUp)
                .compose(RxTransformer.<User>handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<User>>() {
                    @Override
                    public void call(BizApiResponse<User> userBizApiResponse) {
                        mView.showProgress(false);
                        if (userBizApiResponse!= null && userBizApiResponse.getData() != null) {
                            mView.signUpSuccess(userBizApiResponse.getData());

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showProgress(false);
                        mView.handleThrowable(throwable);
                        mView.signUpFailure(throwable);
                    }
                });

        mSubscriptions.add(subscription);
    }



    @Override
    public void unSubscribe() {
        // Cancels all pending requests; views should call this when they go away so no callback
        // reaches a destroyed view.
        mSubscriptions.clear();
    }
}
