/*
 * Sends the rename request for the modify-account screen and reports the outcome through its view.
 * Each request runs on an io thread and delivers its result on the main thread. Its subscription
 * is held in a CompositeSubscription, and onDestroy unsubscribes it, which drops any callback that
 * has not yet been delivered.
 */
package com.meituan.epassport.libcore.modules.modifyaccount;

import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.utils.BizPersistUtil;

import java.util.HashMap;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;


public class EPassportModifyAccountPresenter implements IEPassportModifyPresenter {
    private IEPassportModifyAccountView mModifyAccountView;
    /**
     * After it is unsubscribed, a CompositeSubscription immediately unsubscribes anything added
     * later, so this presenter cannot start working requests once onDestroy has run.
     */
    private CompositeSubscription mSubscription;

    public EPassportModifyAccountPresenter(IEPassportModifyAccountView modifyAccountView) {
        mSubscription = new CompositeSubscription();
        this.mModifyAccountView = modifyAccountView;
    }

    @Override
    public void onDestroy() {
        mSubscription.unsubscribe();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }


    @Override
    public void changeAccount(String newAccount) {
        Map<String, String> params = new HashMap<>();
        params.put("newlogin", newAccount);
        // Loading is shown before the call, and both the success branch and the error branch hide
        // it again.
        mModifyAccountView.showLoading();
        mSubscription.add(ApiHelper.getInstance().changeAccount(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mModifyAccountView.hideLoading();
                    // The locally stored account name is updated only after the server accepts the
                    // change, and before the view is told of the success.
                    BizPersistUtil.changeAccountName(mModifyAccountView.getFragmentActivity(), newAccount);
                    mModifyAccountView.changeSuccess();
                }, throwable -> {
                    mModifyAccountView.hideLoading();
                    mModifyAccountView.changeFailed(throwable);
                }));

    }
}
