/*
 * Builds and sends sub-account sign-up requests for its view and reports each outcome through the
 * view's callbacks. Form values are joined with the current login token and account part type into
 * a string map, posted on the IO scheduler and observed on the main thread. All request
 * subscriptions share one composite, which onDestroy unsubscribes.
 */
package com.meituan.epassport.libcore.modules.registersubaccount;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.libcore.modules.base.ErrorTransform;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.libcore.network.bean.SubAccountBean;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.model.BizApiResponse;

import java.util.HashMap;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;


public class EPassportRegisterSubAccountPresenter implements IEPassportRegisterSubAccountPresenter {
    private IEPassportRegisterSubAccountView mRegisterSubAccountView;
    private CompositeSubscription mSubscription;

    public EPassportRegisterSubAccountPresenter(IEPassportRegisterSubAccountView registerSubAccountView) {
        mSubscription = new CompositeSubscription();
        mRegisterSubAccountView = registerSubAccountView;
    }

    @Override
    public void signUpSubAccount(String login, String password, int interCode, String mobile, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("login", login);
        params.put("password", password);
        // The token is looked up through the view's activity, so the view must still be attached
        // when this runs.
        params.put("login_token", EPassportSDK.getInstance().getToken(mRegisterSubAccountView.getFragmentActivity()));
        // Sent as a decimal string, so 44 becomes "44".
        params.put("interCode", String.valueOf(interCode));
        params.put("mobile", mobile);
        params.put("name", name);
        params.put("part_type", String.valueOf(AccountGlobal.INSTANCE.getAccountParams().getPartType()));
        signUpSubAccount(params);
    }

    // On a verification error the request is retried through this method once verification passes.
    final void signUpSubAccount(Map<String, String> params) {
        mSubscription.add(ApiHelper.getInstance()
                .signUpSub(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> ErrorTransform.onErrorYodaVerification(mRegisterSubAccountView.getFragmentActivity(), throwable, params, (map) -> {
                    signUpSubAccount(map);
                }))
                .subscribe(subAccountBean -> mRegisterSubAccountView.onRegisterSubAccSuccess((SubAccountBean) ((BizApiResponse) subAccountBean).getData()), (throwable) -> mRegisterSubAccountView.onRegisterSubAccFailed(throwable)));
    }

    @Override
    public void onDestroy() {
        // Once unsubscribed, a CompositeSubscription also unsubscribes anything added later at
        // once, so a retry after destroy delivers nothing.
        mSubscription.unsubscribe();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onPause() {

    }
}
