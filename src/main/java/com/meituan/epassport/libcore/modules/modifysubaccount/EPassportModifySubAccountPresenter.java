/*
 * Drives a sub-account editing screen: it fetches one sub-account's details and submits changes to
 * it, reporting each result back to the attached view. Every modify entry point builds a string
 * map holding the account id, the login token taken from the SDK for the view's activity, and the
 * fields to change, then passes it to the shared map-based request. Requests run on the IO
 * scheduler and report on the main thread. Each subscription joins one composite, so onDestroy
 * cancels all of them together. Loading is shown before each request and hidden on every outcome.
 */
package com.meituan.epassport.libcore.modules.modifysubaccount;

import android.text.TextUtils;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.libcore.modules.base.ErrorTransform;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.libcore.network.bean.SubAccountBean;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;


public class EPassportModifySubAccountPresenter implements IEPassportModifySubAccountPresenter {

    /**
     * Set once in the constructor; receives every result and loading change, and supplies the
     * activity used to look up the token.
     */
    private IEPassportModifySubAccountView mModifySubAccountView;
    /**
     * After onDestroy unsubscribes this RxJava composite, any later add unsubscribes the new
     * request at once, so the presenter cannot be reused after destruction.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    public EPassportModifySubAccountPresenter(IEPassportModifySubAccountView modifySubAccountView) {
        mModifySubAccountView = modifySubAccountView;
    }

    /**
     * Overload that takes an explicit token and is not declared in the presenter interface; the
     * other query overload resolves a token and delegates here.
     */
    public void querySubAccountInfo(String token, String subAcctId) {
        mModifySubAccountView.showLoading();
        mSubscription.add(ApiHelper.getInstance().querySubAccInfo(token, subAcctId)
                .compose(RxTransformer.<SubAccountBean.BizAcctInfoTOBean>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BizApiResponse<SubAccountBean.BizAcctInfoTOBean>>() {
                    @Override
                    public void call(BizApiResponse<SubAccountBean.BizAcctInfoTOBean> response) {
                        mModifySubAccountView.hideLoading();
                        // Passes only the payload returned by getData, not the response wrapper,
                        // to the view.
                        mModifySubAccountView.onQuerySubAccInfoSuccess(response.getData());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mModifySubAccountView.hideLoading();
                        mModifySubAccountView.onQuerySubAccInfoFailed(throwable);
                    }
                }));
    }

    /**
     * 查询子账号信息
     *
     * @param subAcctId 子账号Id
     */
    @Override
    public void querySubAccountInfo(String subAcctId) {
        // The token is read again on every call, so a token that changed since the last request is
        // used.
        String token = EPassportSDK.getInstance().getToken(mModifySubAccountView.getFragmentActivity());
        querySubAccountInfo(token, subAcctId);
    }

    /**
     * Lifecycle hooks that do nothing here; only onDestroy releases work.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Cancels pending requests so their callbacks cannot reach a view that has been torn down.
        mSubscription.unsubscribe();
    }


    /**
     * 修改子账号名字
     *
     * @param subAcctId 子账号Id
     * @param name      名字
     */
    @Override
    public void modifySubAccountName(String subAcctId, String name) {
        // Each single-field method sends the same id and login_token keys plus exactly one field
        // key, and every field is sent even if empty.
        Map<String, String> params = new HashMap<>();
        params.put("id", subAcctId);
        params.put("login_token", EPassportSDK.getInstance().getToken(mModifySubAccountView.getFragmentActivity()));
        params.put("name", name);
        modifySubAccount(params);
    }

    /**
     * 修改子账号密码
     *
     * @param subAcctId   子账号Id
     * @param newPassword 新密码
     */
    @Override
    public void modifySubAccountPassword(String subAcctId, String newPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("id", subAcctId);
        params.put("login_token", EPassportSDK.getInstance().getToken(mModifySubAccountView.getFragmentActivity()));
        params.put("password", newPassword);
        modifySubAccount(params);
    }

