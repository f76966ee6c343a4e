/*
 * Sends a password reset request and reports success to a view. resetPassword runs the call on the
 * io scheduler, delivers on the ui scheduler, and shows the view's progress indicator while it
 * runs. Failures go through BizErrorHelper. Requests share one CompositeSubscription, which
 * onDestroy ends.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.password.contract.ResetPasswordConstract;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;

import java.util.Map;
import rx.subscriptions.CompositeSubscription;


public class ResetPasswordPresenter implements ResetPasswordConstract.Presenter {
    private ResetPasswordConstract.View mView;
    private SchedulerProvider mSchedulerProvider = SchedulerProvider.getInstance();
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public ResetPasswordPresenter(ResetPasswordConstract.View headerView) {
        mView = headerView;
    }

    @Override
    public void resetPassword(Map<String, String> params) {
        mCompositeSubscription.add(ApiHelper.getInstance().resetPassword(params)
                                           .compose(RxTransformer.handleResumeResult())
                                           .subscribeOn(mSchedulerProvider.io())
                                           .observeOn(mSchedulerProvider.ui())
                                           .doOnSubscribe(() -> mView.showProgress(true))
                                           .subscribe(response -> {
                                               mView.showProgress(false);
                                               // Success needs a non-null reply, non-null data and
                                               // a result equal to 1. Any other reply, such as
                                               // result 0, only hides progress and calls nothing
                                               // else on the view.
                                               if (response != null && response.getData() != null
                                                   && response.getData().result == 1) {

                                                   mView.resetSuccess();
                                               }

                                           }, e -> {
                                               mView.showProgress(false);
                                               BizErrorHelper.handleThrowable(mView, e);
                                           }));
    }

    @Override
    public void onDestroy() {
        if (mCompositeSubscription != null) {
            // In RxJava 1, unsubscribe() ends the composite for good, and any subscription added
            // to it later is unsubscribed at once. A resetPassword call after onDestroy therefore
            // has its request cancelled immediately.
            mCompositeSubscription.unsubscribe();
        }
    }
}
