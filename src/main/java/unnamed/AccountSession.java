/*
 * An eager singleton holding three volatile references: the host settings (set only through the
 * package-private setSettings, which AccountManager calls), the store opened this session, and the
 * bind-success listener. The account id, token and part key are not kept here. Each getter reads
 * them afresh through BizPersistUtil with the application context, and reads the poi id through
 * PoiSession.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.components.erp.lib.bean.AddressInfo;
import com.components.erp.lib.bean.Store;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

/**
 * The signed-in account as the app sees it: the account and token that sign-in stored, and the
 * store (poi) chosen for it.
 */
public final class AccountSession {

    private static final AccountSession INSTANCE = new AccountSession();

    private volatile AccountSettings settings;

    /**
     * Held only in memory: setStore just replaces the field, so nothing here outlives the process.
     */
    private volatile Store store;

    private volatile BindSuccessHooks.Listener bindSuccessListener;

    private AccountSession() {
    }

    void setSettings(AccountSettings settings) {
        this.settings = settings;
    }

    /**
     * Where the device is, as the host app reports it; null before the host's settings are given.
     */
    public AddressInfo getAddressInfo() {
        // Reading the volatile field once into a local keeps the null check and the call on the
        // same object.
        AccountSettings accountSettings = settings;
        return accountSettings == null ? null : accountSettings.getAddressInfo();
    }

    /**
     * The store opened for the account in this session, if any.
     */
    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    /**
     * The host's hook for the end of takeaway shop binding; null keeps the default sign-in.
     */
    public BindSuccessHooks.Listener getBindSuccessListener() {
        return bindSuccessListener;
    }

    public void setBindSuccessListener(BindSuccessHooks.Listener listener) {
        this.bindSuccessListener = listener;
    }

    public static AccountSession getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return ApplicationUtils.getApplication();
    }

    /**
     * The chosen store's id: the one in memory, else the one saved when it was chosen.
     */
    public String getPoiId() {
        String poiId = PoiSession.getInstance().getPoiId();
        // An in-memory id that is null or empty falls back to the saved one.
        return TextUtils.isEmpty(poiId) ? PoiSession.getInstance().loadPoiId() : poiId;
    }

    /**
     * The signed-in account's id, or "" when no one is signed in.
     */
    public String getAccountId() {
        int id = BizPersistUtil.getAcctId(context());
        // A stored id of 0 means nobody is signed in; 123 would become "123".
        return id == 0 ? "" : String.valueOf(id);
    }

    public String getLoginToken() {
        return BizPersistUtil.getToken(context());
    }

    /**
     * The account's tenant (brand) key.
     */
    public String getAccountKey() {
        return BizPersistUtil.getPartKey(context());
    }
}
