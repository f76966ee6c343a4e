package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.meituan.epassport.EpassportException;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.MainActivity;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

/**
 * The app's answer to the account flows (sign-in, sign-up, store binding) that report through
 * CallbackDispatcher: on success the home screen opens on a fresh task and the sign-in screens close;
 * a finished sign-in of the store-opening SDK and a finished sign-up go on as LoginSuccessHandler
 * says (start, cancel); an error is shown and logged. A sign-in error shows the message the SDK's error path gave it; an empty one
 * is ServerException.getErrorMsg's account error of ERP accounts (1001), shown as ServerException.toastError does.
 */
public class ErpCallbackImpl extends LoginSuccessHandler {

    @Override
    public void onError(Exception e) {
        Logger2.error("ErpCallbackImpl", e);
        if (e instanceof EpassportException) {
            EpassportException error = (EpassportException) e;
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
        Intent intent = new Intent(ApplicationUtils.getApplication(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ApplicationUtils.getApplication().startActivity(intent);
        RxEventBus.getInstance().post(new CloseLoginEvent());
    }

    @Override
    public void onFinish() {
    }
}
