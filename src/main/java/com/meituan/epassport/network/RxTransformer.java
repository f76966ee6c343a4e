/*
 * Turns BizApiResponse envelopes into either a data emission or a ServerException error, and pulls
 * captcha, masked mobile and request code details out of a response's error block. handleResult
 * unwraps to the payload. handleResumeResult keeps the whole envelope and enriches the exception
 * so captcha resume code can read the token. The two filter methods inspect a User response and
 * return false when they have taken over the flow by showing a dialog, whose result later reaches
 * the given onNext.
 */
package com.meituan.epassport.network;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.component.SensetiveModifyFragment;
import com.meituan.epassport.component.WeakPasswordFragment;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.error.DialogFragmentProvider;
import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.libcore.ui.IView;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.LifecycleUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;


public class RxTransformer {
    /**
     * Each response is flatMapped. Success emits getData() once and completes, and failure becomes
     * an error with the response's code and message, so downstream sees only payloads or
     * ServerException.
     */
    public static <T> Observable.Transformer<BizApiResponse<T>, T> handleResult() {
        return new Observable.Transformer<BizApiResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<BizApiResponse<T>> data) {
                return data.flatMap(new Func1<BizApiResponse<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(BizApiResponse<T> tBizApiResponse) {
                        if (tBizApiResponse.isSuccess()) {
                            return createData(tBizApiResponse.getData());
                        } else {

                            return Observable.error(new ServerException(tBizApiResponse.getErrorCode(), tBizApiResponse.getErrorMsg("")));
                        }
                    }
                });
            }
        };
    }

    /**
     * Unlike handleResult, success passes the envelope itself through, so subscribers still see
     * the fields beside the data.
     */
    public static <T> Observable.Transformer<BizApiResponse<T>, BizApiResponse<T>> handleResumeResult() {
        return new Observable.Transformer<BizApiResponse<T>, BizApiResponse<T>>() {
            @Override
            public Observable<BizApiResponse<T>> call(Observable<BizApiResponse<T>> data) {
                return data.flatMap(new Func1<BizApiResponse<T>, Observable<BizApiResponse<T>>>() {
                    @Override
                    public Observable<BizApiResponse<T>> call(BizApiResponse<T> bizApiResponse) {
                        if (bizApiResponse.isSuccess()) {
                            return createData(bizApiResponse);
                        } else {
                            // The error block may be null, and each helper below guards against
                            // that before reading it.
                            BizApiResponse.Error error = bizApiResponse.getError();
                            ServerException e = new ServerException(bizApiResponse.getErrorCode(), bizApiResponse.getErrorMsg(""));
                            e.setCaptchaToken(getCaptchaToken(error));
                            e.setMaskMobile(getMaskMobile(error));
                            e.setRequestCode(getRequestCode(error));
                            return Observable.error(e);
                        }
                    }
                });
            }
        };
    }

    /**
     * Returns the block's token as it is, with no empty check, unlike the two helpers below.
     */
    static String getCaptchaToken(BizApiResponse.Error error) {
        if (error != null) {
            return error.getCaptchaToken();
        }
        return "";
    }

    /**
     * Prefers the top-level mask mobile and falls back to the nested verifyTO value when it is
     * null or empty, then to an empty string. For example, a blank top-level value with verifyTO
     * holding a value yields the nested one.
     */
    static String getMaskMobile(BizApiResponse.Error error) {
        if (error != null) {
            if (!TextUtils.isEmpty(error.getMaskMobile())) {
                return error.getMaskMobile();
            } else if (error.getVerifyTO() != null && !TextUtils.isEmpty(error.getVerifyTO().getMaskMobile())) {
                return error.getVerifyTO().getMaskMobile();
            }
        }
        return "";
    }

    /**
     * Same precedence as getMaskMobile, but the nested field is read through getVerifyRequestCode.
     */
    static String getRequestCode(BizApiResponse.Error error) {
        if (error != null) {
            if (!TextUtils.isEmpty(error.getRequestCode())) {
                return error.getRequestCode();
            } else if (error.getVerifyTO() != null && !TextUtils.isEmpty(error.getVerifyTO().getVerifyRequestCode())) {
                return error.getVerifyTO().getVerifyRequestCode();
            }
        }
        return "";
    }

    /**
     * Wraps one value in a cold Observable that emits it on each subscription and then completes.
     * A null value is emitted as null.
     */
    static <T> Observable<T> createData(final T t) {

        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // An exception thrown from the subscriber's onNext or onCompleted is routed to its
                // onError instead of escaping.
                try {

                    subscriber.onNext(t);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 过滤弱密码
     */
    public static boolean filterWeakPassword(IView view, BizApiResponse<User> response, final Action1<User> onNext) {
        // With no view, or with its activity finishing, the method returns false, so the caller
        // stops in that case too.
        if (view != null && !LifecycleUtils.isActivityFinish(view.getFragmentActivity())) {
            boolean isWeak = response != null && response.isSuccess() && response.getData().isWeakPassword();
            // On a weak password the loading indicator is hidden and the user saved before
            // WeakPasswordFragment is shown. The fragment's onChanged result, cast to User, is
            // what reaches onNext.
            if (isWeak) {
                view.hideLoading();
                StoreDelegate.saveUserInfo(view.getFragmentActivity(), response.getData());
                try {
                    DialogFragmentProvider.of(view.getFragmentActivity().getSupportFragmentManager(),
                            WeakPasswordFragment.class,
                            new SimpleDialogFragment.DialogListener() {
                                @Override
                                public void onChanged(Object data) {
                                    onNext.call((User) data);
                                }
                            }, null);
                    // Returning false tells the caller the dialog now drives the flow. If the
                    // dialog cannot be created, true lets the caller continue as for a strong
                    // password.
                    return false;
                } catch (EpassportException e) {
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 过滤敏感词
     */
    public static boolean filterSensitiveWords(IView view, BizApiResponse<User> response, final Action1<User> onNext) {
        if (view != null && !LifecycleUtils.isActivityFinish(view.getFragmentActivity())) {
            if (response != null) {
                User user = response.getData();
                if (user != null) {
                    // Any one of the three flags equal to 1 counts as sensitive, and other values
                    // such as 0 do not.
                    boolean isSensitive = user.getContactSensitive() == 1 ||
                            user.getLoginSensitive() == 1 ||
                            user.getNameSensitive() == 1;
                    if (isSensitive) {
                        view.hideLoading();
                        StoreDelegate.saveUserInfo(view.getFragmentActivity(), user);
                        // The user travels to SensetiveModifyFragment in a Bundle under the key
                        // "user", which requires User to be Serializable.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user", user);
                        // Unlike filterWeakPassword, a failure to show this dialog is only
                        // printed, and false is still returned.
                        try {
                            DialogFragmentProvider.of(view.getFragmentActivity().getSupportFragmentManager(),
                                    SensetiveModifyFragment.class,
                                    new SimpleDialogFragment.DialogListener() {
                                        @Override
                                        public void onChanged(Object data) {
                                            onNext.call((User) data);
                                        }
                                    }, bundle);
                        } catch (EpassportException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                    // True is returned when a user has no flag set, and also when the response or
                    // its data is null.
                    return true;
                }
            }
            return true;
        }
        return false;
    }
}
