/*
 * Turns server errors from a login request into verification dialogs, either a Yoda risk-control
 * dialog or an SMS-code dialog. Each handler returns Observable.error with the original throwable
 * when the activity is finishing or the error does not match, so the stream keeps failing. Once a
 * dialog is shown, it returns Observable.empty, so the stream completes without emitting a value.
 * The caller's action map is shared with the dialog: the Yoda path writes its codes into it and
 * the SMS path reads login fields from it. Results come back to the caller through the callback.
 */
package com.meituan.epassport.libcore.modules.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.component.SMSVerificationFragment;
import com.meituan.epassport.core.error.DialogFragmentProvider;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.libcore.constants.ParamsConstant;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.epassport.utils.LifecycleUtils;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;


public class ErrorTransform {

    private static final String TAG = "ErrorTransform";


    /**
     * 风控验证码弹框
     */
    public static <T> Observable<BizApiResponse<T>> onErrorYodaVerification(final FragmentActivity activity, Throwable e, Map<String, String> action, Action1<Map<String, String>> callback) {
        // Checked first so that no dialog is attached to a finishing activity; the error is passed
        // on unchanged.
        if (LifecycleUtils.isActivityFinish(activity)) {
            return Observable.error(e);
        }
        if (e instanceof ServerException) {
            // The provider decides from the server exception whether Yoda verification applies.
            final YodaVerificationProvider.YodaMessage.Builder builder = YodaVerificationProvider.isNeedYoda((ServerException) e);
            if (builder.isNeedYoda()) {
                // Runs when verification finishes: it stores both codes into the caller's map,
                // overwriting any earlier values, then hands the map to the callback, which may be
                // null.
                builder.fun2((requestCode, responseCode) -> {
                    action.put(ParamsConstant.REQUEST_CODE, requestCode);
                    action.put(ParamsConstant.RESPONSE_CODE, responseCode);
                    if (callback != null) {
                        callback.call(action);
                    }
                    return null;
                });
                YodaVerificationProvider.YodaMessage m = builder.build();
                // If showing the dialog throws, that new exception replaces the original error in
                // the stream.
                try {
                    YodaVerificationProvider.of(activity, m);
                } catch (Exception ex) {
                    EpassportPrint.e(TAG, ex.getMessage());
                    return Observable.error(ex);
                }
                return Observable.empty();
            }
        }
        return Observable.error(e);
    }

    /**
     * 短信验证码弹框
     */
    public static Observable<BizApiResponse<User>> onErrorSMSVerification(FragmentActivity activity, Throwable e, Map<String, String> action, Action1<Map<String, String>> callback) {
        // Same guard as the Yoda path: a finishing activity gets the error back without a dialog.
        if (LifecycleUtils.isActivityFinish(activity)) {
            return Observable.error(e);
        }
        if (e instanceof ServerException) {
            ServerException exception = (ServerException) e;
            // Only server code 2002 opens the SMS dialog; any other code, or a non-server error,
            // passes through as an error.
            if (exception.code == 2002) {
                try {
                    callSMSVerificationDialog(activity, exception, action, callback);
                } catch (EpassportException epe) {
                    return Observable.error(epe);
                }
                return Observable.empty();
            }
        }

        return Observable.error(e);
    }


    /**
     * Copies login fields from the action map into fragment arguments under renamed keys (for
     * example part_key becomes partKey), adds the masked mobile number from the exception, then
     * shows SMSVerificationFragment through the activity's support fragment manager. A key missing
     * from the map just stores null in the bundle.
     */
    public static void callSMSVerificationDialog(final FragmentActivity activity, ServerException exception, final Map<String, String> action, final Action1<Map<String, String>> callback) throws EpassportException {
        Bundle bundle = new Bundle();
        bundle.putString("login", action.get("login"));
        bundle.putString("password", action.get("password"));
        bundle.putString("maskmobile", exception.getMaskMobile());
        bundle.putString("partKey", action.get("part_key"));
        bundle.putString("partType", action.get("part_type"));
        bundle.putString("mBgSource", action.get("dynamic_bg_source"));
        FragmentManager manager = activity.getSupportFragmentManager();
        DialogFragmentProvider.of(manager, SMSVerificationFragment.class, callback::call, bundle);
    }
}
