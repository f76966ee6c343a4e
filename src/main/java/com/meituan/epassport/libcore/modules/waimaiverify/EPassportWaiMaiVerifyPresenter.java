/*
 * Runs the account, mobile and SMS-sending requests for a login verification screen and reports
 * each outcome to the view. Each public call builds a post map and hands it to a package-level
 * overload. That overload shows loading, sends the request on the IO thread and watches the result
 * on the main thread. It can replay itself when a verification step finishes, and it adds every
 * request to one shared subscription set that onDestroy clears.
 */
package com.meituan.epassport.libcore.modules.waimaiverify;

import com.meituan.epassport.libcore.modules.base.ErrorTransform;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.model.BizApiResponse;

import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;


public class EPassportWaiMaiVerifyPresenter implements IEPassportWaiMaiVerifyPresenter {

    private IEPassportWaiMaiVerifyView mWaiMaiVerifyView;
    /**
     * Holds every request started here, including those replayed after verification, so that one
     * unsubscribe can cancel them all.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    public EPassportWaiMaiVerifyPresenter(IEPassportWaiMaiVerifyView waiMaiVerifyView) {
        this.mWaiMaiVerifyView = waiMaiVerifyView;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onDestroy() {
        // In RxJava 1, once this set is unsubscribed, any later add unsubscribes the new request
        // at once, so a retry that fires after destroy does not reach the view.
        mSubscription.unsubscribe();
    }

    @Override
    public void accountLogin(String username, String password) {
        // Passes an empty country code, so account login without a code still goes through the
        // three-argument path.
        accountLogin("", username, password);
    }

    @Override
    public void accountLogin(String countryCode, String username, String password) {
        Map<String, String> postMap = AccountLoginInfo.createAccount(
                countryCode, username, password, true).createPostMap();
        accountLogin(postMap);
    }

    /**
     * The map is final and shared with the SMS retry below, which adds fields to this same
     * instance before it calls the method again.
     */
    final void accountLogin(final Map<String, String> postMap) {
        mWaiMaiVerifyView.showLoading();
        // subscribeOn puts the network call on the IO thread, and observeOn sends the later
        // handlers to the main thread. The error handlers, filters and subscriber all touch the
        // view or its activity, so they must run there.
        mSubscription.add(ApiHelper.getInstance().loginWithAccountV2(postMap)
                .compose(RxTransformer.<User>handleResumeResult())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    mWaiMaiVerifyView.hideLoading();

                    // The first error hook. If the Yoda step succeeds, its callback starts a new
                    // login with the map the callback supplies, not with postMap. Each retry adds
                    // a further subscription and shows loading again.
                    return ErrorTransform.onErrorYodaVerification(
                            mWaiMaiVerifyView.getFragmentActivity(),
                            throwable, postMap,
                            veriftMap -> accountLogin(veriftMap));
                })
                .onErrorResumeNext(throwable -> {
                    mWaiMaiVerifyView.hideLoading();

                    // Any error that the Observable from the Yoda hook emits arrives here. On SMS
                    // success the verification fields are merged into postMap, so the retry sends
                    // the original fields plus the new ones.
                    return ErrorTransform.onErrorSMSVerification(
                            mWaiMaiVerifyView.getFragmentActivity(),
                            throwable, postMap,
                            veriftMap -> {
                                // 短信验证码校验成功(开始重新登录)
                                postMap.putAll(veriftMap);
                                accountLogin(postMap);
                            });
                })
                .filter((BizApiResponse<User> dataBizApiResponse) ->
                        RxTransformer.filterWeakPassword(
                                mWaiMaiVerifyView, dataBizApiResponse,
                                (user) -> mWaiMaiVerifyView.onVerifySuccess(user)))
                .filter((BizApiResponse<User> dataBizApiResponse) ->
                        // 过滤敏感词
                        RxTransformer.filterSensitiveWords(
                                mWaiMaiVerifyView, dataBizApiResponse,
                                (user) -> mWaiMaiVerifyView.onVerifySuccess(user)))
                .subscribe(
                (BizApiResponse<User> userBizApiResponse) -> {
                    // 登录成功
                    mWaiMaiVerifyView.hideLoading();
                    // Only responses that pass both filters get here. A rejected response never
                    // reaches this handler, and the filter's own callback is the only route it has
                    // to onVerifySuccess.
                    User user = userBizApiResponse.getData();
                    mWaiMaiVerifyView.onVerifySuccess(user);
                },
                (Throwable throwable) -> {
                    // 登录失败
                    mWaiMaiVerifyView.hideLoading();
                    // Errors that both verification hooks pass on end up here, as does any failure
                    // of a retried request within its own chain.
                    mWaiMaiVerifyView.onVerifyFailed(throwable);
                }));
    }

    @Override
    public void mobileLogin(int countryCode, String mobile, String smsCode) {
        // The int country code and the SMS code go into the post map that loginWithMobile sends.
        Map<String, String> postMap = MobileLoginInfo.createMobile(countryCode, mobile, smsCode, true).createPostMap();
        mobileLogin(postMap);
    }

    final void mobileLogin(final Map<String, String> postMap) {
        mWaiMaiVerifyView.showLoading();
        // The chain matches account login step for step, and each retry calls mobileLogin again
        // with either the callback's map or the merged postMap.
        mSubscription.add(ApiHelper.getInstance().loginWithMobile(postMap)
                .compose(RxTransformer.<User>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    mWaiMaiVerifyView.hideLoading();

                    return ErrorTransform.onErrorYodaVerification(
                            mWaiMaiVerifyView.getFragmentActivity(),
                            throwable, postMap,
                            veriftMap -> mobileLogin(veriftMap));
                })
                .onErrorResumeNext(throwable -> {
                    mWaiMaiVerifyView.hideLoading();

                    return ErrorTransform.onErrorSMSVerification(
                            mWaiMaiVerifyView.getFragmentActivity(),
                            throwable, postMap,
                            veriftMap -> {
                                // 短信验证码校验成功(开始重新登录)
                                postMap.putAll(veriftMap);
                                mobileLogin(postMap);
                            });
                })
                .filter((BizApiResponse<User> dataBizApiResponse) ->
                        RxTransformer.filterWeakPassword(
                                mWaiMaiVerifyView, dataBizApiResponse,
                                (user) -> mWaiMaiVerifyView.onVerifySuccess(user)))
                .filter((BizApiResponse<User> dataBizApiResponse) ->
                        // 过滤敏感词
                        RxTransformer.filterSensitiveWords(
                                mWaiMaiVerifyView, dataBizApiResponse,
                                (user) -> mWaiMaiVerifyView.onVerifySuccess(user)))
                .subscribe(
                (BizApiResponse<User> userBizApiResponse) -> {
                    // 登录成功
                    mWaiMaiVerifyView.hideLoading();
                    // The response data is passed on as it stands, with no null check in this
                    // handler.
                    User user = userBizApiResponse.getData();
                    mWaiMaiVerifyView.onVerifySuccess(user);
                },
                (Throwable throwable) -> {
                    // 登录失败
                    mWaiMaiVerifyView.hideLoading();
                    mWaiMaiVerifyView.onVerifyFailed(throwable);
                }));
    }

    @Override
    public void sendSms(int countryCode, String mobile) {
        // Builds the post map with RetrieveInfo for the mobile number. That map is then sent to
        // sendMobileLoginSmsV2 to request a login SMS.
        Map<String, String> postMap = RetrieveInfo.createMobile(countryCode, mobile, true).createPostMap();
        sendSms(postMap);
    }

    /**
     * SMS sending uses only the Yoda error hook. It has no SMS-verification retry and no response
     * filters.
     */
    final void sendSms(final Map<String, String> postMap) {
        mWaiMaiVerifyView.showLoading();
        mSubscription.add(ApiHelper.getInstance().sendMobileLoginSmsV2(postMap)
                .compose(RxTransformer.<SendSmsResult>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    mWaiMaiVerifyView.hideLoading();

                    // After a successful Yoda step, the callback's map is sent again through
                    // sendSms.
                    return ErrorTransform.onErrorYodaVerification(
                            mWaiMaiVerifyView.getFragmentActivity(),
                            throwable, postMap,
                            veriftMap -> sendSms(veriftMap));
                })
                .subscribe(
                (BizApiResponse<SendSmsResult> userBizApiResponse) -> {
                    mWaiMaiVerifyView.hideLoading();
                    // The SendSmsResult data reaches the view only after loading has been hidden.
                    mWaiMaiVerifyView.onSmsSendSuccess(userBizApiResponse.getData());
                },
                (Throwable throwable) -> {
                    // 验证码发送失败
                    mWaiMaiVerifyView.hideLoading();
                    // Errors the Yoda hook does not resolve are reported here as a failed send.
                    mWaiMaiVerifyView.onSmsSendFailed(throwable);
                }));
    }

}
