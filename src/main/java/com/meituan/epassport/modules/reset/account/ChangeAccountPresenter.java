/*
 * Sends a change-account request and reports its result to the view. changeAccount puts the new
 * name under the key newlogin. It then lets ObservableUtil.appendParams supply two strings, which
 * are written into the global account params just before the API call. It optionally records the
 * current user and delivers the response on the UI scheduler. Every request's subscription goes
 * into one CompositeSubscription, so unSubscribe cancels all of them, and in RxJava 1 a composite
 * that is already unsubscribed unsubscribes anything added later at once.
 */
package com.meituan.epassport.modules.reset.account;

import android.content.Context;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.plugins.datasource.DataSourcePlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.ObservableUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;


public class ChangeAccountPresenter implements ChangeAccountContract.Presenter {

    private BaseSchedulerProvider mSchedulerProvider;

    private ChangeAccountContract.View mView;

    private CompositeSubscription mSubscriptions;

    public ChangeAccountPresenter(ChangeAccountContract.View view
            , BaseSchedulerProvider schedulerProvider) {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * 修改账号
     */
    @Override
    public void changeAccount(String newAccount) {

        // Final so the anonymous Func2 below can capture it; a new map is built on each call.
        final Map<String, String> mNewAccountMap = new HashMap<>();
        mNewAccountMap.put("newlogin", newAccount);

        Subscription subscription =
                ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<IntResult>>>() {
                    @Override
                    public Observable<BizApiResponse<IntResult>> call(String location, String fingerprint) {
                        BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                        // The first string from appendParams goes to setFingerPrint and the second
                        // to setUuid, changing the global params object that other requests read
                        // too.
                        params.setFingerPrint(location);
                        params.setUuid(fingerprint);
                        return ApiHelper.getInstance().changeAccount(mNewAccountMap);
                    }
                })
                .filter(new Func1<BizApiResponse<IntResult>, Boolean>() {
                    @Override
                    public Boolean call(BizApiResponse<IntResult> intResultBizApiResponse) {
                        if (!BizThemeManager.THEME.isDatabaseOpened()) {
                            return true;
                        }
                        Context context = EPassportSDK.getInstance().getContext();
                        // When the database is open the account is recorded, and the response is
                        // passed through whatever addAccount returns.
                        DataSourcePlugins
                                .getInstance()
                                .addAccount(EPassportSDK.getInstance().getUser(context));
                        return true;
                    }
                })
                .observeOn(mSchedulerProvider.ui())
                .subscribeOn(mSchedulerProvider.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<IntResult>>() {
                    @Override
                    public void call(BizApiResponse<IntResult> intResultBizApiResponse) {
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
                        // Every error, whatever its cause, shows the same network-unavailable
                        // toast.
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
