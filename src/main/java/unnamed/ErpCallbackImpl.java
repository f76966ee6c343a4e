/*
 * Overrides three callbacks of LoginSuccessHandler: an error is logged and then possibly shown, a
 * success runs the inherited onStart and then closes the sign-in screens, and onFinish does
 * nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.epassport.EpassportException;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

/**
 * The app's answer to the account flows (sign-in, sign-up, store binding) that report through
 * CallbackDispatcher: on success LoginSuccessHandler's start (push, the home screen on a fresh task,
 * the login-success broadcast) and the sign-in screens close; a finished sign-up goes on to open a
 * shop (LoginSuccessHandler's cancel); an error is shown and logged. A sign-in error shows the message the SDK's error path gave it; an empty one
 * is ServerException.getErrorMsg's account error of ERP accounts (1001), shown as ServerException.toastError does.
 */
public class ErpCallbackImpl extends LoginSuccessHandler {

    @Override
    public void onError(Exception e) {
        // Every error is logged first, including ones that show nothing.
        Logger2.error("ErpCallbackImpl", e);
        if (e instanceof EpassportException) {
            EpassportException error = (EpassportException) e;
            // An EpassportException whose isShow is false is only logged.
            if (error.isShow()) {
                ToastUtils.showMessage(TextUtils.isEmpty(error.getShowMessage())
                        ? ApplicationUtils.getApplication().getString(R.string.biz_account_error_erp) : error.getShowMessage());
            }
        } else if (e != null && e.getMessage() != null) {
            ToastUtils.showMessage(e.getMessage());
        }
    }

    @Override
    public void onSuccess() {
        onStart();
        // Posted after onStart, so the inherited success work runs before the sign-in screens are
        // asked to close.
        RxEventBus.getInstance().post(new CloseLoginEvent());
    }

    @Override
    public void onFinish() {
    }
}
