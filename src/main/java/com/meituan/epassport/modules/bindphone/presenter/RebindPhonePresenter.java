/*
 * Drives a phone-rebinding screen. It asks the server to text a code to the account's current
 * phone or to a new phone, checks the code the user types, and for the new phone follows a passed
 * check with a request that binds that number to the account. sendSmsCode and verifySmsCode fill
 * one of two shared parameter maps and then pick the old-phone or new-phone path, so each request
 * and its captcha retry read what the latest call put there. Every chain does its network work on
 * the io scheduler and reports results, progress and errors to the view on the ui scheduler. Each
 * chain's subscription goes into one CompositeSubscription, which unSubscribe cancels.
 */
package com.meituan.epassport.modules.bindphone.presenter;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.bindphone.RebindPhoneContract;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.CountDownHandler;
import com.meituan.epassport.utils.ObservableUtil;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The SMS countdown runs through the CountDownHandler singleton and is not added to
 * mSubscriptions, unlike the requests.
 */
public class RebindPhonePresenter implements RebindPhoneContract.Presenter {

    /**
     * Receives progress, countdown, success and error callbacks, and also supplies the
     * confirmation stream used to force a bind after error 1018.
     */
    private RebindPhoneContract.View mView;
    /**
     * Gives the io scheduler for requests and the ui scheduler for view callbacks, and is also
     * handed to CountDownHandler for the countdown ticks.
     */
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Every request's subscription is added here so that unSubscribe can cancel all of them at
     * once.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Parameters for the send requests, rebuilt by each sendSmsCode call. A captcha retry adds
     * captcha_v_token and captcha_code to this same map, so they stay in it until the next
     * sendSmsCode clears it.
     */
    private HashMap<String, String> mSendSmsCodeMap = new HashMap<>();
    /**
     * Parameters for the verify requests, rebuilt by each verifySmsCode call. The new-phone bind
     * requests copy only mobile and intercode from here, so they bind the number most recently
     * verified and never carry sms_code or captcha keys.
     */
    private HashMap<String, String> mVerifySmsCodeMap = new HashMap<>();

