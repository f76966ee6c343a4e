/*
 * Contract between the settings screen and its presenter. The view receives the menu list, the
 * SettingPoi data and the upgrade offer. The presenter exposes one call that loads menu and
 * SettingPoi together and one that requests upgrade details.
 */
package com.meituan.sankuai.erpboss.modules.main.presenter;

import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.modules.main.bean.SettingPoi;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

public interface SettingContract {

    interface View extends BaseView2<Presenter> {
        void initSettingView(List<MenuIcon> menuList);
        void setPoi(SettingPoi settingPoi);
        /**
         * Filled by SettingPresenterNew.requestUpgrade with goodsPrice, redirectUrl and the
         * remaining days it saved.
         */
        void initUpgrade(long price, String huiDaoURL, int remindDays);
    }

    abstract class Presenter extends BasePresenter {
        public abstract void fetchSettingMenuAndPoi();

        public abstract void requestUpgrade();
    }
}
