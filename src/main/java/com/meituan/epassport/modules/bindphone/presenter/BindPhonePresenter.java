/*
 * Drives the phone-binding screen in two steps: sendRetrieveCode requests an SMS code and starts a
 * 60-second countdown on success, and verifySms checks the code and then binds the number. Both
 * methods build their parameters in a field map, write the fingerprint and uuid supplied by
 * ObservableUtil.appendParams into the global account params, run on the io scheduler and report
 * on the ui scheduler. A captcha challenge is retried through BizErrorHelper with the captcha
 * values added, and in verifySms error code 1018 leads to a user confirmation and a forced bind.
 * Both request subscriptions go into one composite that unSubscribe clears.
 */
package com.meituan.epassport.modules.bindphone.presenter;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.bindphone.BindPhoneContract;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.ObservableUtil;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;


public class BindPhonePresenter implements BindPhoneContract.Presenter {
    private BindPhoneContract.View mView;
    /**
     * Holds the request subscriptions so unSubscribe can cancel them together; the countdown
     * subscription is not added here.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Request parameters for sendRetrieveCode, kept in a field so the captcha retry can add its
     * values and resend the same request.
     */
    private HashMap<String, String> mRetrieveCodeMap = new HashMap<>();
    /**
     * Request parameters for verifySms, also read later by the bind requests and by bindSuccess
     * for the mobile and intercode.
     */
    private HashMap<String, String> mVerifySmsMap = new HashMap<>();
    private BaseSchedulerProvider mSchedulerProvider;

