/*
 * Pairs the presenter and view interfaces for the shop-address screen. The view asks for shop
 * info, areas or a save, and the presenter answers through the view's show and goShoppingMall
 * callbacks.
 */
package com.meituan.sankuai.erpboss.modules.shopping_mall;

import com.meituan.sankuai.erpboss.base.BossView;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.AllAdAreas;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.ShopInfo;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;

public interface ShopAddressContract {
    interface ShopAddressPresenter extends Presenter {
        void loadShopInfo();
        void updateShopInfo(ShopInfo shopInfo);
        void loadAreas();
    }
    interface ShopAddressView extends BossView  {
        void showShopInfo(ShopInfo shopInfo);
        void showArea(AllAdAreas areas);
        void showLoadAreaFialed();
        void showUpdateInfoError();
        void showGetWeiMallUrlError();
        void goShoppingMall(String url);
    }
}
