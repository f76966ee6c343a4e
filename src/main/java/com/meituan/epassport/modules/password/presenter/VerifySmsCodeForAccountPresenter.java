/*
 * Drives an SMS-based password flow: fetching a masked phone number, sending an SMS code and
 * verifying it, each as an Rx request run on the io scheduler with results handled on the UI
 * scheduler and reported to the view. requestMaskMobile and sendSmsForAccount store their map in
 * mMap, which the retry path reuses. When a server error calls for an extra security check, the
 * error handler passes a callback to YodaVerificationProvider, and that callback writes two codes
 * into mMap and reissues the same request without a loading indicator. Every subscription joins
 * one CompositeSubscription, which onDestroy unsubscribes.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.password.contract.VerifySmsCodeForAccountContract;
import com.meituan.epassport.modules.password.model.PhoneInfo;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;

import java.util.Map;

import rx.Observable;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;


public class VerifySmsCodeForAccountPresenter implements VerifySmsCodeForAccountContract.Presenter {

    private VerifySmsCodeForAccountContract.View mView;
    /**
     * Holds the caller's map by reference, so the security-check callback's puts also change the
     * caller's map.
     */
    private Map<String, String> mMap;

    /**
     * Once unsubscribed, a CompositeSubscription unsubscribes anything added later at once, so
     * requests issued after onDestroy never run.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private SchedulerProvider mSchedulerProvider = SchedulerProvider.getInstance();

    public VerifySmsCodeForAccountPresenter(VerifySmsCodeForAccountContract.View view) {
        this.mView = view;
    }

    @Override
    public void requestMaskMobile(Map<String, String> map) {
        this.mMap = map;
        request(true);
    }

    /**
     * showLoading is true for the first call and false when retrying after the security check.
     */
    private void request(boolean showLoading) {
        // onErrorResumeNext comes after observeOn, so the handler runs on the UI scheduler where
        // it touches the view. The handler always returns an error, so the error branch below
        // still hides progress and reports the failure.
        mCompositeSubscription.add(ApiHelper.getInstance().getMaskMobileV2(mMap)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(this::handleSendSmsYogaForMaskMobile)
                .doOnSubscribe(() -> mView.showProgress(showLoading))
                .subscribe(response -> {
                    mView.showProgress(false);
                    // Only a present maskMobile reaches the view; a null response or data just
                    // ends with progress hidden.
                    if (null != response && null != response.getData()) {
                        mView.onRequestMaskMobile(response.getData().maskMobile);
                    }
                }, throwable -> {
                    mView.showProgress(false);
                    BizErrorHelper.handleThrowable(mView, throwable);
                }));
    }

    @Override
    public void sendSmsForAccount(Map<String, String> map) {
        this.mMap = map;
        sendSms(true);
    }

    private void sendSms(boolean showLoading) {
        // With a null map, sendSmsForAccount does nothing at all, not even show progress.
        if (mMap != null) {
            mCompositeSubscription.add(ApiHelper.getInstance().sendSmsForPasswordV2(mMap)
                    .compose(RxTransformer.handleResumeResult())
                    .subscribeOn(mSchedulerProvider.io())
                    .observeOn(mSchedulerProvider.ui())
                    .onErrorResumeNext(this::handleSendSmsYoga)
                    .doOnSubscribe(() -> mView.showProgress(showLoading))
                    .subscribe(bizApiResponse -> {
                        mView.showProgress(false);
                        // Only result == 1 counts as sent; any other value ends silently after
                        // progress is hidden.
                        if (bizApiResponse != null && bizApiResponse.getData() != null
                                && bizApiResponse.getData().result == 1) {
                            mView.onSendSms();
                        }
                    }, throwable -> {
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }));
        }
    }

    @Override
    public void verifySmsCode(Map<String, String> map) {
        // Uses the given map directly, not mMap, and has no security-check handler, so server
        // errors go straight to BizErrorHelper.
        mCompositeSubscription.add(ApiHelper.getInstance().verifySmsPassword(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(() -> mView.showProgress(true))
                .subscribe(bizApiResponse -> {
                    mView.showProgress(false);
                    if (bizApiResponse != null && bizApiResponse.getData() != null &&
                            bizApiResponse.getData().result == 1) {
                        mView.onVerifySuccess();
                    }
                }, throwable -> {
                    mView.showProgress(false);
                    BizErrorHelper.handleThrowable(mView, throwable);
                }));
    }

    /**
     * Hides progress, and if the server error calls for a security check, registers a retry
     * callback before passing the error on.
     */
    final Observable<BizApiResponse<PhoneResult>> handleSendSmsYoga(Throwable throwable) {
        if (throwable instanceof ServerException) {
            mView.showProgress(false);
            YodaVerificationProvider.YodaMessage.Builder builder = YodaVerificationProvider.isNeedYoda((ServerException) throwable);
            if (builder.isNeedYoda()) {
                // For example, a callback with ("abc", "xyz") adds request_code=abc and
                // response_code=xyz to mMap and resends the SMS request with them.
                builder.fun2((Func2<String, String, Void>) (s, s2) -> {
                    //安全验证的回调方法
                    mMap.put("request_code", s);
                    mMap.put("response_code", s2);
                    sendSms(false);
                    return null;
                });
                YodaVerificationProvider.YodaMessage yodaMessage = builder.build();
                // If the check cannot be started, that exception replaces the original error.
                try {
                    YodaVerificationProvider.of(mView.getFragmentActivity(), yodaMessage);
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }
        // Non-server errors, and server errors needing no check, pass through unchanged.
        return Observable.error(throwable);
    }

    /**
     * Same flow as handleSendSmsYoga, but its callback retries the masked-mobile request.
     */
    final Observable<BizApiResponse<PhoneInfo>> handleSendSmsYogaForMaskMobile(Throwable throwable) {
        if (throwable instanceof ServerException) {
            mView.showProgress(false);
            YodaVerificationProvider.YodaMessage.Builder builder = YodaVerificationProvider.isNeedYoda((ServerException) throwable);
            if (builder.isNeedYoda()) {
                builder.fun2((Func2<String, String, Void>) (s, s2) -> {
                    //安全验证的回调方法
                    mMap.put("request_code", s);
                    mMap.put("response_code", s2);
                    request(false);
                    return null;
                });
                YodaVerificationProvider.YodaMessage yodaMessage = builder.build();
                try {
                    YodaVerificationProvider.of(mView.getFragmentActivity(), yodaMessage);
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }
        return Observable.error(throwable);
    }

    @Override
    public void onDestroy() {
        // Cancels all pending requests so no callbacks reach the view after it is gone.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
