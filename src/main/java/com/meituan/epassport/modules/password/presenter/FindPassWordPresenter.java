/*
 * Runs a password-recovery flow in two branches. The account branch looks up a masked mobile,
 * sends an SMS to it, verifies the code and resets the password with verify_event "10". The phone
 * branch sends an SMS code to an entered mobile, verifies it, lists the accounts for that mobile
 * and resets with verify_event "11". Each server call is an RxJava chain that subscribes on the io
 * scheduler, delivers on the ui scheduler and reports to the View. Request parameters live in maps
 * held as fields, so later steps and verification retries reuse fields from earlier steps. Every
 * subscription goes into one CompositeSubscription that unSubscribe clears.
 */
package com.meituan.epassport.modules.password.presenter;

import com.google.gson.Gson;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.password.FindPasswordContract;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.modules.password.model.PhoneInfo;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.epassport.utils.ObservableUtil;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;


public class FindPassWordPresenter implements FindPasswordContract.Presenter {

    /**
     * Supplies the io scheduler that network requests subscribe on and the ui scheduler that
     * callbacks and the View updates run on.
     */
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Collects every subscription this presenter starts. clear() in unSubscribe unsubscribes them
     * all but leaves the container usable for later requests.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * mLogin and mPartKey are the identity resetPassword sends. They come from the setters, or are
     * copied from mSmsPassword after an SMS password verification succeeds.
     */
    private String mLogin;
    private String mPartKey;
    /**
     * Parameters for the masked-mobile lookup, rebuilt on each requestMaskMobile call.
     * sendSmsPassword later reads login and part_key from it, and a verification retry adds
     * request_code and response_code to it.
     */
    private HashMap<String, String> mMaskMobileMap;
    /**
     * Shared by sendSmsPassword, sendSmsAccount and verifySmsPassword. It is created lazily and
     * never reset, so codes from an earlier verification retry stay in it and are sent with later
     * requests, and verifySmsPassword adds sms_code to it.
     */
    private HashMap<String, String> mSmsPassword;
    /**
     * Parameter map for the phone branch. Send and verify both write into it, and
     * getAccountsByMobile sends the whole accumulated map as its query.
     */
    private HashMap<String, String> mSmsCode;

    private FindPasswordContract.View mView;
    /**
     * Remembers the flag from the last sendSmsPassword call, so that call's success callback knows
     * whether to move to the next page.
     */
    private boolean isAutoSendSms = false;


