package unnamed;

import android.text.TextUtils;

import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

/**
 * The app's view of who is signed in: ids and tokens come from the session that sign-in stored;
 * logout clears it.
 */
public final class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public static AccountSession getSession() {
        return AccountSession.getInstance();
    }

    public String getPoiId() {
        return getSession().getPoiId();
    }

    public String getTenantId() {
        return PoiSession.getInstance().getBrandName();
    }

    public String getAccountId() {
        return getSession().getAccountId();
    }

    public String getUserId() {
        return getAccountId();
    }

    public String getUid() {
        return getAccountId();
    }

    public String getAccountKey() {
        return getSession().getAccountKey();
    }

    public String getLoginToken() {
        return getSession().getLoginToken();
    }

    public String getToken() {
        return getLoginToken();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getLoginToken());
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * Ends the session: the stored account, token and chosen store are forgotten.
     */
    public void logout() {
        BizPersistUtil.clearUser(ApplicationUtils.getApplication());
        onLogout();
    }

    /**
     * Forgets the chosen store once the account is signed out elsewhere.
     */
    public void onLogout() {
        PoiSession.getInstance().clear();
    }

    /**
     * The session is no longer valid: it is ended, so the next screen asks to sign in again.
     */
    public void relogin() {
        logout();
    }
}
