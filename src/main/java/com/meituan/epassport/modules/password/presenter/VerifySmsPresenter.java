/*
 * Drives the SMS step of a password flow. sendSmsCode and verifySmsCode write the phone, area
 * code, event and part type into one shared parameter map, then start an Rx request whose result
 * goes back to the view. Requests run on the io scheduler, deliver on the ui scheduler, and are
 * held in a CompositeSubscription that onDestroy cancels. When sending fails with a
 * ServerException that asks for Yoda, the check is opened, and its callback adds request_code and
 * response_code to the map and sends again. The map is filled in place, so keys from earlier calls
 * stay in later requests.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.modules.password.contract.VerifySmsContract;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.ObservableUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;


public class VerifySmsPresenter implements VerifySmsContract.Presenter {

    private VerifySmsContract.View mView;
    private BaseSchedulerProvider mSchedulerProvider = SchedulerProvider.getInstance();
    private CompositeSubscription mCompositeSubscription;
    private int mMode;
    /**
     * Request parameters shared by every call. The map may come from the constructor or setMap,
     * and keys such as sms_code or request_code stay in it for later requests.
     */
    private Map<String, String> mMap;

    public VerifySmsPresenter(VerifySmsContract.View view, int mode, Map<String, String> map) {
        mView = view;
        mMode = mode;
        this.mMap = map;
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void sendSmsCode(String inter, String phone) {
        // A null map from the constructor or setMap is replaced here, so the put calls below
        // cannot hit null.
        if (mMap == null) {
            mMap = new HashMap<>();
        }
        mMap.put("verify_event", FindPasswordConst.getVerifyEvent(mMode));
        mMap.put("mobile", phone);
        mMap.put("intercode", inter);
        // Concatenating with an empty string gives the part type as text, e.g. 2 becomes "2".
        mMap.put("part_type", ""
                + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        // Passes true so the view shows its progress; the Yoda retry passes false instead.
        sendSms(true);
    }


    @Override
    public void verifySmsCode(String inter, String phone, String code) {
        if (mMap == null) {
            mMap = new HashMap<>();
        }
        mMap.put("verify_event", FindPasswordConst.getVerifyEvent(mMode));
        mMap.put("mobile", phone);
        mMap.put("intercode", inter);
        mMap.put("part_type", ""
                + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        // Only this request adds sms_code, but the key stays in the shared map, so a later
        // sendSmsCode also carries it.
        mMap.put("sms_code", code);
        verifySms();
    }

    @Override
    public void onDestroy() {
        // Stops pending requests so no callback reaches a destroyed view. In RxJava 1, an
        // unsubscribed CompositeSubscription also unsubscribes anything added to it later.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    private void sendSms(boolean shouldShowLoading) {
        mCompositeSubscription.add(
                ObservableUtil.appendParams((fingerPrint, uuid) -> {
                    BizInitParams accountParam = AccountGlobal.INSTANCE.getAccountParams();
                    accountParam.setFingerPrint(fingerPrint);
                    accountParam.setUuid(uuid);
                    return ApiHelper.getInstance().sendSmsCodeV2(mMap);
                }).compose(RxTransformer.handleResumeResult())
                        .subscribeOn(mSchedulerProvider.io())
                        .observeOn(mSchedulerProvider.ui())
                        .onErrorResumeNext(throwable -> {
                            // This sits after observeOn, so the Yoda handling and its view calls
                            // run on the ui scheduler.
                            return handleSendSmsYoga(throwable);
                        })
                        .doOnSubscribe(() -> {
                            mView.showProgress(shouldShowLoading);
                        })
                        .subscribe(bizApiResponse -> {
                            mView.showProgress(false);
                            // Only a result of 1 starts the resend countdown; any other result
                            // just hides the progress.
                            if (bizApiResponse != null
                                    && bizApiResponse.getData() != null
                                    && bizApiResponse.getData().result == 1) {
                                mView.countDown();
                            }
                        }, throwable -> {
                            mView.showProgress(false);
                            BizErrorHelper.handleThrowable(mView, throwable);
                        })
        );
    }

    /**
     * Turns a send failure into the error passed downstream. If the ServerException asks for Yoda,
     * it first opens the check on the view's activity with a callback that retries the send.
     */
    final Observable<BizApiResponse<PhoneResult>> handleSendSmsYoga(Throwable throwable) {
        if (throwable instanceof ServerException) {
            mView.showProgress(false);
            YodaVerificationProvider.YodaMessage.Builder builder = YodaVerificationProvider.isNeedYoda((ServerException) throwable);
            if (builder.isNeedYoda()) {
                builder.fun2((requestCode, responseCode) -> {
                    mMap.put("request_code", requestCode);
                    mMap.put("response_code", responseCode);
                    // Passing false keeps the progress hidden during the retry, since it was
                    // already hidden above.
                    sendSms(false);
                    return null;
                });
                YodaVerificationProvider.YodaMessage yodaMessage = builder.build();
                try {
                    YodaVerificationProvider.of(mView.getFragmentActivity(), yodaMessage);
                } catch (Exception e) {
                    // If opening the check throws, that exception replaces the original error
                    // downstream.
                    return Observable.error(e);
                }
            }
        }
        // Even after the check is opened, the original error still reaches the error subscriber
        // and BizErrorHelper.
        return Observable.error(throwable);
    }

    private void verifySms() {
        mCompositeSubscription.add(
                ApiHelper.getInstance().verifySmsCode(mMap)
                        .compose(RxTransformer.handleResumeResult())
                        .subscribeOn(mSchedulerProvider.io())
                        .observeOn(mSchedulerProvider.ui())
                        .doOnSubscribe(() -> {
                            mView.showProgress(true);
                        })
                        .subscribe(bizApiResponse -> {
                            mView.showProgress(false);
                            if (bizApiResponse != null
                                    && bizApiResponse.getData() != null
                                    && bizApiResponse.getData().result == 1) {
                                mView.onVerifySuccess();
                            }
                        }, throwable -> {
                            mView.showProgress(false);
                            BizErrorHelper.handleThrowable(mView, throwable);
                        })
        );
    }

    /**
     * Replaces the shared parameter map. A null passed here is replaced by a new map on the next
     * send or verify call.
     */
    public void setMap(final Map<String, String> map) {
        this.mMap = map;
    }
}
