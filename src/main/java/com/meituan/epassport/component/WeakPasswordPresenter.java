/*
 * Sends a password change request on behalf of a ViewControllerOwner and reports the response back
 * to it. changePassword runs the request on an IO thread, shows loading on subscribe and delivers
 * the result on the main thread. Subscriptions are collected so that unSubscribe can cancel them,
 * and onDestroy drops the owner.
 */
package com.meituan.epassport.component;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.basis.ControllerPresenter;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.ToastUtil;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;


// 设置密码专用的Presenter和使用的viewOwner相分离.
public class WeakPasswordPresenter implements ControllerPresenter {

    private ViewControllerOwner<BizApiResponse<IntResult>> owner;
    private CompositeSubscription mSubscriptions;

    public WeakPasswordPresenter(ViewControllerOwner<BizApiResponse<IntResult>> owner) {
        this.owner = owner;
        this.mSubscriptions = new CompositeSubscription();
    }

    public void changePassword(String oldPassword, String newPassword) {
        // The API receives the passwords under the keys oldpassword and newpassword.
        HashMap<String, String> map = new HashMap<>();
        map.put("oldpassword", oldPassword);
        map.put("newpassword", newPassword);
        // appendParams supplies a fingerprint and a uuid, which are written into the global
        // account parameters before the API call is made.
        Observable<BizApiResponse<IntResult>> bizApiResponseObservable = ObservableUtil.appendParams((fingerPrint, uuid) -> {
            BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
            bizInitParams.setFingerPrint(fingerPrint);
            bizInitParams.setUuid(uuid);
            return ApiHelper.getInstance().changePassword(map);
        });
        Subscription subscribe = bizApiResponseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    owner.showLoading();
                })
                .subscribe((bizApiResponseBizApiResponse) -> {
                    // Each callback checks isAlive first, because onDestroy clears owner and the
                    // response may arrive after that.
                    if (!isAlive()) {
                        return;
                    }
                    owner.dismissLoading();
                    owner.onPostSuccess(bizApiResponseBizApiResponse);
                }, (e) -> {
                    // Errors do not reach owner.onPostFailure; instead the network message is
                    // shown as a toast against the owner's activity.
                    if (!isAlive()) {
                        return;
                    }
                    owner.dismissLoading();
                    FragmentActivity activity = owner.getActivity();
                    ToastUtil.show(activity, activity.getString(R.string.network_unavailable_please_check));
                });
        mSubscriptions.add(subscribe);
    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes pending requests but leaves the composite usable for later
        // changePassword calls. Loading is dismissed here because no result will arrive to dismiss
        // it.
        mSubscriptions.clear();
        owner.dismissLoading();
    }

    @Override
    public void onDestroy() {
        owner = null;
    }

    @Override
    public boolean isAlive() {
        return Utils.isAlive(owner);
    }
}