    public BindPhonePresenter(BindPhoneContract.View view, BaseSchedulerProvider schedulerProvider) {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Tells the view the code was sent and disables its button before starting the ticks, so the
     * user cannot request another code straight away.
     */
    private void countdown() {
        mView.smsAlreadySend();
        mView.setBtnEnabled(false);
        // First tick comes after 2 seconds, then one per second; ticks the ui thread cannot keep
        // up with are dropped rather than buffered.
        Observable.interval(2L, 1L, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        // Tick index n becomes 60 - n, so indices 0, 1, ..., 60 give 60, 59, ...,
                        // 0.
                        return 60 - aLong.intValue();
                    }
                })
                .takeUntil(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        // takeUntil still emits the value that matches, so the view receives 0 and
                        // the stream then completes, 61 values in all.
                        return integer == 0;
                    }
                })
                .onBackpressureDrop()
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer time) {
                        mView.countdown(time);
                    }
                });
    }

    @Override
    public void sendRetrieveCode(final RetrieveInfo retrieveInfo) {
        // Cleared first so captcha values from an earlier call are not sent with a new request.
        mRetrieveCodeMap.clear();
        mRetrieveCodeMap.put("mobile", retrieveInfo.getMobile());
        // Same verify_event value that verifySms sends.
        mRetrieveCodeMap.put("verify_event", "6");
        mRetrieveCodeMap.put("part_type", retrieveInfo.getPartType() + "");
        mRetrieveCodeMap.put("intercode", retrieveInfo.getIntercode() + "");
        // appendParams calls this function with the fingerprint token and uuid; they are stored in
        // the global params before the request is built.
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerPrintToken, String mUuid) {
                BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
                bizInitParams.setFingerPrint(fingerPrintToken);
                bizInitParams.setUuid(mUuid);
                return ApiHelper.getInstance().sendSmsCode(mRetrieveCodeMap);
            }
        })
                .compose(RxTransformer.<PhoneResult>handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        // Progress is hidden before the captcha flow takes over; the retry, if
                        // any, is passed back into this same chain.
                        mView.showProgress(false);
                        return BizErrorHelper.captchaErrorResume(mView, throwable,
                                1, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                    @Override
                                    public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String captchaVtoken) {
                                        // The captcha values stay in the field map until the next
                                        // sendRetrieveCode clears it.
                                        mRetrieveCodeMap.put("captcha_v_token", captchaVtoken);
                                        mRetrieveCodeMap.put("captcha_code", captchaCode);
                                        return ApiHelper.getInstance().sendSmsCode(mRetrieveCodeMap)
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
                        // Shows progress as soon as subscribe is called; each outcome path below
                        // hides it again.
                        mView.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> response) {
                        mView.showProgress(false);
                        if (response.getData() != null) {
                            // Only a result of 1 starts the countdown; a null data or any other
                            // result just hides progress without telling the user.
                            if (response.getData().result == 1) {
                                countdown();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showProgress(false);
                        // Errors that no captcha retry resolved end here and go to the shared
                        // error handler.
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                });

        // Tracked so unSubscribe cancels the request if it is still running.
        mSubscriptions.add(subscription);
    }

    @Override
    public void verifySms(MobileLoginInfo loginInfo) {
        // Cleared so captcha values from a previous verification do not leak into this one.
        mVerifySmsMap.clear();
        // getMobile and getSmsCode are dereferenced, so both must be non-null.
        mVerifySmsMap.put("mobile", loginInfo.getMobile().toString());
        mVerifySmsMap.put("verify_event", "6");
        mVerifySmsMap.put("sms_code", loginInfo.getSmsCode().toString());
        mVerifySmsMap.put("intercode", loginInfo.getInterCode() + "");
        mVerifySmsMap.put("part_type", loginInfo.getPartType() + "");

        // Chain order: verify code, bind with forcebind 0, captcha retry, then a forced bind if
        // the number is bound elsewhere, then report to the view.
        Subscription subscription = ObservableUtil.appendParams(
                new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(String fingerPrintToken, String mUuid) {
                        BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
                        bizInitParams.setFingerPrint(fingerPrintToken);
                        bizInitParams.setUuid(mUuid);
                        return ApiHelper.getInstance().verifySmsCode(mVerifySmsMap)
                                .flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                                    @Override
                                    public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                                        // A successful verification is turned into the bind
                                        // request here, so downstream sees the bind response, not
                                        // the verify response.
                                        return handleVerifySmsResult(phoneResultBizApiResponse);
                                    }
                                });
                    }
                })
                .compose(RxTransformer.<PhoneResult>handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        mView.showProgress(false);
                        // Errors from the verify or bind requests that need a captcha are resolved
                        // here; the result flows on to the 1018 check below.
                        return BizErrorHelper.captchaErrorResume(mView, throwable,
                                1, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                    @Override
                                    public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String captchaVtoken) {
                                        // After a captcha this goes straight to bindMobile without
                                        // verifying the SMS code again, with the captcha values
                                        // added to the request.
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("forcebind", "0");
                                        map.put("mobile", mVerifySmsMap.get("mobile"));
                                        map.put("intercode", mVerifySmsMap.get("intercode"));
                                        map.put("captcha_v_token", captchaVtoken);
                                        map.put("captcha_code", captchaCode);
                                        return ApiHelper.getInstance().bindMobile(map)
                                                .compose(RxTransformer.<PhoneResult>handleResumeResult())
                                                .subscribeOn(mSchedulerProvider.io());
                                    }
                                });
                    }
                })
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        // Being downstream of the captcha step, this also catches a 1018 from the
                        // captcha retry's bind request.
                        if (throwable instanceof ServerException) {
                            ServerException exception = (ServerException) throwable;
                            // mobile already bound to another account: ask the user, then force the binding
                            if (exception.code == 1018) {
                                mView.showBindDialogFragment(exception.message);
                                // The bind waits for the user to confirm in the dialog; until the
                                // view emits, the chain stays open.
                                return mView.publishBindObservable()
                                        .flatMap(new Func1<Void, Observable<BizApiResponse<PhoneResult>>>() {
                                            @Override
                                            public Observable<BizApiResponse<PhoneResult>> call(Void aVoid) {
                                                HashMap<String, String> map = new HashMap<>();
                                                // forcebind 1 asks the server to bind even though
                                                // the number is already bound elsewhere.
                                                map.put("forcebind", "1");
                                                map.put("mobile", mVerifySmsMap.get("mobile"));
                                                map.put("intercode", mVerifySmsMap.get("intercode"));
                                                return ApiHelper.getInstance().bindMobile(map)
                                                        .compose(RxTransformer.<PhoneResult>handleResumeResult())
                                                        .subscribeOn(mSchedulerProvider.io());
                                            }
                                        });
                            }
                        }
                        // Any other error is passed on unchanged to the error subscriber.
                        return Observable.error(throwable);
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
                    public void call(BizApiResponse<PhoneResult> response) {
                        mView.showProgress(false);
                        if (response != null && response.getData() != null) {
                            if (response.getData().result == 1) {
                                // The view gets intercode and mobile joined with no separator, for
                                // example "86" and "12345" give "8612345".
                                mView.bindSuccess(mVerifySmsMap.get("intercode") + mVerifySmsMap.get("mobile"));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                        // Called after the shared handler, so the view gets the raw throwable in
                        // addition to any message shown by the handler.
                        mView.bindFailure(throwable);
                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * Turns a verify response into the next step: bind with forcebind 0 on success, or a
     * captcha-aware error otherwise.
     */
    private Observable<BizApiResponse<PhoneResult>> handleVerifySmsResult(BizApiResponse<PhoneResult> response) {
        if (response.isSuccess()) {
            // getData is dereferenced without a null check, so a successful response must carry
            // data.
            if (response.getData().getResult() == 1) {
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("forcebind", "0");
                map1.put("mobile", mVerifySmsMap.get("mobile"));
                map1.put("intercode", mVerifySmsMap.get("intercode"));
                return ApiHelper.getInstance().bindMobile(map1);

            } else {
                // A successful call whose result is not 1 becomes an error with a fixed message.
                return Observable.error(new Exception("手机号验证失败"));
            }
        } else {
            // The failed response is wrapped as a ServerException so captchaErrorResume can check
            // whether its code calls for a captcha.
            final ServerException exception = new ServerException(response.getError()
                    .getCode(), response.getError().getMessage());
            return BizErrorHelper.captchaErrorResume(mView, exception, 1,
                    new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                        @Override
                        public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String captchaVtoken) {
                            // The captcha retry verifies again with the same map, with the
                            // captcha values added to it.
                            mVerifySmsMap.put("captcha_v_token", captchaVtoken);
                            mVerifySmsMap.put("captcha_code", captchaCode);
                            // Re-verifies once with the captcha values; success leads to the same
                            // forcebind 0 bind as above.
                            return ApiHelper.getInstance().verifySmsCode(mVerifySmsMap)
                                    .flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                                        @Override
                                        public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                                            if (phoneResultBizApiResponse.isSuccess()) {
                                                if (phoneResultBizApiResponse.getData().getResult() == 1) {
                                                    HashMap<String, String> map1 = new HashMap<>();
                                                    map1.put("forcebind", "0");
                                                    map1.put("mobile", mVerifySmsMap.get("mobile"));
                                                    map1.put("intercode", mVerifySmsMap.get("intercode"));
                                                    return ApiHelper.getInstance().bindMobile(map1);

                                                } else {
                                                    return Observable.error(new Exception("手机号验证失败"));
                                                }
                                            } else {
                                                // A second failure is not sent back to
                                                // captchaErrorResume, so only one captcha round
                                                // happens from this method.
                                                ServerException exception = new ServerException(phoneResultBizApiResponse.getError()
                                                        .getCode(), phoneResultBizApiResponse.getError().getMessage());
                                                return Observable.error(exception);
                                            }
                                        }
                                    });
                        }
                    });
        }
    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes every tracked subscription but leaves the composite usable, so the
        // presenter can start new requests afterwards.
        mSubscriptions.clear();
    }
}
