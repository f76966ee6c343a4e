/*
 * Runs the account login, mobile login and login SMS-code requests for a login screen and reports
 * each result back to the view. Each public entry point returns early if the view's activity is
 * finishing, builds a POST parameter map from a model object, and passes it to a worker. The
 * worker shows loading, calls ApiHelper on an IO thread, and delivers results on the main thread.
 * On verification errors the worker hands off to ErrorTransform, whose callback reruns the same
 * worker with new parameters. Every request subscription lands in one CompositeSubscription that
 * onDestroy cancels.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.libcore.modules.base.ErrorTransform;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.LifecycleUtils;

import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;


/**
 * Desc 登录presenter实现类
 */

public class EPassportLoginPresenter implements IEPassportLoginPresenter {

    /**
     * Always non-null, because the constructor rejects null; every callback dereferences it
     * without checking.
     */
    private IEPassportLoginView mLoginView;
    /**
     * Holds every request subscription, including the new ones that verification retries create,
     * so onDestroy can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public EPassportLoginPresenter(IEPassportLoginView loginView) {
        if (loginView == null) {
            throw new NullPointerException("IEPassportLoginView is null");
        }
        mLoginView = loginView;
    }

    @Override
    public void accountLogin(final String accountName, final String password, final String captcha, final int loginType) {
        // The worker touches the view and its activity both immediately and in later callbacks, so
        // no request is started for a screen that is finishing.
        if (LifecycleUtils.isActivityFinish(mLoginView.getFragmentActivity())) {
            return;
        }

        // The model object is kept as well as its map, because the private worker needs it to save
        // the account to history after a successful login.
        final AccountLoginInfo accountLoginInfo = AccountLoginInfo.createAccount(accountName, password, captcha, loginType, false);
        final Map<String, String> postParams = accountLoginInfo.createPostMap();
        accountLogin(accountLoginInfo, postParams);
    }

    @Override
    public void mobileLogin(final int areaCode, final String mobileNumber, final String verifyCode) {
        if (LifecycleUtils.isActivityFinish(mLoginView.getFragmentActivity())) {
            return;
        }

        final MobileLoginInfo loginInfo =
                MobileLoginInfo.createMobile(areaCode, mobileNumber, verifyCode, false);
        final Map<String, String> postParams = loginInfo.createPostMap();
        mobileLogin(postParams);
    }

    /**
     * Package-visible and final rather than private so the verification callback below can call it
     * again; each call shows loading and adds a new subscription.
     */
    final void mobileLogin(final Map<String, String> postParams) {
        mLoginView.showLoading();
        mCompositeSubscription.add(
                ApiHelper
                        .getInstance()
                        .loginWithMobile(postParams)
                        .compose(RxTransformer.handleResumeResult())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new Func1() {
                            // Loading is hidden before handing off because ErrorTransform may
                            // start its own verification flow. Whatever Observable it returns
                            // replaces the failed stream, so an error it passes on reaches the
                            // onError action below.
                            @Override
                            public Object call(Object throwable) {
                                mLoginView.hideLoading();
                                return ErrorTransform.onErrorYodaVerification(mLoginView.getFragmentActivity(), (Throwable) throwable, postParams, new Action1() {
                                    @Override
                                    public void call(Object params) {
                                        // Retries with the map that the verification step
                                        // supplies, which may differ from the original postParams;
                                        // this is a fresh request, not a resubscription.
                                        mobileLogin((Map<String, String>) params);
                                    }
                                });
                            }
                        })
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object response) {
                                // The response data is cast to User and stored before
                                // onLoginSuccess, so the view is notified only after the user info
                                // has been saved.
                                BizApiResponse userBizApiResponse = (BizApiResponse) response;
                                mLoginView.hideLoading();
                                StoreDelegate.saveUserInfo(mLoginView.getFragmentActivity(), (User) userBizApiResponse.getData());
                                mLoginView.onLoginSuccess((User) userBizApiResponse.getData());
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object throwable) {
                                // Reached by network errors that the verification handler did not
                                // turn into a new stream, and by errors it passes on.
                                mLoginView.hideLoading();
                                mLoginView.onLoginFailed((Throwable) throwable);
                            }
                        })
        );
    }

    @Override
    public void sendSmsCode(final int areaCode, final String mobileNumber) {
        if (LifecycleUtils.isActivityFinish(mLoginView.getFragmentActivity())) {
            return;
        }
        final RetrieveInfo info = RetrieveInfo.createMobile(areaCode, mobileNumber, false);
        final Map<String, String> postParams = info.createPostMap();
        sendSmsCode(postParams);
    }

    /**
     * Same pipeline as the mobile login worker, but success only notifies the view and nothing is
     * stored.
     */
    final void sendSmsCode(final Map<String, String> postParams) {
        mLoginView.showLoading();
        mCompositeSubscription.add(
                ApiHelper
                        .getInstance()
                        .sendMobileLoginSmsV2(postParams)
                        .compose(RxTransformer.handleResumeResult())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new Func1() {
                            @Override
                            public Object call(Object throwable) {
                                mLoginView.hideLoading();
                                return ErrorTransform.onErrorYodaVerification(mLoginView.getFragmentActivity(), (Throwable) throwable, postParams, new Action1() {
                                    @Override
                                    public void call(Object params) {
                                        // Reruns the SMS request with the parameters returned
                                        // after verification, adding another subscription.
                                        sendSmsCode((Map<String, String>) params);
                                    }
                                });
                            }
                        })
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object response) {
                                mLoginView.hideLoading();
                                mLoginView.onSendSmsSuccess();
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object throwable) {
                                mLoginView.hideLoading();
                                mLoginView.onSendSmsFailed((Throwable) throwable);
                            }
                        })
        );
    }

    /**
     * Unlike the other two workers, this one chains two error handlers and two filters, and on
     * success it also saves account history using loginInfo.
     */
    private void accountLogin(final AccountLoginInfo loginInfo, final Map<String, String> postParams) {
        mLoginView.showLoading();
        mCompositeSubscription.add(
                ApiHelper
                        .getInstance()
                        .loginWithAccountV2(postParams)
                        .compose(RxTransformer.handleResumeResult())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new Func1() {
                            @Override
                            public Object call(Object throwable) {
                                mLoginView.hideLoading();
                                return ErrorTransform.onErrorYodaVerification(mLoginView.getFragmentActivity(), (Throwable) throwable, postParams, new Action1() {
                                    @Override
                                    public void call(Object params) {
                                        accountLogin(loginInfo, (Map<String, String>) params);
                                    }
                                });
                            }
                        })
                        .onErrorResumeNext(new Func1() {
                            // Sees only errors that survive the Yoda handler's returned stream.
                            // The extra parameters are merged into the same postParams map, so the
                            // retry sends the original fields plus the new ones, and a key present
                            // in both takes the new value.
                            @Override
                            public Object call(Object throwable) {
                                mLoginView.hideLoading();
                                return ErrorTransform.onErrorSMSVerification(mLoginView.getFragmentActivity(), (Throwable) throwable, postParams, new Action1() {
                                    @Override
                                    public void call(Object extraParams) {
                                        postParams.putAll((Map<String, String>) extraParams);
                                        accountLogin(loginInfo, postParams);
                                    }
                                });
                            }
                        })
                        .filter(new Func1() {
                            // A false result drops the response, so the subscriber never runs and
                            // neither the user info nor the history is saved. The callback lets
                            // the helper report the user to the view itself when it handles the
                            // case.
                            @Override
                            public Object call(Object response) {
                                return RxTransformer.filterWeakPassword(mLoginView, (BizApiResponse) response, new Action1() {
                                    @Override
                                    public void call(Object user) {
                                        mLoginView.onLoginSuccess((User) user);
                                    }
                                });
                            }
                        })
                        .filter(new Func1() {
                            // Runs only on responses that passed the weak-password filter; a false
                            // result here also skips the subscriber's saving steps.
                            @Override
                            public Object call(Object response) {
                                return RxTransformer.filterSensitiveWords(mLoginView, (BizApiResponse) response, new Action1() {
                                    @Override
                                    public void call(Object user) {
                                        mLoginView.onLoginSuccess((User) user);
                                    }
                                });
                            }
                        })
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object response) {
                                // Order on success: hide loading, store the user, save the account
                                // and password history from the original loginInfo, then notify
                                // the view.
                                BizApiResponse userBizApiResponse = (BizApiResponse) response;
                                mLoginView.hideLoading();
                                StoreDelegate.saveUserInfo(mLoginView.getFragmentActivity(), (User) userBizApiResponse.getData());
                                BizPersistUtil.saveAccountAndPwdToHistory(mLoginView.getFragmentActivity(), loginInfo);
                                mLoginView.onLoginSuccess((User) userBizApiResponse.getData());
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object throwable) {
                                mLoginView.hideLoading();
                                mLoginView.onLoginFailed((Throwable) throwable);
                            }
                        })
        );
    }

    @Override
    public void onDestroy() {
        // Cancels all pending requests so their callbacks never reach a destroyed view. In RxJava
        // 1, anything added to a CompositeSubscription after it is unsubscribed is unsubscribed at
        // once, so this presenter cannot run further requests.
        mCompositeSubscription.unsubscribe();
    }

    /**
     * Intentionally a no-op: pausing does not cancel in-flight requests; only onDestroy does.
     */
    @Override
    public void onPause() {

    }

    /**
     * Also a no-op, so hiding the fragment leaves pending requests and their view callbacks
     * running.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

    }
}
