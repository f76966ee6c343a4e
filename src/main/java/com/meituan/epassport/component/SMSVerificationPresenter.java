/*
 * Sends the SMS verification code used by the password flows, and handles a picture-captcha
 * challenge along the way. sendSMScode rebuilds the stored parameter map through initSMSInfo and
 * then calls execute. execute posts the request on the io scheduler and hands results to the
 * ViewControllerOwner on the main thread. When a server error calls for a captcha,
 * onErrorCaptchaVerification shows the captcha dialog and swallows the error. The dialog callback
 * then calls execute again with the captcha token and code added to the same stored parameters.
 * Every request is kept in one CompositeSubscription that unSubscribe clears, and onDestroy drops
 * the owner reference.
 */
package com.meituan.epassport.component;

import android.text.TextUtils;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.ControllerPresenter;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.error.ExceptionHandler;
import com.meituan.epassport.core.error.PicCaptchaProvider;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;


/**
 * 短信验证码，密码相关公用逻辑
 */
public class SMSVerificationPresenter implements ControllerPresenter {

    /**
     * Receives loading, success and failure callbacks; it is set to null by onDestroy.
     */
    private ViewControllerOwner<PhoneResult> owner;

    /**
     * 暂存发送短信的参数
     */
    private HashMap<String, String> mSMSPassword = new HashMap<>();
    /**
     * Built by isNeedCaptcha just before onErrorCaptchaVerification passes it to the captcha
     * dialog.
     */
    private PicCaptchaProvider.CaptchaMessage mCaptchaMessage;
    /**
     * Holds every request started by execute, including captcha retries, so unSubscribe can cancel
     * them all at once.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();


    public SMSVerificationPresenter(ViewControllerOwner<PhoneResult> owner) {
        this.owner = owner;
    }

    /**
     * 初始化短信发送后续交互的信息
     */
    public void initSMSInfo(String mobile, String partKey, String partType, String dynamicSource) {
        // Clearing first keeps keys from an earlier call from leaking into this one. Blank
        // arguments are left out rather than sent empty.
        mSMSPassword.clear();
        if (!TextUtils.isEmpty(mobile)) {
            mSMSPassword.put("login", mobile);
        }
        // 动态口令 verify_event=8
        mSMSPassword.put("verify_event", "8");
        if (!TextUtils.isEmpty(dynamicSource)) {
            mSMSPassword.put("dynamic_bg_source", dynamicSource);
        }
        if (!TextUtils.isEmpty(partKey)) {
            mSMSPassword.put("part_key", partKey);
        }
        if (!TextUtils.isEmpty(partType)) {
            mSMSPassword.put("part_type", partType);
        }
    }

    /**
     * 发送短信验证码
     */
    public void sendSMScode(String mobile, String partKey, String partType, String dynamicSource) {
        // The map must be filled before execute runs, because execute always merges mSMSPassword
        // into the request.
        initSMSInfo(mobile, partKey, partType, dynamicSource);
        execute(mSMSPassword);
    }

    /**
     * 发送短信请求
     * params 为额外的请求参数
     */
    private void execute(Map<String, String> params) {
        // A fresh map per call keeps the captcha fields of one retry out of the shared
        // mSMSPassword.
        Map<String, String> smsParams = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            smsParams.putAll(params);
        }
        // Stored values are copied last, so on a key clash they override the extra params. The
        // captcha keys never clash with the stored keys.
        smsParams.putAll(mSMSPassword);

        // Errors pass through onErrorResumeNext before the subscriber sees them. For a captcha
        // error the stream becomes empty and completes, so neither onError nor onNext runs.
        Subscription subscription = ApiHelper.getInstance().sendSmsForPassword(smsParams).compose(RxTransformer.<PhoneResult>handleResumeResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(() -> {
            owner.showLoading();
        }).onErrorResumeNext(tthrowable -> {
            return onErrorCaptchaVerification(tthrowable);
        }).subscribe(new Subscriber<BizApiResponse<PhoneResult>>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                // The screen may have closed while the request was in flight; the callback then
                // does nothing.
                if (!isAlive()) {
                    return;
                }
                owner.dismissLoading();
                // ExceptionHandler shows the message to the user, and the wrapped exception it
                // returns goes to the owner's failure callback.
                EpassportException epassportException = ExceptionHandler.showUserError(owner, e);
                owner.onPostFailure(epassportException);
            }

            @Override
            public void onNext(BizApiResponse<PhoneResult> result) {
                if (!isAlive()) {
                    return;
                }
                owner.dismissLoading();
                // Only result == 1 counts as success. Any other value just hides the loading
                // indicator and reports nothing.
                if (result != null && result.getData() != null && result.getData().result == 1) {
                    owner.onPostSuccess(result.getData());
                }
            }
        });
        // Added only after subscribe returns, so unSubscribe can cancel it later.
        mSubscriptions.add(subscription);
    }

    /**
     * 判断是否需要图片验证码，需要时构建验证码消息
     *
     * @param ex ServerException
     * @return 是否是需要验证验证码的类型
     */
    private boolean isNeedCaptcha(ServerException ex) {
        // PicCaptchaProvider decides from the exception whether a captcha is required. Without
        // one, no message is built and mCaptchaMessage keeps its old value.
        PicCaptchaProvider.CaptchaMessage.Builder builder = PicCaptchaProvider.isNeeded(ex);
        if (!builder.isNeeded()) {
            return false;
        }
        builder.token(ex.getCaptchaToken());
        builder.event(8);
        // Runs when the user submits the captcha. It resends the SMS request with the token and
        // the typed code, and the stored phone parameters are merged back in by execute.
        builder.function(s -> {
            Map<String, String> params = new HashMap<>();
            params.put("captcha_v_token", builder.getToken());
            params.put("captcha_code", s);
            execute(params);
            return null;
        });
        mCaptchaMessage = builder.build();
        return true;
    }

    final Observable<BizApiResponse<PhoneResult>> onErrorCaptchaVerification(Throwable throwable) {
        // Errors are passed through unchanged when the owner is gone or the error is not a
        // ServerException, so the subscriber's onError handles them.
        if (!isAlive()) {
            return Observable.error(throwable);
        }
        if (!(throwable instanceof ServerException)) {
            return Observable.error(throwable);
        }
        ServerException ex = (ServerException) throwable;
        boolean captcha = isNeedCaptcha(ex);
        if (!captcha) {

            return Observable.error(ex);
        }
        //弹出验证码
        PicCaptchaProvider.of(owner.getOwnerFragmentManager(), mCaptchaMessage);
        // Loading is hidden here because the empty stream that follows never reaches the
        // subscriber's dismissLoading calls.
        owner.dismissLoading();
        return Observable.empty();
    }

    @Override
    public boolean isAlive() {
        return Utils.isAlive(owner);
    }

    @Override
    public void onDestroy() {
        owner = null;
    }

    @Override
    public void unSubscribe() {
        // Cancels every pending request but keeps the composite usable for later calls.
        mSubscriptions.clear();
        owner.dismissLoading();
    }

}
