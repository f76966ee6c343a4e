/*
 * Account login hook registered by PassportManager.install2. The login success and failure and the
 * forgotten account, password and tenant callbacks are empty, so those events take no action in
 * this class; only the sign-up click hook defers to the base class.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.EpassportAccountLoginHook;

public class LoginHook extends EpassportAccountLoginHook {
    @Override
    public void onLoginSuccess(FragmentActivity context, User user) {
    }

    @Override
    public void onLoginFailure(FragmentActivity context, EpassportException e) {

    }

    @Override
    public void onAccountForgetClick(FragmentActivity context) {

    }

    @Override
    public void onPasswordForgetClick(FragmentActivity context) {

    }

    @Override
    public void onWaimaiSignUpClickHook(FragmentActivity context) {
        super.onWaimaiSignUpClickHook(context);
    }

    @Override
    public void onTenantForgetClick(FragmentActivity activity) {

    }
}
