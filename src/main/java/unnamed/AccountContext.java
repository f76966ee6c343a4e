/*
 * An eager singleton whose init runs once the Application exists. It hands the application to
 * AppUtils2 first, then asks PassportManager to install2, in that order.
 */
package unnamed;

import android.app.Application;

import com.components.erp.platform.util.AppUtils2;

/**
 * Brings the account SDK up with the host's settings (AccountManager's AccountSettings): the
 * sign-in SDK is installed with its theme, keys and environment.
 */
public final class AccountContext {
    private static final AccountContext INSTANCE = new AccountContext();

    private AccountContext() {
    }

    public static AccountContext getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        AppUtils2.init(application);
        PassportManager.getInstance().install2();
    }
}