    /**
     * Creates the subscription container that every later request is added to.
     */
    public RebindPhonePresenter(RebindPhoneContract.View view, BaseSchedulerProvider schedulerProvider) {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Clears the map first so captcha fields from an earlier retry are not sent again, then fills
     * the fields the send APIs need. part_type comes from the global account params and is turned
     * into text by string concatenation. isNew true texts the new phone through sendSmsCode, and
     * false texts the logged-in account's phone through sendLoggedInAccountSmsCode.
     */
    @Override
    public void sendSmsCode(String phoneNum, String interCode, boolean isNew) {
        mSendSmsCodeMap.clear();
        mSendSmsCodeMap.put("verify_event", "6");
        mSendSmsCodeMap.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        mSendSmsCodeMap.put("mobile", phoneNum);
        mSendSmsCodeMap.put("intercode", interCode);

        if (isNew) {
            sendNewSmsCode();
        } else {
            sendOldSmsCode();
        }
    }

    /**
     * Follows the same pattern as sendSmsCode, with the code the user typed added as sms_code. The
     * old-phone path only verifies, while the new-phone path verifies and then binds the number.
     */
    @Override
    public void verifySmsCode(String checkPwd, String phoneNum, String interCode, boolean isNew) {
        mVerifySmsCodeMap.clear();
        mVerifySmsCodeMap.put("verify_event", "6");
        mVerifySmsCodeMap.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        mVerifySmsCodeMap.put("mobile", phoneNum);
        mVerifySmsCodeMap.put("sms_code", checkPwd);
        mVerifySmsCodeMap.put("intercode", interCode);

        if (isNew) {
            verifyNewSmsCode();
        } else {
            verifyOldSmsCode();
        }
    }

    @Override
    public void unSubscribe() {
        // A CompositeSubscription stays unsubscribed after this call, so any request started
        // afterwards is cancelled as soon as it is added.
        mSubscriptions.unsubscribe();
    }

    /**
     * Texts a code to the account's current phone. appendParams hands a fingerprint and a device
     * id to the function, which stores both in the global account params before building the
     * request.
     */
    private void sendOldSmsCode(){
        Subscription subscribe = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerprint, String deviceId) {
                AccountGlobal.INSTANCE.getAccountParams().setFingerPrint(fingerprint);
                AccountGlobal.INSTANCE.getAccountParams().setUuid(deviceId);
                return ApiHelper.getInstance().sendLoggedInAccountSmsCode(mSendSmsCodeMap);
            }
        })
                .compose(RxTransformer.<PhoneResult>handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
                    // The switch to the ui scheduler just before this handler makes it hide
                    // progress and call captchaErrorResume on the ui scheduler.
                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        mView.showProgress(false);

                        // The send paths pass 7 to captchaErrorResume and the verify paths pass 6.
                        // The callback is only the retry, and the observable returned here
                        // replaces the failed one.
                        return BizErrorHelper.captchaErrorResume(mView, throwable, 7,
                                new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                    @Override
                                    public Observable<BizApiResponse<PhoneResult>> call(String captcha, String token) {
                                        // The captcha fields are written into the shared map
                                        // itself, so the retry sends every original field plus
                                        // these two.
                                        mSendSmsCodeMap.put("captcha_v_token", token);
                                        mSendSmsCodeMap.put("captcha_code", captcha);

                                        // The retry also goes through handleResumeResult and
                                        // subscribes on io, so a failed retry reaches the error
                                        // consumer below instead of onNext.
                                        return ApiHelper.getInstance().sendLoggedInAccountSmsCode(mSendSmsCodeMap)
                                                .compose(RxTransformer.<PhoneResult>handleResumeResult())
                                                .subscribeOn(mSchedulerProvider.io());
                                    }
                                });
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    // doOnSubscribe sits after subscribeOn, so it runs on the thread that calls
                    // subscribe and shows progress before the request is scheduled on io.
                    @Override
                    public void call() {
                        mView.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                               @Override
                               public void call(BizApiResponse<PhoneResult> response) {
                                   // Only data with result 1 counts as sent. A null response, null
                                   // data or any other result just hides progress and starts no
                                   // countdown.
                                   mView.showProgress(false);
                                   if (response != null && response.getData() != null) {
                                       if (response.getData().getResult() == 1) {
                                           // Passing true makes the countdown drive
                                           // oldSmsAlreadySend and oldCountDown.
                                           countdown(true);
                                       }
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Any error left after the captcha step ends here, including a
                                // failed captcha retry. Progress is hidden and BizErrorHelper
                                // reports the error to the view.
                                mView.showProgress(false);
                                BizErrorHelper.handleThrowable(mView, throwable);
                            }
                        });

        // Adding the subscription lets unSubscribe cancel the request while it is still in flight.
        mSubscriptions.add(subscribe);

    }


    /**
     * Uses the same chain as sendOldSmsCode, except the request is sendSmsCode for the number in
     * the map, and success starts the countdown for the new phone.
     */
    private void sendNewSmsCode() {
        Subscription subscribe = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerprint, String deviceId) {
                AccountGlobal.INSTANCE.getAccountParams().setFingerPrint(fingerprint);
                AccountGlobal.INSTANCE.getAccountParams().setUuid(deviceId);
                return ApiHelper.getInstance().sendSmsCode(mSendSmsCodeMap);
            }
        })
                .compose(RxTransformer.<PhoneResult>handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        mView.showProgress(false);
                        return BizErrorHelper.captchaErrorResume(mView, throwable, 7,
                                new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                    @Override
                                    public Observable<BizApiResponse<PhoneResult>> call(String captcha, String token) {
                                        mSendSmsCodeMap.put("captcha_v_token", token);
                                        mSendSmsCodeMap.put("captcha_code", captcha);

                                        return ApiHelper.getInstance().sendSmsCode(mSendSmsCodeMap)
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
                               public void call(BizApiResponse<PhoneResult> response) {
                                   mView.showProgress(false);
                                   if (response != null && response.getData() != null) {
                                       if (response.getData().getResult() == 1) {
                                           // Passing false switches the countdown to
                                           // newSmsAlreadySend and newCountDown.
                                           countdown(false);
                                       }
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mView.showProgress(false);
                                BizErrorHelper.handleThrowable(mView, throwable);
                            }
                        });

        mSubscriptions.add(subscribe);
    }

    /**
     * Checks the code texted to the current phone. It keeps the shape of the send chain but calls
     * verifyLoggedInAccountSmsCode with mVerifySmsCodeMap. A result of 1 only tells the view
     * through verifyOldSmsSuccess and binds nothing.
     */
    private void verifyOldSmsCode() {
        Subscription subscribe = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerprint, String deviceId) {
                AccountGlobal.INSTANCE.getAccountParams().setFingerPrint(fingerprint);
                AccountGlobal.INSTANCE.getAccountParams().setUuid(deviceId);
                return ApiHelper.getInstance().verifyLoggedInAccountSmsCode(mVerifySmsCodeMap);
            }
        })
                .compose(RxTransformer.<PhoneResult>handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        mView.showProgress(false);

                        return BizErrorHelper.captchaErrorResume(mView, throwable, 6,
                                new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                    @Override
                                    public Observable<BizApiResponse<PhoneResult>> call(String captcha, String token) {
                                        // These keys stay in mVerifySmsCodeMap until the next
                                        // verifySmsCode, but they never reach a bind request,
                                        // because the bind maps copy only mobile and intercode.
                                        mVerifySmsCodeMap.put("captcha_v_token", token);
                                        mVerifySmsCodeMap.put("captcha_code", captcha);

                                        return ApiHelper.getInstance().verifyLoggedInAccountSmsCode(mVerifySmsCodeMap)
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
                               public void call(BizApiResponse<PhoneResult> response) {
                                   mView.showProgress(false);
                                   if (response != null && response.getData() != null) {
                                       if (response.getData().getResult() == 1) {
                                           // Any other result ends after progress is hidden,
                                           // without a callback.
                                           mView.verifyOldSmsSuccess();
                                       }
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mView.showProgress(false);
                                BizErrorHelper.handleThrowable(mView, throwable);
                            }
                        });

        mSubscriptions.add(subscribe);
    }

    /**
     * Checks the code texted to the new phone and, when it passes, binds that number. Errors go
     * through three layers in order. handleVerifySmsResult handles a failed verification inside
     * the first request. The first onErrorResumeNext handles a captcha request from the bind. The
     * second resumes error 1018 by asking the user and then binding with forcebind 1.
     */
    private void verifyNewSmsCode(){
        Subscription subscribe = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerprint, String deviceId) {
                AccountGlobal.INSTANCE.getAccountParams().setFingerPrint(fingerprint);
                AccountGlobal.INSTANCE.getAccountParams().setUuid(deviceId);
                // flatMap turns a passing verification into the bind request, so everything
                // downstream sees the bind response rather than the verification response.
                return ApiHelper.getInstance().verifySmsCode(mVerifySmsCodeMap)
                    .flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                        @Override
                        public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> response) {
                            return handleVerifySmsResult(response);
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

                // A captcha asked for here comes from the bind, since handleVerifySmsResult handles
                // the verification's own. The captcha callback sends the unforced bind again with
                // the captcha and token, and the result goes through handleResumeResult, so a
                // failed response is turned into an error at this step.
                return BizErrorHelper.captchaErrorResume(mView, throwable, 6,
                        new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                            @Override
                            public Observable<BizApiResponse<PhoneResult>> call(String captcha, String token) {
                                // The map is built fresh instead of reusing mVerifySmsCodeMap, so
                                // sms_code and verify_event are not sent with the bind.
                                HashMap<String, String> bindPhoneMap = new HashMap<>();
                                bindPhoneMap.put("forcebind", "0");
                                bindPhoneMap.put("mobile", mVerifySmsCodeMap.get("mobile"));
                                bindPhoneMap.put("intercode", mVerifySmsCodeMap.get("intercode"));
                                bindPhoneMap.put("captcha_v_token", token);
                                bindPhoneMap.put("captcha_code", captcha);
                                return ApiHelper.getInstance().bindMobile(bindPhoneMap)
                                        .compose(RxTransformer.<PhoneResult>handleResumeResult())
                                        .subscribeOn(mSchedulerProvider.io());
                            }
                        });
            }
        })
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    // This handler sits after the captcha handler, so it also sees errors from the
                    // bind's captcha retry. Any error that is not a ServerException with code 1018
                    // is passed on unchanged.
                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (throwable instanceof ServerException){
                            ServerException exception = (ServerException) throwable;
                            // on 1018 ask the user first, then retry the bind with forcebind set
                            if (exception.code == 1018) {
                                // The dialog shows the server's message. No bind is sent until
                                // publishBindObservable emits.
                                mView.showBindDialogFragment(exception.message);
                                return mView.publishBindObservable()
                                        .flatMap(new Func1<Void, Observable<BizApiResponse<PhoneResult>>>() {
                                            @Override
                                            public Observable<BizApiResponse<PhoneResult>> call(Void aVoid) {
                                                // This map carries no captcha fields. The result
                                                // still goes through handleResumeResult, so a failed
                                                // forced bind ends in the error consumer.
                                                HashMap<String, String> bindPhoneMap = new HashMap<>();
                                                bindPhoneMap.put("forcebind", "1");
                                                bindPhoneMap.put("mobile", mVerifySmsCodeMap.get("mobile"));
                                                bindPhoneMap.put("intercode", mVerifySmsCodeMap.get("intercode"));
                                                return ApiHelper.getInstance().bindMobile(bindPhoneMap)
                                                        .compose(RxTransformer.<PhoneResult>handleResumeResult())
                                                        .subscribeOn(mSchedulerProvider.io());
                                            }
                                        });
                            }
                        }
                        // Rethrowing keeps every other error on its way to verifyNewSmsFailure and
                        // handleThrowable.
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
                                   // Success needs data with result 1 in the bind response,
                                   // whether the bind was unforced or forced.
                                   if (response != null && response.getData() != null && response.getData().result == 1) {
                                       // The view gets intercode followed directly by mobile. For
                                       // example, intercode "86" and mobile "12345678" give
                                       // "8612345678".
                                       mView.verifyNewSmsSuccess(mVerifySmsCodeMap.get("intercode") + mVerifySmsCodeMap.get("mobile"));
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Unlike the other paths, this one first tells the view through
                                // verifyNewSmsFailure and then passes the error to the shared
                                // handler.
                                mView.verifyNewSmsFailure(throwable);
                                BizErrorHelper.handleThrowable(mView, throwable);
                            }
                        });

        mSubscriptions.add(subscribe);
    }


    /**
     * Runs inside the flatMap on the verification response and relies on verifySmsCode having
     * filled mVerifySmsCodeMap. A success with result 1 becomes the unforced bind request, and a
     * success with any other result becomes an error with a fixed message. A failed response is
     * wrapped as a ServerException with the server's code and message and passed to
     * captchaErrorResume with 1. The retry there verifies again with the captcha and binds on
     * result 1.
     */
    private Observable<BizApiResponse<PhoneResult>> handleVerifySmsResult(BizApiResponse<PhoneResult> response) {
        if (response.isSuccess()) {
            if (response.getData().getResult() == 1) {
                HashMap<String, String> bindPhoneMap = new HashMap<>();
                bindPhoneMap.put("forcebind", "0");
                bindPhoneMap.put("mobile", mVerifySmsCodeMap.get("mobile"));
                bindPhoneMap.put("intercode", mVerifySmsCodeMap.get("intercode"));
                // handleResumeResult is not applied here; the outer compose in verifyNewSmsCode
                // applies it to this bind response.
                return ApiHelper.getInstance().bindMobile(bindPhoneMap);
            } else {
                // This is not a ServerException, so the 1018 handler lets it through to the error
                // consumer.
                return Observable.error(new Exception("手机号验证失败"));
            }
        } else {
            return BizErrorHelper.captchaErrorResume(mView,
                    new ServerException(response.getError().getCode(), response.getError().getMessage()),
                    1,
                    new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                        @Override
                        public Observable<BizApiResponse<PhoneResult>> call(String captcha, String token) {
                            // The retry resends the same map with the captcha and token given to
                            // this callback added to the request.
                            mVerifySmsCodeMap.put("captcha_v_token", token);
                            mVerifySmsCodeMap.put("captcha_code", captcha);
                            return ApiHelper.getInstance().verifySmsCode(mVerifySmsCodeMap)
                                    .flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                                        @Override
                                        public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> response) {
                                            // A failed retried verification is not sent back to
                                            // captchaErrorResume within this method. It becomes a
                                            // ServerException error, which then reaches the outer
                                            // handlers in verifyNewSmsCode.
                                            if (response.isSuccess()) {
                                                if (response.getData().getResult() == 1) {
                                                    HashMap<String, String> bindPhoneMap = new HashMap<>();
                                                    bindPhoneMap.put("forcebind", "0");
                                                    bindPhoneMap.put("mobile", mVerifySmsCodeMap.get("mobile"));
                                                    bindPhoneMap.put("intercode", mVerifySmsCodeMap.get("intercode"));
                                                    return ApiHelper.getInstance().bindMobile(bindPhoneMap);
                                                } else {
                                                    return Observable.error(new Exception("手机号验证失败"));
                                                }
                                            } else {
                                                return Observable.error(new ServerException(response.getError().getCode(), response.getError().getMessage()));
                                            }
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * Starts the shared CountDownHandler with the presenter's schedulers. The old flag picks which
     * view methods receive the start and the ticks, so the same method serves both phones.
     */
    private void countdown(final boolean old) {
        CountDownHandler.getInstance().execute(mSchedulerProvider, new CountDownHandler.CountDownListener() {
            @Override
            public void onStart() {
                // onStart tells the view which code went out, before any tick arrives.
                if (old){
                    mView.oldSmsAlreadySend();
                } else {
                    mView.newSmsAlreadySend();
                }

            }

            @Override
            public void onBeating(Integer value) {
                // Each tick hides progress again and passes the remaining value to the matching
                // countdown. When the value reaches 0, the singleton is stopped only after the
                // view has been given that 0.
                mView.showProgress(false);
                if (old){
                    mView.oldCountDown(value);
                } else {
                    mView.newCountDown(value);
                }

                if (value == 0) {
                    CountDownHandler.getInstance().stop();
                }
            }
        });
    }

}
