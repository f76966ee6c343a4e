/*
 * Runs an account-and-password login as an Rx pipeline and reports each outcome to the view.
 * doLoginWithAccount copies the login info into a shared parameter map, resets an error envelope,
 * and hands this presenter to a PassportObservableLoader as its LoaderCallbacks. The pipeline
 * sends the map, then lets captcha handling and SMS verification (server code 2002) absorb errors,
 * then filters out weak-password responses. The view's behaviour mark selects the mode: 0 is an
 * ordinary login that saves account data, and 1 is behaviour verification, whose results go to the
 * verify-user plugin hook.
 */
package com.meituan.epassport.modules.login.presenter;

import android.support.v4.app.Fragment;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.PassportObservableLoader;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.CaptchaUtils;
import com.meituan.epassport.modules.login.AccountLoginContract;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.BizExceptionHandler;
import com.meituan.epassport.network.errorhanding.ErrorEnvelope;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.ObservableUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;


public class AccountLoginPresenter implements PassportObservableLoader.LoaderCallbacks<BizApiResponse<User>>,
        AccountLoginContract.Presenter {
    /**
     * Sent in place of the caller's part type when the behaviour mark is 1.
     */
    private static final String tmpPartType = "0";

    private AccountLoginContract.View mView;
    private CompositeSubscription mSubscriptions;
    private BaseSchedulerProvider mSchedulerProvider;
    private ErrorEnvelope mErrorEnvelope;
    /**
     * Reused across logins and cleared by initLoginAccount. onErrorSmsVerify later reads login,
     * password, part_key, dynamic_bg_source and part_type back from it, so it must stay filled
     * until the pipeline finishes.
     */
    private Map<String, String> mAccountLoginMap = new HashMap<>();
    private AccountLoginInfo mAccountLoginInfo;

    public AccountLoginPresenter(AccountLoginContract.View view, BaseSchedulerProvider baseSchedulerProvider) {
        mView = view;
        mSchedulerProvider = baseSchedulerProvider;
        // CompositeSubscription is a container of subscriptions; unSubscribe clears it, which stops every login
        // request still in flight.
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * 账号名密码登陆
     *
     * @param loginInfo 登陆参数，具体参数见{@link AccountLoginInfo}
     */
    @Override
    public void doLoginWithAccount(AccountLoginInfo loginInfo) {
        // The map must be built before the loader starts, because getObservable and its error
        // handlers read it.
        initLoginAccount(loginInfo);
        Subscription subscription = PassportObservableLoader
                .newInstance(this).start();
        // Only a non-null subscription is tracked, so unSubscribe can cancel it.
        if (subscription != null) {
            mSubscriptions.add(subscription);
        }
    }

    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    private void initLoginAccount(AccountLoginInfo accountLoginInfo) {
        mAccountLoginMap.clear();
        /*添加用户名和密码*/
        mAccountLoginMap.put("login", accountLoginInfo.getLogin().toString());
        mAccountLoginMap.put("password", accountLoginInfo.getPassword().toString());
        mAccountLoginMap.put("part_type", "" + accountLoginInfo.getPartType());
        // Mark 1 puts no part_key in the map, so in that mode onErrorSmsVerify passes null for it.
        if (mView.getBehaviorMark() == 1) {
            /* 行为验证时 part_type 传 0，并带上验证背景图来源 */
            mAccountLoginMap.put("part_type", tmpPartType);
            mAccountLoginMap.put("dynamic_bg_source", "" + AccountGlobal.INSTANCE.getVerifyBgsource());

        } else {
            /* 添加手机号或邮箱的掩码信息 */
            mAccountLoginMap.put("part_key", "" + accountLoginInfo.getPartKey());
            mAccountLoginMap.put("dynamic_bg_source", "");
        }
        /* 添加是否记住密码。 0，不记住；1，记住*/
        mAccountLoginMap.put("remember_password", "" + accountLoginInfo.getRememberPwd());
        mAccountLoginInfo = accountLoginInfo;
        // A new envelope is created for each login, so the code and message from an earlier
        // attempt are not carried over.
        mErrorEnvelope = new ErrorEnvelope();
    }

    public Observable<BizApiResponse<User>> loginWithAccount(String deviceFp, String uuid) {
        BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
        // The fingerprint and uuid supplied by ObservableUtil.appendParams are stored on the
        // global BizInitParams; the request itself receives only mAccountLoginMap.
        bizInitParams.setFingerPrint(deviceFp);
        bizInitParams.setUuid(uuid);
        return ApiHelper.getInstance().loginWithAccount(mAccountLoginMap);
    }

    final Observable<BizApiResponse<User>> onErrorSmsVerify(Throwable throwable) {
        if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;
            // 2002: 需要短信验证
            if (serverException.code == 2002) {
                mView.showProgress(false);
                if (mErrorEnvelope != null) {
                    mErrorEnvelope.setErrorCode(2002);
                    mErrorEnvelope.setComsumed(true);
                    mErrorEnvelope.setErrorMessage(throwable.getMessage());
                }
                // The SMS screen receives the same credentials and parameters this login sent,
                // read back from the map, together with the masked mobile number from the server
                // error.
                mView.startSmsVerifyActivity(mAccountLoginMap.get("login"),
                        mAccountLoginMap.get("password"),
                        serverException.getMaskMobile(),
                        mAccountLoginMap.get("part_key"),
                        mAccountLoginMap.get("dynamic_bg_source"),
                        mAccountLoginMap.get("part_type")
                );
                // An empty observable completes without emitting, so the 2002 error is consumed
                // and not passed downstream.
                return Observable.empty();
            }
        }
        return Observable.error(throwable);
    }

    final Boolean filerWeakPassword(BizApiResponse<User> bizApiResponse) {
        // 行为验证时不做弱密码过滤.
        if (mView.getBehaviorMark() == 1) {
            return true;
        }
        if (bizApiResponse != null) {
            if (bizApiResponse.isSuccess()) {
                // 登陆的过程, 返回的用户信息.需要保存的.
                if (mView.getBehaviorMark() == 0) {
                    mView.saveAccountInfo(bizApiResponse.getData());
                }

                // Returning false drops the response, so no login success is reported and the view
                // is sent to change its password instead.
                if (bizApiResponse.getData().isWeakPassword()) {
                    mView.showProgress(false);
                    mView.redirectToChangePwd(mView.getBehaviorMark());
                    return false;
                }
                return true;
            }
        }
        return true;
    }

    @Override
    public Observable getObservable() {
        // Order matters: captcha handling sees an error first, and only errors it re-emits reach
        // the SMS-verification handler, whose output is then weak-password filtered. Each handler
        // is moved to the main thread because it calls into the view.
        return ObservableUtil.appendParams((s, s1) -> loginWithAccount(s, s1))
                .compose(RxTransformer.handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> CaptchaUtils.CaptchaAccountLoginConfirm(mView, throwable, mAccountLoginMap,
                        mErrorEnvelope)
                )
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> onErrorSmsVerify(throwable))
                .filter(bizApiResponse -> filerWeakPassword(bizApiResponse));
    }

    @Override
    public void onNext(BizApiResponse<User> bizApiResponse) {
        mView.showProgress(false);
        User user = bizApiResponse.getData();
        // Mark 0 saves the account and password info and reports success. Mark 1 casts the view to
        // a support Fragment to reach its activity for the plugin hook, so the view must be a
        // Fragment in that mode. Any other mark does nothing.
        switch (mView.getBehaviorMark()) {
            case 0:
                mView.saveAccountInfo(bizApiResponse.getData());
                mView.savePwdInfo(mAccountLoginInfo);
                mView.loginSuccess(user);
                break;
            case 1:
                Fragment fragment = (Fragment) mView;
                EpassportPlugins.getInstance().getEpassportVerifyUserHook()
                        .onAccountVerifySuccess(fragment.getActivity(), user);
                break;
            default:
        }
    }

    @Override
    public void onCompleted() {
       /* empty body*/
    }

    @Override
    public void onFailed(Throwable throwable) {
        mView.showProgress(false);
        BizErrorHelper.handleThrowable(mView, throwable, mView.getBehaviorMark());
        switch (mView.getBehaviorMark()) {
            case 0:
                // In an ordinary login the error is converted to a BizApiException so its code and
                // display message can fill the envelope, which is uploaded through the view before
                // loginFailure is called.
                BizApiException bizApiException = BizExceptionHandler.handleException(throwable);
                if (mErrorEnvelope != null) {
                    mErrorEnvelope.setErrorMessage(throwable.getMessage());
                }
                handleErrorEnvelope(bizApiException);
                mView.loginFailure(throwable);
                break;
            case 1:
                Fragment fragment = (Fragment) mView;
                EpassportPlugins.getInstance().getEpassportVerifyUserHook()
                        .onAccountVerifyFailure(fragment.getActivity(), throwable);
                break;
            default:
        }
    }

    private void handleErrorEnvelope(BizApiException bizApiException) {
        // The envelope is created in initLoginAccount, so it is null only if no login has been
        // started.
        if (mErrorEnvelope == null) {
            return;
        }
        mErrorEnvelope.setErrorCode(bizApiException.getCode());
        mErrorEnvelope.setErrorMessage(bizApiException.getShowMessage());
        mErrorEnvelope.setErrorClass(AccountLoginPresenter.class);
        mView.uploadErrorEnvelope(mErrorEnvelope);
    }

    @Override
    public void onSubscribe() {
        mView.showProgress(true);
    }
}
