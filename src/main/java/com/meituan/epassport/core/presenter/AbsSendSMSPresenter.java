/*
 * Sends an SMS verification-code request and, when the server asks for a slider check, hands off
 * to Yoda verification and then repeats the request with the codes it returns. getObservable()
 * obtains a fingerprint and uuid, writes them to the global account params and calls the
 * subclass's fetchData with retrieveCodeMap. Errors go to onErrorYodaVerification. There,
 * isNeedYoda builds a YodaMessage whose callback sets callFromYoda and calls execute(Map) with
 * request_code and response_code, re-running the same loader. The original stream then ends empty
 * instead of failing. callFromYoda makes the next onSubscribe skip the loading indicator once for
 * that repeat.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.IExecutor;
import com.meituan.epassport.core.PassportObservableLoader;
import com.meituan.epassport.core.basis.ControllerPresenter;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.error.ExceptionHandler;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.ObservableUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;


/**
 * 抽象短信发送Presenter
 */
public abstract class AbsSendSMSPresenter<T, U> implements IExecutor<U>, PassportObservableLoader.LoaderCallbacks<BizApiResponse<T>>, ControllerPresenter {

    /**
     * Passed to initInfo by execute(Map); this class itself never assigns it.
     */
    protected U info;
    /**
     * The map handed to the subclass's fetchData; Yoda codes are merged into it, and equal keys
     * are overwritten.
     */
    protected Map<String, String> retrieveCodeMap = new HashMap<>();
    protected ViewControllerOwner<T> owner;
    private final int event;
    private PassportObservableLoader<BizApiResponse<T>> sendLoader;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Set in the Yoda callback and reset by the next onSubscribe, so it covers exactly one
     * request.
     */
    private boolean callFromYoda;
    /**
     * Written by isNeedYoda and read right after by onErrorYodaVerification, so isNeedYoda must
     * run first.
     */
    private YodaVerificationProvider.YodaMessage mYodaMessage;

    public AbsSendSMSPresenter(ViewControllerOwner<T> owner, int event) {
        this.owner = owner;
        this.event = event;
        mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * 初始化发送短信参数
     *
     * @param info 参数
     */
    protected abstract void initInfo(U info);

    /**
     * 根据参数生成发送短信请求
     *
     * @param params 参数
     * @return Observable<BizApiResponse<T>>
     */
    protected abstract Observable<BizApiResponse<T>> fetchData(Map<String, String> params);


    /**
     * Stores the fingerprint and uuid on the shared params before delegating, so the subclass
     * request sees them.
     */
    final Observable<BizApiResponse<T>> fetchData(String finger, String uuid) {
        final BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
        accountParams.setFingerPrint(finger);
        accountParams.setUuid(uuid);
        return fetchData(retrieveCodeMap);
    }


    @Override
    public Observable<BizApiResponse<T>> getObservable() {
        // Errors that remain after handleResumeResult go to onErrorYodaVerification; any error it
        // re-emits reaches onFailed.
        return ObservableUtil.appendParams(
                new Func2<String, String, Observable<BizApiResponse<T>>>() {
                    @Override
                    public Observable<BizApiResponse<T>> call(String s, String s2) {
                        return fetchData(s, s2);
                    }
                }).compose(RxTransformer.<T>handleResumeResult()).onErrorResumeNext(
                new Func1<Throwable, Observable<BizApiResponse<T>>>() {
                    @Override
                    public Observable<BizApiResponse<T>> call(Throwable throwable) {
                        return onErrorYodaVerification(throwable);
                    }
                });
    }

    public Observable<BizApiResponse<T>> onErrorYodaVerification(Throwable throwable) {
        // Once the owner is gone the original error is re-emitted unchanged.
        if (!isAlive()) return Observable.error(throwable);
        if (throwable instanceof ServerException) {
            ServerException exception = (ServerException) throwable;
            // isNeedYoda also builds mYodaMessage as a side effect, which
            // YodaVerificationProvider.of uses below.
            if (isNeedYoda(exception)) {
                //吊起滑动认证
                try {
                    // Loading is hidden before the slider opens, because the repeated request does
                    // not show it again.
                    owner.dismissLoading();
                    YodaVerificationProvider.of(owner.getActivity(), mYodaMessage);
                    // 规避再次上抛错误
                    return Observable.empty();
                } catch (Exception e) {
                    // If launching verification fails, the original server error surfaces instead.
                    return Observable.error(throwable);
                }
            } else {
                return Observable.error(throwable);
            }
        } else {
            return Observable.error(throwable);
        }
    }

    private boolean isNeedYoda(ServerException exception) {
        YodaVerificationProvider.YodaMessage.Builder builder =
                YodaVerificationProvider.isNeedYoda(exception);
        // The provider inspects the exception and returns a builder saying whether verification is
        // needed.
        if (builder.isNeedYoda()) {
            builder.fun2(new Func2<String, String, Void>() {
                @Override
                public Void call(String s, String responseCode) {
                    // The flag is set before execute so that the repeat's onSubscribe sees it.
                    callFromYoda = true;
                    Map<String, String> params = new HashMap<>();
                    params.put("request_code", s);
                    params.put("response_code", responseCode);
                    // The map is never empty, so execute(Map) calls initInfo(info) again and
                    // merges both codes into retrieveCodeMap.
                    execute(params);
                    return null;
                }
            });
            mYodaMessage = builder.build();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onNext(BizApiResponse<T> tokenInfo) {
        if (!isAlive()) return;
        // Only a non-null response hides loading and delivers its data, not the wrapper, to the
        // owner.
        if (tokenInfo != null) {
            owner.dismissLoading();
            owner.onPostSuccess(tokenInfo.getData());
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        if (!isAlive()) return;
        owner.dismissLoading();
        EpassportException exception = ExceptionHandler.showUserError(owner, throwable);
        owner.onPostFailure(exception);
    }

    @Override
    public void onSubscribe() {
        // A normal send finds the flag false and shows loading. The Yoda repeat finds it true,
        // skips the indicator and resets it, so the following normal send shows loading again.
        if (!callFromYoda) {
            owner.showLoading();
        } else {
            callFromYoda = false;
        }
    }

    @Override
    public void unSubscribe() {
        // Cancels the pending sends and hides loading; clear() keeps the composite usable for
        // later execute calls.
        mCompositeSubscription.clear();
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

    @Override
    public void execute(Map<String, String> params) {
        // With null or empty params the stored map is reused as is; otherwise initInfo runs before
        // the params are merged.
        if (params != null && !params.isEmpty()) {
            initInfo(info);
            retrieveCodeMap.putAll(params);
        }
        execute();
    }

    @Override
    public void execute() {
        // The loader is created once and reused, including for Yoda repeats; non-null
        // subscriptions are tracked so they can be cancelled.
        if (sendLoader == null) {
            sendLoader = PassportObservableLoader.<BizApiResponse<T>>newInstance(this);
        }
        Subscription subscription = sendLoader.start();
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void execute(U info) {
        // Lets the subclass take in the new info before the request starts.
        initInfo(info);
        execute();
    }

    @Override
    public void onCompleted() {
    }
}
