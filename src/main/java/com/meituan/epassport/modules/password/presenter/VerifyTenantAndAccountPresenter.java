/*
 * Sends an SMS request identified by tenant name and account. sendSmsByTenantAndAccount writes
 * login, part_key, event and part type into a shared map and calls sendSmsForPasswordV2. The
 * request runs on the io scheduler, delivers on the ui scheduler, and is tracked in a
 * CompositeSubscription that onDestroy cancels. A result of 1 moves the view on with
 * onVerifySuccess. A ServerException that needs Yoda opens that check, and its callback adds
 * request_code and response_code to the map and sends again without showing progress.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.modules.password.contract.VerifyTenantAndAccountContract;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;


public class VerifyTenantAndAccountPresenter implements VerifyTenantAndAccountContract.Presenter {

    private VerifyTenantAndAccountContract.View mView;
    private BaseSchedulerProvider mSchedulerProvider = SchedulerProvider.getInstance();
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private int mMode;
    /**
     * May be null until the first send. It is filled in place, so request_code and response_code
     * from a Yoda retry stay in later requests.
     */
    private Map<String, String> mMap;

    public VerifyTenantAndAccountPresenter(VerifyTenantAndAccountContract.View view, int mode, Map<String, String> map) {
        mView = view;
        mMode = mode;
        this.mMap = map;
    }

    @Override
    public void sendSmsByTenantAndAccount(String tenantName, String account) {
        // A null map from the constructor is replaced here before the puts below.
        if (mMap == null) {
            mMap = new HashMap<>();
        }
        mMap.put("part_type", ""
                + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        mMap.put("verify_event", FindPasswordConst.getVerifyEvent(mMode));
        mMap.put("login", account);
        // The tenant name is sent as part_key and the account as login.
        mMap.put("part_key", tenantName);
        sendSms(true);
    }

    @Override
    public void onDestroy() {
        if (mCompositeSubscription != null) {
            // Cancels pending requests so their callbacks do not reach the view after destroy.
            mCompositeSubscription.unsubscribe();
        }
    }

    private void sendSms(boolean shouldShowLoading) {
        mCompositeSubscription.add(
                ApiHelper.getInstance().sendSmsForPasswordV2(mMap)
                        .compose(RxTransformer.handleResumeResult())
                        .subscribeOn(mSchedulerProvider.io())
                        .observeOn(mSchedulerProvider.ui())
                        .onErrorResumeNext(throwable -> {
                            // This runs after observeOn, so the Yoda handling touches the view on
                            // the ui scheduler.
                            return handleSendSmsYoga(throwable);
                        })
                        .doOnSubscribe(() -> {
                            mView.showProgress(shouldShowLoading);
                        })
                        .subscribe(bizApiResponse -> {
                            mView.showProgress(false);
                            // A result of 1 calls onVerifySuccess; any other result only hides the
                            // progress.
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
     * Maps a send failure to the error passed downstream, first opening the Yoda check when the
     * ServerException asks for it.
     */
    final Observable<BizApiResponse<PhoneResult>> handleSendSmsYoga(Throwable throwable) {
        if (throwable instanceof ServerException) {
            mView.showProgress(false);
            YodaVerificationProvider.YodaMessage.Builder builder = YodaVerificationProvider.isNeedYoda((ServerException) throwable);
            if (builder.isNeedYoda()) {
                builder.fun2((requestCode, responseCode) -> {
                    mMap.put("request_code", requestCode);
                    mMap.put("response_code", responseCode);
                    // The retry passes false, so progress stays hidden while the repeated request
                    // runs.
                    sendSms(false);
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
        // The original error is still emitted after the check is opened, so BizErrorHelper also
        // reports it.
        return Observable.error(throwable);
    }
}
