/*
 * Pairs a view and a presenter for a detail address. The presenter loads areas, saves the address
 * and builds a PoiShop from name, city, area and area id. The view receives the address result, an
 * area dialog, a load failure or an auto-filter prompt.
 */
package unnamed;

import com.meituan.sankuai.erpboss.base.BossView;
import com.meituan.sankuai.erpboss.modules.account.bean.PoiShop;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.AllAdAreas;

public interface DetailAddressContract {

    interface View2 extends BossView {

        void onDetailAddressResult(String result);

        void showAreaDialog(AllAdAreas bean);

        void showLoadAreaFailed();

        void showAutoFilterAddress(int showType, String keyword);

    }

    interface Presenter extends com.meituan.sankuai.erpboss.mvpbase.Presenter {

        void loadAreas();

        void saveAddress();

        PoiShop queryPoiShop(String name, String city, String area, int areaId);

    }

}
