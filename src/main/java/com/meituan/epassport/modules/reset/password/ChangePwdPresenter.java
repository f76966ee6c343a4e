/*
 * Sends a change-password request and routes the result to the view. changePassword puts both
 * passwords in a map and lets ObservableUtil.appendParams supply two strings, which are written
 * into the global account params before the API call. The response is delivered on the UI
 * scheduler, where success and failure reach separate view callbacks and any error becomes a
 * network toast. Subscriptions collect in one CompositeSubscription that unSubscribe cancels
 * together.
 */
package com.meituan.epassport.modules.reset.password;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.utils.ObservableUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;


public class ChangePwdPresenter implements ChangePwdContract.Presenter {

    private BaseSchedulerProvider mSchedulerProvider;

    private ChangePwdContract.View mView;

    private CompositeSubscription mSubscriptions;


    public ChangePwdPresenter(ChangePwdContract.View view
            , BaseSchedulerProvider schedulerProvider) {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
    }


    /**
     * 修改密码
     */
    @Override
    public void changePassword(String oldPassword, String newPassword) {
        // Keys oldpassword and newpassword carry the two values; the map is final so the Func2
        // below can capture it.
        final Map<String, String> mPasswordMap = new HashMap<>();
        mPasswordMap.put("oldpassword", oldPassword);
        mPasswordMap.put("newpassword", newPassword);
        Subscription subscription =
                ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<IntResult>>>() {
                    @Override
                    public Observable<BizApiResponse<IntResult>> call(String location, String fingerprint) {
                        BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                        // The first string from appendParams goes to setFingerPrint and the second
                        // to setUuid, changing the global params object that other requests read
                        // as well.
                        params.setFingerPrint(location);
                        params.setUuid(fingerprint);
                        return ApiHelper.getInstance().changePassword(mPasswordMap);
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
                .subscribe(new Action1<BizApiResponse<IntResult>>() {
                    @Override
                    public void call(BizApiResponse<IntResult> intResultBizApiResponse) {
                        // Progress is hidden first in both the success and error callbacks,
                        // whichever outcome arrives.
                        mView.showProgress(false);
                        if (intResultBizApiResponse.isSuccess()) {
                            mView.changeSuccess();
                        } else {
                            mView.changeFailed(intResultBizApiResponse);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showProgress(false);
                        mView.showToast(R.string.network_unavailable_please_check);
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void unSubscribe() {
        mSubscriptions.unsubscribe();
    }
}
