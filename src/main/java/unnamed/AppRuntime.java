/*
 * Singleton that only forwards calls. Settings, tokens and relogin go to AccountManager. The
 * tenant and login name prefer SessionHolder.user while a just-registered account is present.
 * goToAccountLogin opens the login screen from the application context.
 */
package unnamed;

import com.components.erp.platform.util.AppUtils2;
import com.meituan.sankuai.erpboss.epassport.AccountNavigator;

/**
 * The account state the store-opening screens read: the host's settings and the signed-in
 * account from AccountManager, and the account just registered from SessionHolder.
 */
public final class AppRuntime {

    private static final AppRuntime INSTANCE = new AppRuntime();

    private AppRuntime() {
    }

    public static AppRuntime getInstance() {
        return INSTANCE;
    }

    public AccountSettings getConfig() {
        return AccountManager.getInstance().getSettings();
    }

    /**
     * The tenant of the account just registered, else that of the signed-in account.
     */
    public String getTenantNo() {
        return SessionHolder.user != null ? SessionHolder.user.getPartKey() : AccountManager.getInstance().getTenantNo();
    }

    /**
     * The login name of the account just registered.
     */
    public String getAccountNo() {
        // With no registered account this gives an empty string, never the signed-in account's
        // login, unlike getTenantNo, which falls back to AccountManager.
        return SessionHolder.user != null ? SessionHolder.user.getLogin() : "";
    }

    public String getLoginToken() {
        return AccountManager.getInstance().getLoginToken();
    }

    public String getToken() {
        return AccountManager.getInstance().getToken();
    }

    public void relogin() {
        AccountManager.getInstance().relogin();
    }

    public void goToAccountLogin() {
        // The application context is used, so this works without an activity at hand.
        AccountNavigator.startLoginActivity(AppUtils2.getApplication());
    }
}
