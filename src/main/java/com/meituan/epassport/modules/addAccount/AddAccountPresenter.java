/*
 * Drives the add-account flow on the shared account login screen. doLoginWithAccount copies the
 * form into mAccountLoginMap and starts a PassportObservableLoader built from this presenter,
 * which supplies the stream through getObservable and implements the loader's callbacks. The
 * stream logs in, can retry through the captcha step, and opens SMS verification on code 2002. It
 * then stores the user through DataSourcePlugins and drops the response if storing fails. Success
 * and failure go to the account-add hook from EpassportPlugins.
 */
package com.meituan.epassport.modules.addAccount;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.PassportObservableLoader;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.CaptchaUtils;
import com.meituan.epassport.modules.login.AccountLoginContract;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.plugins.datasource.DataSourcePlugins;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;


/**
 * 同一页面 添加账号和账号登录界面用相同的逻辑
 */
public class AddAccountPresenter implements PassportObservableLoader.LoaderCallbacks<BizApiResponse<User>>, AccountLoginContract.Presenter {
    private AccountLoginContract.View mView;
    private Context mContext;
    /**
     * Parameters of the current attempt; the captcha retry and the SMS screen read it again, so it
     * must stay filled until the stream ends.
     */
    private Map<String, String> mAccountLoginMap = new HashMap<>();
    /**
     * Holds loader subscriptions so unSubscribe can cancel logins in flight.
     */
    private CompositeSubscription mSubscriptions;

    public AddAccountPresenter(AccountLoginContract.View view, Context context) {
        this.mView = view;
        this.mContext = context;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void doLoginWithAccount(AccountLoginInfo accountLoginInfo) {
        initLoginAccount(accountLoginInfo);
        // The loader may return null, and then nothing is tracked.
        Subscription s = PassportObservableLoader.newInstance(this).start();
        if (s != null) {
            mSubscriptions.add(s);
        }
    }

    @Override
    public void unSubscribe() {
        // clear() cancels current subscriptions but leaves the composite usable for the next
        // login, unlike unsubscribe().
        mSubscriptions.clear();
    }

    private void initLoginAccount(AccountLoginInfo accountLoginInfo) {
        // Clearing first drops keys from an earlier attempt, such as the captcha fields
        // CaptchaUtils adds.
        mAccountLoginMap.clear();
        mAccountLoginMap.put("login", accountLoginInfo.getLogin().toString());
        mAccountLoginMap.put("password", accountLoginInfo.getPassword().toString());
        // Values become strings by concatenation, so a part type of 1 is sent as "1".
        mAccountLoginMap.put("part_type", accountLoginInfo.getPartType() + "");
        mAccountLoginMap.put("part_key", accountLoginInfo.getPartKey() + "");
        mAccountLoginMap.put("remember_password", accountLoginInfo.getRememberPwd() + "");
    }

    final Observable<BizApiResponse<User>> loginWithAccount(String fingerprint, String deviceId) {
        // Fingerprint and device id go onto the shared global BizInitParams, not into the map.
        BizInitParams params =  AccountGlobal.INSTANCE.getAccountParams();
        params.setFingerPrint(fingerprint);
        params.setUuid(deviceId);
        return ApiHelper.getInstance().loginWithAccount(mAccountLoginMap);
    }

    final Observable<BizApiResponse<User>> onErrorSmsVerify(Throwable throwable) {
        if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;
            // 2002: the server asks for SMS verification
            if (serverException.code == 2002) {
                // Hides progress, opens SMS verification with the stored credentials and masked
                // mobile, then ends the stream empty, so onNext and the storage filter never run.
                mView.showProgress(false);
                mView.startSmsVerifyActivity(mAccountLoginMap.get("login"),
                        mAccountLoginMap.get("password"), serverException.getMaskMobile(),
                        mAccountLoginMap.get("part_key"),
                        AccountGlobal.INSTANCE.getOriginalBgSource() + "",
                        mAccountLoginMap.get("part_type")
                );
                return Observable.empty();
            }
        }
        // Any other error, including one that is not a ServerException, passes on unchanged.
        return Observable.error(throwable);
    }

    @Override
    public Observable getObservable() {
        // Errors from the first login and from its captcha retry both reach onErrorSmsVerify,
        // since that resume sits after the captcha one; the main-thread hops serve the view calls,
        // and the io hop keeps storage off the main thread.
        return ObservableUtil.appendParams((fingerprint, deviceId) ->
                        loginWithAccount(fingerprint, deviceId))
                .compose(RxTransformer.handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable ->
                        CaptchaUtils.CaptchaAccountLoginConfirm(mView, throwable, mAccountLoginMap))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> onErrorSmsVerify(throwable))
                .observeOn(Schedulers.io())
                .filter(response -> {
                    boolean success = DataSourcePlugins.getInstance().addAccount(response.getData());
                    if (!success) {
                        // filter runs on the io scheduler, so the toast is posted to the main
                        // looper.
                        final Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(() -> ToastUtil.show(mContext, "账号添加失败，请稍后再试."));
                    }
                    // Returning false swallows the response, so onNext is not called for it.
                    return success;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onNext(BizApiResponse<User> userBizApiResponse) {
        mView.showProgress(false);
        User user = userBizApiResponse.getData();
        // The cast relies on the presenter being built with a FragmentActivity, as
        // AddAccountActivity does.
        EpassportPlugins.getInstance().getEpassportAccountaddHook().onSuccess((FragmentActivity) mContext, user);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onSubscribe() {
        // Paired with showProgress(false) in onNext, onFailed, the captcha step and the SMS step.
        mView.showProgress(true);
    }

    @Override
    public void onFailed(Throwable throwable) {
        mView.showProgress(false);
        // BizErrorHelper shows the error on the view before the failure hook is told.
        BizErrorHelper.handleThrowable(mView, throwable);
        EpassportPlugins.getInstance().getEpassportAccountaddHook().onFailure((FragmentActivity) mContext, throwable);
    }
}