    public FindPassWordPresenter(FindPasswordContract.View view, BaseSchedulerProvider schedulerProvider) {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void setLogin(String login) {
        mLogin = login;
    }

    @Override
    public void setPartKey(String partkey) {
        mPartKey = partkey;
    }

    /**
     * Starts a new map on each call, which drops any request_code or response_code left from an
     * earlier lookup. part_type is read from the global account params when the call is made.
     */
    @Override
    public void requestMaskMobile(String partkey, String login) {
        mMaskMobileMap = new HashMap<>();
        mMaskMobileMap.put("part_key", partkey);
        mMaskMobileMap.put("login", login);
        mMaskMobileMap.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        mMaskMobileMap.put("captcha_v_token", "");
        mMaskMobileMap.put("verify_event", "10");
        requestMaskMobileInternal();
    }

    /**
     * appendParams supplies a fingerprint and uuid, which are stored in the global account params
     * before the request is built. When the server demands verification, this method calls itself
     * again and adds one more subscription to mSubscriptions.
     */
    private void requestMaskMobileInternal() {
        Subscription subscription = ObservableUtil.appendParams((fingerPrint, uuid) -> {
            BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
            accountParams.setFingerPrint(fingerPrint);
            accountParams.setUuid(uuid);
            return ApiHelper.getInstance().getMaskMobileV2(mMaskMobileMap);
        })
                .compose(RxTransformer.handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(throwable -> {
                    // When the server asks for Yoda verification, show it and retry with the returned codes
                    if (throwable instanceof ServerException) {
                        // Hides the spinner before the verification UI can appear over it.
                        mView.showProgress(false);
                        YodaVerificationProvider.YodaMessage.Builder build = YodaVerificationProvider.isNeedYoda((ServerException) throwable);
                        if (build.isNeedYoda()) {
                            // The callback writes the two verification codes into the shared map
                            // and calls this method again, so the repeated request carries them.
                            // It returns null because the callback must return a value.
                            build.fun2((yoda_request_code, yoda_response_code) -> {
                                mMaskMobileMap.put("request_code", yoda_request_code);
                                mMaskMobileMap.put("response_code", yoda_response_code);
                                requestMaskMobileInternal();
                                return null;
                            });
                            YodaVerificationProvider.YodaMessage msg = build.build();
                            try {
                                // If showing the verification UI throws, that exception replaces
                                // the server error. Otherwise execution falls through to the
                                // return below, so the original error still reaches the error
                                // handler while verification is on screen.
                                YodaVerificationProvider.of(mView.getFragmentActivity(), msg);
                            } catch (Exception e) {
                                return Observable.error(e);
                            }
                        }
                    }
                    return Observable.error(throwable);
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(biz -> {
                    mView.showProgress(false);
                    // A response with null data only hides the spinner. With data, the View gets
                    // the masked phone and moves to the next page.
                    if (biz != null && biz.getData() != null) {
                        mView.getMaskPhoneSuccess(biz.getData());
                        mView.showNextPager();
                    }
                }, throwable -> {
                    mView.showProgress(false);
                    BizErrorHelper.handleThrowable(mView, throwable);
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Does nothing until requestMaskMobile has built mMaskMobileMap, because login and part_key
     * are copied from that map.
     */
    @Override
    public void sendSmsPassword(boolean isAutoSend) {
        if (mMaskMobileMap == null) {
            return;
        }
        // Stored before the request runs and read later in the success callback of
        // sendSmsPasswordInternal.
        isAutoSendSms = isAutoSend;
        if (mSmsPassword == null) {
            mSmsPassword = new HashMap<>();
        }
        mSmsPassword.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        mSmsPassword.put("verify_event", "10");
        mSmsPassword.put("login", mMaskMobileMap.get("login"));
        mSmsPassword.put("part_key", mMaskMobileMap.get("part_key"));
        sendSmsPasswordInternal();
    }

    /**
     * Fills the same shared map as sendSmsPassword, but takes login and part_key from the
     * arguments. The internal call shows the spinner only on this first attempt.
     */
    @Override
    public void sendSmsAccount(String partkey, String login) {
        if (mSmsPassword == null) {
            mSmsPassword = new HashMap<>();
        }
        mSmsPassword.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        mSmsPassword.put("verify_event", "10");
        mSmsPassword.put("login", login);
        mSmsPassword.put("part_key", partkey);
        sendSmsAccountInternal(partkey, login, true);
    }


    /**
     * finalProgress sets whether the spinner shows on subscribe: true when called from
     * sendSmsAccount, false on a verification retry. Success triggers requestMaskMobile with the
     * same partkey and login.
     */
    private void sendSmsAccountInternal(String partkey, String login, boolean finalProgress) {
        Subscription subscription = ApiHelper.getInstance().sendSmsForPasswordV2(mSmsPassword)
                .compose(RxTransformer.handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(throwable -> {
                    // Follows the same verification-and-retry pattern as
                    // requestMaskMobileInternal, but the retry passes finalProgress as false.
                    if (throwable instanceof ServerException) {
                        mView.showProgress(false);
                        YodaVerificationProvider.YodaMessage.Builder build = YodaVerificationProvider.isNeedYoda((ServerException) throwable);
                        if (build.isNeedYoda()) {
                            build.fun2((yoda_request_code, yoda_response_code) -> {
                                mSmsPassword.put("request_code", yoda_request_code);
                                mSmsPassword.put("response_code", yoda_response_code);
                                sendSmsAccountInternal(partkey, login, false);
                                return null;
                            });
                            YodaVerificationProvider.YodaMessage msg = build.build();
                            try {
                                mView.showProgress(false);
                                YodaVerificationProvider.of(mView.getFragmentActivity(), msg);
                            } catch (Exception e) {
                                return Observable.error(e);
                            }
                        }
                    }
                    return Observable.error(throwable);
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(() -> mView.showProgress(finalProgress))
                .subscribe(biz -> {
                    mView.showProgress(false);
                    if (biz != null && biz.getData() != null) {
                        PhoneResult result = biz.getData();
                        // Only result 1 counts as sent. Any other value just leaves the spinner
                        // hidden with no message.
                        if (result.result == 1) {
                            mView.countdownSmsPassword();
                            // Starts the countdown first, then looks up the masked mobile. That
                            // lookup's success callback is what moves the View to the next page.
                            requestMaskMobile(partkey, login);
                        }
                    }
                }, throwable -> {
                    mView.showProgress(false);
                    BizErrorHelper.handleThrowable(mView, throwable);
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Sends the SMS with whatever mSmsPassword currently holds, including verification codes from
     * an earlier retry. Unlike the account variant, it shows the spinner on every attempt, retries
     * included.
     */
    private void sendSmsPasswordInternal() {
        Subscription subscription = ApiHelper.getInstance().sendSmsForPasswordV2(mSmsPassword)
                .compose(RxTransformer.handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof ServerException) {
                        mView.showProgress(false);
                        YodaVerificationProvider.YodaMessage.Builder build =
                                YodaVerificationProvider.isNeedYoda((ServerException) throwable);
                        if (build.isNeedYoda()) {
                            build.fun2((yoda_request_code, yoda_response_code) -> {
                                mSmsPassword.put("request_code", yoda_request_code);
                                mSmsPassword.put("response_code", yoda_response_code);
                                sendSmsPasswordInternal();
                                return null;
                            });
                            YodaVerificationProvider.YodaMessage msg = build.build();
                            try {
                                mView.showProgress(false);
                                YodaVerificationProvider.of(mView.getFragmentActivity(), msg);
                            } catch (Exception e) {
                                return Observable.error(e);
                            }
                        }
                    }
                    return Observable.error(throwable);
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(() -> mView.showProgress(true))
                .subscribe(biz -> {
                    mView.showProgress(false);
                    if (biz != null && biz.getData() != null) {

                        PhoneResult result = biz.getData();
                        if (result.result == 1) {
                            mView.countdownSmsPassword();
                            // With isAutoSendSms false the View stays on its page, and only the
                            // countdown starts.
                            if (isAutoSendSms) {
                                mView.showNextPager();
                            }
                        }
                    }
                }, throwable -> {
                    mView.showProgress(false);
                    BizErrorHelper.handleThrowable(mView, throwable);
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Adds sms_code to the map used for sending. If no send happened first, the map holds only
     * sms_code, and login and part_key read back as null. This chain has no verification-retry
     * step, so server errors go straight to BizErrorHelper.
     */
    @Override
    public void verifySmsPassword(String code) {
        if (mSmsPassword == null) {
            mSmsPassword = new HashMap<>();
        }
        mSmsPassword.put("sms_code", code);
        Subscription subscription = ApiHelper.getInstance().verifySmsPassword(mSmsPassword)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(() -> mView.showProgress(true))
                .subscribe(biz -> {
                    mView.showProgress(false);
                    if (biz != null && biz.getData() != null) {
                        PhoneResult result = biz.getData();
                        if (result.result == 1) {
                            mView.showToast(R.string.biz_mobile_verify_success);
                            mView.showNextPager();
                            // Copies the identity that was verified into the fields resetPassword
                            // sends, replacing any values given to the setters.
                            mLogin = mSmsPassword.get("login");
                            mPartKey = mSmsPassword.get("part_key");
                        }
                    }
                }, throwable -> {
                    mView.showProgress(false);
                    BizErrorHelper.handleThrowable(mView, throwable);
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void resetPasswordForAcc(String password) {
        // "10" is the same verify_event the account-branch SMS requests use.
        resetPassword(password, "10");
    }

    @Override
    public void resetPasswordForPhone(String password) {
        // "11" is the same verify_event that sendSmsCode uses in the phone branch.
        resetPassword(password, "11");
    }

    /**
     * Overwrites only these four keys, so other keys such as sms_code or earlier verification
     * codes stay in mSmsCode.
     */
    @Override
    public void sendSmsCode(String mobile, String interCode) {
        if (mSmsCode == null) {
            mSmsCode = new HashMap<>();
        }
        mSmsCode.put("verify_event", "11");
        mSmsCode.put("mobile", mobile);
        mSmsCode.put("inter_code", interCode);
        mSmsCode.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        sendSmsCodeInternal(true);
    }

    /**
     * Structured like requestMaskMobileInternal: it stores the fingerprint and uuid globally,
     * retries itself after verification, and on success starts the SMS-code countdown.
     * showProgress is true from sendSmsCode and false on a retry.
     */
    private void sendSmsCodeInternal(boolean showProgress) {
        Subscription subscription = ObservableUtil.appendParams((fingerPrint, uuid) -> {
            BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
            accountParams.setFingerPrint(fingerPrint);
            accountParams.setUuid(uuid);
            return ApiHelper.getInstance().sendSmsCodeV2(mSmsCode);
        })
                .compose(RxTransformer.handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(throwable -> {
                    // On a verification retry the codes are added to mSmsCode and the request is
                    // sent again without the spinner.
                    if (throwable instanceof ServerException) {
                        mView.showProgress(false);
                        YodaVerificationProvider.YodaMessage.Builder build = YodaVerificationProvider.isNeedYoda((ServerException) throwable);
                        if (build.isNeedYoda()) {
                            build.fun2((yoda_request_code, yoda_response_code) -> {
                                mSmsCode.put("request_code", yoda_request_code);
                                mSmsCode.put("response_code", yoda_response_code);
                                sendSmsCodeInternal(false);
                                return null;
                            });
                            YodaVerificationProvider.YodaMessage msg = build.build();
                            try {
                                YodaVerificationProvider.of(mView.getFragmentActivity(), msg);
                            } catch (Exception e) {
                                return Observable.error(e);
                            }
                        }
                    }
                    return Observable.error(throwable);
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(() -> mView.showProgress(showProgress))
                .subscribe(biz -> {
                    mView.showProgress(false);
                    if (biz != null && biz.getData() != null) {
                        PhoneResult result = biz.getData();
                        if (result.result == 1) {
                            mView.countdownSmsCode();
                        }
                    }
                }, throwable -> {
                    mView.showProgress(false);
                    BizErrorHelper.handleThrowable(mView, throwable);
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Writes mobile, intercode, part_type and sms_code into the same map the send step filled, so
     * the request also carries the send-step keys. On success getAccountsByMobile sends that same
     * map, sms_code included.
     */
    @Override
    public void verifySmsCode(String checkCode, String mobile, String mobileLoca) {
        if (mSmsCode == null) {
            mSmsCode = new HashMap<>();
        }
        mSmsCode.put("mobile", mobile);
        mSmsCode.put("intercode", mobileLoca);
        mSmsCode.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        mSmsCode.put("sms_code", checkCode);
        Subscription subscription = ApiHelper.getInstance().verifySmsCode(mSmsCode)
                .compose(RxTransformer.handleResumeResult())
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
                    public void call(BizApiResponse<PhoneResult> biz) {
                        mView.showProgress(false);
                        if (biz != null && biz.getData() != null) {
                            PhoneResult result = biz.getData();
                            // The account list is fetched only after this step succeeds. Any other
                            // result value leaves the user on the current page.
                            if (result.result == 1) {
                                mView.showToast(R.string.biz_mobile_verify_success);
                                getAccountsByMobile();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Cancels all requests still in flight, including ones started by verification retries.
     * Calling it before the View goes away stops callbacks reaching a View that is no longer
     * there.
     */
    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    /**
     * Builds a fresh map on each call, so no verification codes or sms_code from earlier steps are
     * sent. login and part_key come from mLogin and mPartKey, which are null if neither the
     * setters nor a successful verifySmsPassword set them. For example,
     * resetPasswordForPhone("abc") sends newpassword "abc" with verify_event "11".
     */
    private void resetPassword(String newPassword, String veryfiEvent) {
        HashMap<String, String> map = new HashMap<>();
        map.put("newpassword", newPassword);
        map.put("login", mLogin);
        map.put("part_key", mPartKey);
        map.put("verify_event", veryfiEvent);
        map.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        Subscription subscription = ApiHelper.getInstance().resetPassword(map)
                .compose(RxTransformer.handleResumeResult())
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
                    public void call(BizApiResponse<PhoneResult> biz) {
                        mView.showProgress(false);
                        if (biz != null && biz.getData() != null) {
                            // The finish dialog shows only for result 1. Any other value only
                            // hides the spinner.
                            if (biz.getData().result == 1) {
                                mView.showFinishDialog();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Uses the phone-branch map as its query, so it sends the mobile, the codes and sms_code from
     * the earlier send and verify steps.
     */
    private void getAccountsByMobile() {
        Subscription subscription = ApiHelper.getInstance().getListByMobile(mSmsCode)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<AccInfo>>() {
                    @Override
                    public void call(BizApiResponse<AccInfo> biz) {
                        mView.showProgress(false);
                        // Logs the account data as JSON under the tag "FindPwd" before checking
                        // it.
                        EpassportPrint.e("FindPwd", "list:" + new Gson().toJson(biz.getData()));
                        // A null list leaves the page unchanged with no message. Otherwise the
                        // View moves to the next page, confirms with a toast, then receives the
                        // accounts.
                        if (biz.getData() != null && biz.getData().getList() != null) {
                            mView.showNextPager();
                            mView.showToast(R.string.biz_fetch_account_list_success);
                            mView.showAccountList(biz.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
