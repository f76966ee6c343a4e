package unnamed;

import android.content.Intent;

import com.meituan.sankuai.erpboss.modules.main.MainActivity;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

/**
 * The app's answer to the account flows (sign-in, sign-up, store binding) that report through
 * CallbackDispatcher: on success the home screen opens on a fresh task and the sign-in screens close;
 * a finished sign-in of the store-opening SDK and a finished sign-up go on as LoginSuccessHandler
 * says (start, cancel); an error is shown and logged.
 */
public class ErpCallbackImpl extends LoginSuccessHandler {

    @Override
    public void onError(Exception e) {
        Logger2.error("ErpCallbackImpl", e);
        if (e != null && e.getMessage() != null) {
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
