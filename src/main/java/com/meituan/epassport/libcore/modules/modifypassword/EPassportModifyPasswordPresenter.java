/*
 * Sends the password change request off the main thread and returns the outcome to the view on the
 * main thread. Every request's subscription is held in one composite, so onDestroy can cancel them
 * all together.
 */
package com.meituan.epassport.libcore.modules.modifypassword;

import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.network.RxTransformer;

import java.util.HashMap;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;


public class EPassportModifyPasswordPresenter
        implements IEPassportModifyPasswordPresenter {

    private IEPassportModifyPasswordView mModifyPasswordView;
    private CompositeSubscription mSubscription = new CompositeSubscription();

    public EPassportModifyPasswordPresenter(
            IEPassportModifyPasswordView modifyPasswordView) {
        mModifyPasswordView = modifyPasswordView;
    }

    @Override
    public void changePassword(String originalPassword, String newPassword) {
        HashMap<String, String> params = new HashMap<>();
        // The request fields are named oldpassword and newpassword.
        params.put("oldpassword", originalPassword);
        params.put("newpassword", newPassword);

        // Because of observeOn, both callbacks run on the main thread and the view may touch
        // widgets directly. Errors from the call or from handleResumeResult arrive at
        // onModifyPasswordFailed.
        mSubscription.add(ApiHelper.getInstance().changePassword(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mModifyPasswordView.onModifyPasswordSuccess();
                }, error -> {
                    mModifyPasswordView.onModifyPasswordFailed(error);
                }));
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Cancels every request added so far; RxJava's CompositeSubscription also cancels anything
        // added to it after this at once.
        mSubscription.unsubscribe();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }
}
