/*
 * Builds the error-resume step for account login when the server asks for a captcha. Both
 * overloads hide the progress indicator and hand the failure to BizErrorHelper.captchaErrorResume.
 * They pass a callback that writes the captcha values into the caller's parameter map and repeats
 * the account login on the io scheduler. The second overload also records the original server
 * error in an ErrorEnvelope before retrying.
 */
package com.meituan.epassport.modules;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ErrorEnvelope;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;

import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;


public class CaptchaUtils {
    public static Observable<BizApiResponse<User>> CaptchaAccountLoginConfirm(final BaseView view,
                                                                     final Throwable throwable, final Map<String, String> paramsMap) {
        view.showProgress(false);
        // The callback changes the caller's map in place, so the retried loginWithAccount call,
        // and any later reader of that map, carries captcha_v_token (from Token) and captcha_code
        // (from UTBar).
        return BizErrorHelper.captchaErrorResume(view, throwable, 1, (UTBar, Token) -> {
            paramsMap.put("captcha_v_token", Token);
            paramsMap.put("captcha_code", UTBar);
            return ApiHelper.getInstance().loginWithAccount(paramsMap)
                    .compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io());
        });
    }

    public static Observable<BizApiResponse<User>> CaptchaAccountLoginConfirm(final BaseView view,
                                                                     final Throwable throwable, final Map<String, String> paramsMap, final ErrorEnvelope envelope) {
        view.showProgress(false);
        return BizErrorHelper.captchaErrorResume(view, throwable, 1, (UTBar, Token) -> {
            paramsMap.put("captcha_v_token", Token);
            paramsMap.put("captcha_code", UTBar);
            // Copies the first failure's code and message into the envelope and marks it consumed,
            // so the caller can see the captcha path took over; with a null envelope this step is
            // skipped.
            ServerException exception = (ServerException) throwable;
            if (envelope != null) {
                envelope.setErrorCode(exception.code);
                envelope.setErrorMessage(exception.message);
                envelope.setComsumed(true);
            }
            return ApiHelper.getInstance().loginWithAccount(paramsMap)
                    .compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io());
        });
    }
}
