/*
 * Declares the takeaway entry contract: loadDishes picks a route, and the view opens shop
 * management, dish linking with the dish counts, or takeaway login flagged for a token mismatch.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.erestaurant.bean.AdminWaiMaiDishCountTO;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

/**
 * 外卖总入口
 */
public interface WaimaiEntryContract {

    interface WaimaiEntryView extends BaseView2<WaimaiEntryPresenter> {

        void gotoWaimaiShopManager();

        void gotoConnectDish(AdminWaiMaiDishCountTO adminWaiMaiDishCountTO);

        void gotoWaiMaiLogin(boolean isBizTokenError);
    }


    abstract class WaimaiEntryPresenter extends BasePresenter {
        public abstract void loadDishes();
    }
}
