package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

/**
 * The signed-in account as the app sees it: the account and token that sign-in stored, and the
 * store (poi) chosen for it.
 */
public final class AccountSession {

    private static final AccountSession INSTANCE = new AccountSession();

    private AccountSession() {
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
        return TextUtils.isEmpty(poiId) ? PoiSession.getInstance().loadPoiId() : poiId;
    }

    /**
     * The signed-in account's id, or "" when no one is signed in.
     */
    public String getAccountId() {
        int id = BizPersistUtil.getAcctId(context());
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
