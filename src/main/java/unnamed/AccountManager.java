/*
 * An eager singleton that passes nearly every read to AccountSession, which reads stored sign-in
 * data and the chosen poi. Settings arrive through setSettings and are copied into the session.
 * Sign-out runs logout, which clears the stored user and then calls onLogout to clear the chosen
 * store and notify the registered callbacks. Many getters are aliases: the tenant, merchant and
 * business numbers all return the account key, and the user id and uid return the account id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.components.erp.biz.activity.BindPoiActivity;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's view of who is signed in: ids and tokens come from the session that sign-in stored;
 * logout clears it.
 */
public final class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    /**
     * Copy-on-write, so onLogout can iterate while callbacks are added from other threads;
     * addCallback skips null and an already registered callback.
     */
    private static final List<ErpAccountCallback> CALLBACKS = new CopyOnWriteArrayList<>();

    private volatile AccountSettings settings;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public static AccountSession getSession() {
        return AccountSession.getInstance();
    }

    /**
     * What the host app told the account screens about itself (set once at start).
     */
    public void setSettings(AccountSettings settings) {
        this.settings = settings;
        // The same settings are handed to AccountSession so its getAddressInfo reads them too.
        AccountSession.getInstance().setSettings(settings);
    }

    public AccountSettings getSettings() {
        return settings;
    }

    /**
     * Callbacks told when the user is signed out.
     */
    public static void addCallback(ErpAccountCallback callback) {
        if (callback != null && !CALLBACKS.contains(callback)) {
            CALLBACKS.add(callback);
        }
    }

    /**
     * The signed-in account: its type (from the host's settings), the store opened for it and that
     * store's poi id.
     */
    public static Account getAccount() {
        AccountSettings accountSettings = INSTANCE.settings;
        // Before settings are given the type is 0, so the Account never has type 10 then.
        int type = accountSettings == null ? 0 : accountSettings.getAccountType();
        return new Account(type, getSession().getStore(), INSTANCE.getPoiId());
    }

    public String getPoiId() {
        return getSession().getPoiId();
    }

    /**
     * The tenant's number: the partner key the account signed in under.
     */
    public String getTenantNo() {
        return getAccountKey();
    }

    public String getMerchantNum() {
        return getTenantNo();
    }

    public String getBusinessNumber() {
        return getTenantNo();
    }

    /**
     * Whom the app's messages are for: the chosen store.
     */
    public String getIdentity() {
        return getPoiId();
    }

    /**
     * The business the host runs (from its settings), as text; "" before the settings are given.
     */
    public String getBusinessType() {
        AccountSettings accountSettings = settings;
        // Once settings are given this is never empty: the default getBusinessId of 0 gives "0".
        return accountSettings == null ? "" : String.valueOf(accountSettings.getBusinessId());
    }

    /**
     * The contact phone of the signed-in account.
     */
    public String getPhoneNumber() {
        User user = BizPersistUtil.getUser(ApplicationUtils.getApplication());
        return user == null ? "" : user.getContact();
    }

    /**
     * Whether the signed-in account has a store bound to it: as the store-opening screens record it,
     * or as the app's session holds its store.
     */
    public boolean isBound() {
        // Either source suffices: the stored bindPoi flag, or a non-empty poi id in memory or
        // saved.
        return LocalStorage.getInstance().getBoolean("bindPoi") || !TextUtils.isEmpty(getPoiId());
    }

    /**
     * Opens the store-opening screen, where the merchant binds a store to the account.
     */
    public void bindPoi() {
        Context context = ApplicationUtils.getApplication();
        Intent intent = new Intent(context, BindPoiActivity.class);
        // The application context is not an activity, so the new-task flag is required to start a
        // screen from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The merchant gives up binding: the account is signed out.
     */
    public void unbind() {
        logout();
    }

    public void modifyPassword(Activity activity) {
        EPassportSDK.getInstance().modifyPassword(activity);
    }

    /**
     * Binds a phone to the account, or changes the bound one (the sign-in SDK asks which).
     */
    public void rebindPhone(Activity activity) {
        EPassportSDK.getInstance().bindPhone(activity);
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
        // A null or empty stored token counts as signed out.
        return !TextUtils.isEmpty(getLoginToken());
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * Ends the session: the stored account, token and chosen store are forgotten.
     */
    public void logout() {
        // The stored user is cleared first. Then onLogout clears the chosen store and tells the
        // callbacks, in the order they were added and on the calling thread.
        BizPersistUtil.clearUser(ApplicationUtils.getApplication());
        onLogout();
    }

    /**
     * Forgets the chosen store once the account is signed out elsewhere.
     */
    public void onLogout() {
        // Unlike logout, this leaves the stored user alone; only the poi session and the callbacks
        // are touched.
        PoiSession.getInstance().clear();
        for (ErpAccountCallback callback : CALLBACKS) {
            callback.onLogout();
        }
    }

    /**
     * The session is no longer valid: it is ended, so the next screen asks to sign in again.
     */
    public void relogin() {
        logout();
    }
}
