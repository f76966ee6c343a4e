/*
 * onLogout starts the sign-in activity from the application context, which needs
 * FLAG_ACTIVITY_NEW_TASK; adding CLEAR_TASK removes the screens already in the task first.
 */
package unnamed;

import android.content.Intent;

import com.meituan.sankuai.erpboss.epassport.CustomLoginActivity;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

/**
 * The app's part in the account's life: once the user is signed out, every open screen closes and
 * the sign-in screen opens.
 */
public class ErpAccountCallback {

    public void onLogout() {
        Intent intent = new Intent(ApplicationUtils.getApplication(), CustomLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ApplicationUtils.getApplication().startActivity(intent);
    }
}
