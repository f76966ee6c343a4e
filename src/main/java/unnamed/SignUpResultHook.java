/*
 * Mobile sign-up hook that, after the base handling of a success, broadcasts action_verify_done
 * carrying the user under intent_key_user; failures only go to the base class.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.components.erp.platform.util.AppUtils2;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.EpassportMobileSignUpHook;

public class SignUpResultHook extends EpassportMobileSignUpHook {
    @Override
    public void onSuccess(FragmentActivity context, User user) {
        super.onSuccess(context, user);


        Intent intent = new Intent("action_verify_done");
        intent.putExtra("intent_key_user", user);
        // Limits delivery to receivers in the package that getPackageName2 returns.
        intent.setPackage(AppUtils2.getPackageName2());
        AppUtils2.getApplication().sendBroadcast(intent);

    }


    @Override
    public void onFailure(FragmentActivity context, Throwable e) {
        super.onFailure(context, e);
    }
}
