/*
 * Supplies the login provider with session values and the login screen, and implements two logout
 * paths. Both paths stop push delivery and clear PoiSession, the stored POI list and the mall user
 * id. logout2 then signs out of EPassportSDK and runs AccountManager's logout handling only if
 * that succeeds, while logoutLocally runs it at once.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.components.erp.platform.util.AppUtils2;
import com.meituan.epassport.EPassportSDK;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.epassport.CustomLoginActivity;
import com.meituan.sankuai.erpboss.modules.main.MainLogoutCallback;
import com.meituan.sankuai.erpboss.modules.main.utils.MallUserPrefs;
import com.meituan.sankuai.erpboss.modules.main.utils.PoiListStorage;
import com.meituan.sankuai.erpboss.push.BossPushManager;

public class ErpLoginProvider extends BaseLoginProvider {


    @Override
    protected Class<? extends FragmentActivity> getLoginActivity() {
        return CustomLoginActivity.class;
    }

    @Override
    public String getUserId() {
        return PoiSession.getInstance().getPoiId();
    }

    @Override
    public String getUserToken() {
        // Returns the session's shop name as the token value.
        return PoiSession.getInstance().getShopName();
    }

    @Override
    public String getUserIdString() {
        // String concatenation turns the session id into text.
        return PoiSession.getInstance().getSessionId() + "";
    }

    @Override
    public String getShopId() {
        return PoiSession.getInstance().loadPoiId();
    }

    @Override
    public void logout2() {
        // 先停止推送
        BossPushManager.INSTANCE.stopPushService();
        // 清理本地数据
        PoiSession.getInstance().clear();
        PoiListStorage.clearPoiList();
        MallUserPrefs.clearMallUserId();
        // 退出SSO
        EPassportSDK.getInstance().logout(AppUtils2.getApplication(), new MainLogoutCallback() {
            // AccountManager hears of the logout only after the SSO logout succeeds. On failure,
            // local data is already cleared but onLogout is not called.
            @Override
            public void onLogoutSuccess() {
                super.onLogoutSuccess();
                AccountManager.getInstance().onLogout();
            }

            @Override
            public void onLogoutFailure(String msg) {
                super.onLogoutFailure(msg);
            }
        });
    }

    @Override
    public void logoutLocally() {
        // 先停止推送
        BossPushManager.INSTANCE.stopPushService();
        // 清理本地数据
        PoiSession.getInstance().clear();
        PoiListStorage.clearPoiList();
        MallUserPrefs.clearMallUserId();
        // Same cleanup as logout2 but without contacting EPassportSDK, so onLogout runs at once.
        AccountManager.getInstance().onLogout();
    }

    /**
     * No-op for this provider.
     */
    @Override
    public void bindPoi() {

    }
}
