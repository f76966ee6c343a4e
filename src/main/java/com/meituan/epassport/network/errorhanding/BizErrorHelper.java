/*
 * Turns errors from account requests into user feedback and drives a captcha retry loop.
 * handleThrowable and getErrorMsg branch on ServerException codes to choose a dialog, a toast or a
 * message. The two captchaErrorResume overloads recognise captcha codes, show a captcha dialog and
 * re-run the request with the entered captcha. A further captcha error from that retry re-enters
 * the same method, so the loop repeats until the request succeeds, fails some other way, or the
 * user submits nothing.
 */
package com.meituan.epassport.network.errorhanding;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.EpassportPrint;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;


public class BizErrorHelper {
    /**
     * Scene 0 is passed, so the 1001-specific toast below never applies through this overload.
     */
    public static void handleThrowable(BaseView templateView, Throwable throwable) {
        handleThrowable(templateView, throwable, 0);
    }

    /**
     * Codes 1006 and 2015 show an error dialog with a service-contact string, and 1007 shows the
     * phone-binding dialog. Code 1001 in scene 1 toasts a fixed string, and any other code toasts
     * the server's message. A throwable that is not a ServerException gets a generic network
     * toast.
     */
    public static void handleThrowable(BaseView templateView, Throwable throwable, int scene) {
        if (throwable != null) {
            if (throwable instanceof ServerException) {
                ServerException serverException = (ServerException) throwable;
                if (1006 == serverException.code) {
                    templateView.showErrorDialog(serverException.getErrorMsg(), R.string.weak_pwd_call_service_to_unlock);
                } else if (1007 == serverException.code) {
                    //此错误展示统一处理（弹窗）
                    templateView.showPhoneNoBindDialog();
                } else if (2015 == serverException.code) {
                    templateView.showErrorDialog(serverException.getErrorMsg(), R.string.account_risk_call_service_to_unlock);
                } else if (1001 == serverException.code &&(scene == 1)) {
                    templateView.showToast(R.string.verify_account_error_erp);
                } else {
                    templateView.showToast(serverException.getErrorMsg());
                }
            } else {
                templateView.showToast(R.string.network_unavailable_please_check);
            }
        } else {
            // With a null throwable nothing is shown unless the view reports no connection.
            if (!templateView.isConnected()) {
                templateView.showToast(R.string.network_unavailable);
            }
        }
        // Runs on every path, including a null throwable.
        EpassportPrint.e("Throwable", "Throwable", throwable);
    }

    /**
     * Mirrors the code checks in handleThrowable but returns text. Codes 1006, 1007 and 2015 get
     * the constant literal, other server codes pass getErrorMsg through, and every other throwable
     * ends at the final return.
     */
    public static String getErrorMsg(Context context, Throwable throwable) {
        if (throwable != null) {
            if (throwable instanceof ServerException) {
                ServerException serverException = (ServerException) throwable;
                if (1006 == serverException.code) {
                    return "";
                } else if (1007 == serverException.code) {
                    return "";
                } else if (2015 == serverException.code) {
                    return "";
                } else {
                    return serverException.getErrorMsg();
                }
            }
        } else {
            if (!AccountUtils.isConnected(context)) {
                return "";
            }
        }
        return "";
    }

    /**
     * Intended for onErrorResumeNext. Anything other than a ServerException with code 2001, 2003
     * or 2004 is re-emitted unchanged as an error.
     */
    public static <T> Observable<T> captchaErrorResume(final BaseView baseView, Throwable throwable, final int verifyEvent, final Func2<String, String, Observable<T>> func) {
        if (throwable instanceof ServerException) {
            final ServerException exception = (ServerException) throwable;
            if (exception.code == 2001 || exception.code == 2004 || exception.code == 2003) {
                int desId;
                // Code 2001 gets the safety-verify prompt, and 2003 and 2004 get the captcha-error
                // prompt.
                if (exception.code == 2001) {
                    desId = R.string.biz_account_safety_verify_click;
                } else {
                    desId = R.string.biz_passport_captcha_error;
                }
                baseView.showCaptchaDialogFragment(desId, verifyEvent, exception.getCaptchaToken());
                // Each captcha the view emits runs func with that captcha and the token of the
                // exception that opened the dialog.
                return baseView.getCaptchaObservable().flatMap(new Func1<String, Observable<? extends T>>() {
                    @Override
                    public Observable<? extends T> call(String captcha) {
                        // A null or empty entry ends this branch with no items and no error, which
                        // downstream sees as plain completion.
                        if (captcha == null || captcha.length() == 0) {
                            return Observable.empty();
                        } else {
                            return func.call(captcha, exception.getCaptchaToken()).onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
                                @Override
                                public Observable<? extends T> call(Throwable throwable) {
                                    // A retry that fails with another captcha code opens a fresh
                                    // dialog using the new exception's token. Any other error
                                    // passes through unchanged at that level.
                                    return captchaErrorResume(baseView, throwable, verifyEvent, func);
                                }
                            });
                        }
                    }
                });
            }
        }
        return Observable.error(throwable);
    }

    /**
     * Same flow without a BaseView: the dialog is created here and added to the activity. A
     * context that is not a FragmentActivity lets the error pass through.
     */
    public static <T> Observable<T> captchaErrorResume(Throwable throwable, Context context, final int verifyEvent, final Func2<String, String, Observable<T>> func) {
        if (throwable instanceof ServerException && context instanceof FragmentActivity) {
            final ServerException exception = (ServerException) throwable;
            final FragmentActivity activity = (FragmentActivity) context;
            if (exception.code == 2001 || exception.code == 2004 || exception.code == 2003) {
                int desId;
                // Maps the same codes as the other overload. The default label shares the 2001
                // prompt but is not reached, since only 2001, 2003 and 2004 get here.
                switch (exception.code) {
                    case 2003:
                    case 2004:
                        desId = R.string.biz_passport_captcha_error;
                        break;
                    case 2001:
                    default:
                        desId = R.string.biz_account_safety_verify_click;
                }
                CaptchaDialogFragment dialogFragment = CaptchaDialogFragment.getInstance(desId, verifyEvent, exception.getCaptchaToken());
                // commitAllowingStateLoss lets the add proceed even after the activity has saved
                // its state, where commit would throw.
                activity.getSupportFragmentManager().beginTransaction().add(dialogFragment, "captcha").commitAllowingStateLoss();
                return dialogFragment.captchaObservable().flatMap(new Func1<String, Observable<? extends T>>() {
                    @Override
                    public Observable<? extends T> call(String captcha) {
                        if (TextUtils.isEmpty(captcha)) {
                            return Observable.empty();
                        } else {
                            return func.call(captcha, exception.getCaptchaToken()).onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
                                @Override
                                public Observable<? extends T> call(Throwable throwable) {
                                    // The activity is passed on, so later rounds still pass the
                                    // FragmentActivity check.
                                    return captchaErrorResume(throwable, activity, verifyEvent, func);
                                }
                            });
                        }
                    }
                });
            }
        }
        return Observable.error(throwable);
    }

}
