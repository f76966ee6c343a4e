/*
 * Fetches the account records linked to a mobile number and passes them to a view. getAccountInfo
 * runs the request on the io scheduler and delivers on the ui scheduler. It shows a progress
 * indicator when the request is subscribed and hides it on both success and failure. Errors go to
 * BizErrorHelper together with the view. Pending requests are held in one CompositeSubscription
 * that onDestroy clears.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.password.contract.AccountInfoListContract;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;

import java.util.Map;
import rx.subscriptions.CompositeSubscription;


public class AccountInfoListPresenter implements AccountInfoListContract.Presenter {
    private AccountInfoListContract.View mView;
    private int mMode;
    private SchedulerProvider mSchedulerProvider = SchedulerProvider.getInstance();
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public AccountInfoListPresenter(AccountInfoListContract.View accountInfoListView, int mode) {
        this.mMode = mode;
        mView = accountInfoListView;
    }

    @Override
    public void getAccountInfo(Map<String, String> params) {

        // Each request is added to mCompositeSubscription; onDestroy clears it,
        // so a reply cannot reach mView after the screen closes.
        mCompositeSubscription.add(ApiHelper.getInstance().getListByMobile(params)
                                           .compose(RxTransformer.handleResumeResult())
                                           .subscribeOn(mSchedulerProvider.io())
                                           .observeOn(mSchedulerProvider.ui())
                                           .doOnSubscribe(() -> mView.showProgress(true))
                                           .subscribe(response -> {
                                               mView.showProgress(false);
                                               // A null reply or null data only hides progress, and
                                               // the view gets no other callback, so it is never
                                               // told that the result was empty.
                                               if (response != null && response.getData() != null) {
                                                   mView.onAccountInfo(response.getData());
                                               }
                                           }, e -> {
                                               // Progress is hidden before the error is handed
                                               // over, so the indicator cannot stay on after a
                                               // failed request.
                                               mView.showProgress(false);
                                               BizErrorHelper.handleThrowable(mView, e);
                                           }));
    }

    /**
     * Like ResetPasswordPresenter, this cancels pending requests.
     */
    @Override
    public void onDestroy() {
        // clear() unsubscribes the held requests but keeps the composite usable, so getAccountInfo
        // can still add new requests after this call.
        mCompositeSubscription.clear();
    }
}
