/*
 * MVP contract for creating a shop: the presenter holds the shop and business type, checks
 * activation and registers, and the view reports create success, failure, or a move to
 * registration.
 */
package unnamed;

import com.meituan.sankuai.erpboss.base.BossView;
import com.meituan.sankuai.erpboss.modules.account.bean.PoiShop;

public interface PoiCreateContract {
    interface View2 extends BossView {
        void showCreatePoiSuccess();

        void showCreatePoiFailure();

        void toRegister();
    }

    interface Presenter extends com.meituan.sankuai.erpboss.mvpbase.Presenter {
        void createPoi();

        PoiShop getShop();

        void setShop(PoiShop shop);

        void registerPoi(PoiShop shop);

        void setBusinessType(int businessType);

        void checkActivation();
    }
}