    /**
     * 修改子账号号码
     *
     * @param subAcctId  子账号Id
     * @param mobileCode 国际代码
     * @param mobile     电话
     */
    @Override
    public void modifySubAccountPhone(String subAcctId, int mobileCode, String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("id", subAcctId);
        params.put("login_token", EPassportSDK.getInstance().getToken(mModifySubAccountView.getFragmentActivity()));
        // The numeric code is sent as a decimal string, for example 86 becomes "86".
        params.put("interCode", String.valueOf(mobileCode));
        params.put("mobile", mobile);
        modifySubAccount(params);
    }

    /**
     * 修改子账号
     *
     * @param subAcctId   子账号Id
     * @param name        名字
     * @param newPassword 新密码
     * @param mobileCode  国际代码
     * @param mobile      电话
     */
    @Override
    public void modifySubAccount(String subAcctId, String name, String newPassword, int mobileCode, String mobile) {
        // Optional fields are left out when empty; TextUtils.isEmpty is true for both null and "".
        // The phone pair is sent only when both parts are present, so code 0 with a non-empty
        // mobile sends neither interCode nor mobile.
        Map<String, String> params = new HashMap<>();
        params.put("id", subAcctId);
        params.put("login_token", EPassportSDK.getInstance().getToken(mModifySubAccountView.getFragmentActivity()));
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(newPassword)) {
            params.put("password", newPassword);
        }
        if (mobileCode != 0 && !TextUtils.isEmpty(mobile)) {
            params.put("interCode", String.valueOf(mobileCode));
            params.put("mobile", mobile);
        }
        modifySubAccount(params);
    }

    /**
     * 修改子账号
     *
     * @param subAcctId    子账号Id
     * @param subAcctLogin 子账号登录名
     * @param name         名字
     * @param newPassword  新密码
     * @param mobileCode   国际代码
     * @param mobile       电话
     */
    @Override
    public void modifySubAccount(String subAcctId, String subAcctLogin, String name, String newPassword, int
            mobileCode, String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("id", subAcctId);
        params.put("login_token", EPassportSDK.getInstance().getToken(mModifySubAccountView.getFragmentActivity()));
        // Same rules as the five-argument overload, with an optional login key added.
        if (!TextUtils.isEmpty(subAcctLogin)) {
            params.put("login", subAcctLogin);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(newPassword)) {
            params.put("password", newPassword);
        }
        if (mobileCode != 0 && !TextUtils.isEmpty(mobile)) {
            params.put("interCode", String.valueOf(mobileCode));
            params.put("mobile", mobile);
        }
        modifySubAccount(params);
    }

    /**
     * Common request path shared by every modify overload and by the verification retry below.
     */
    final void modifySubAccount(final Map<String, String> params) {
        mModifySubAccountView.showLoading();
        mSubscription.add(ApiHelper.getInstance().modifySub(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<IntResult>>>() {
                    @Override
                    public Observable<BizApiResponse<IntResult>> call(Throwable throwable) {
                        // Hidden before the verification hand-off because a retry goes through
                        // modifySubAccount again, which shows loading once more.
                        mModifySubAccountView.hideLoading();
                        // On a verification error, the request is retried with the verified params
                        return ErrorTransform.onErrorYodaVerification(mModifySubAccountView.getFragmentActivity(), throwable, params, new Action1<Map<String, String>>() {
                            @Override
                            public void call(Map<String, String> yodaParams) {
                                // Starts a new, separate request with the map it is given, added
                                // to the same composite and reporting through its own callbacks.
                                modifySubAccount(yodaParams);
                            }
                        });
                    }
                })
                .subscribe(new Action1<BizApiResponse>() {
                    @Override
                    public void call(BizApiResponse response) {
                        mModifySubAccountView.hideLoading();
                        mModifySubAccountView.onModifySubAccSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached when the observable returned from the error handler fails, or
                        // when the handler itself throws.
                        mModifySubAccountView.hideLoading();
                        mModifySubAccountView.onModifySubAccFailed(throwable);
                    }
                }));
    }
}
