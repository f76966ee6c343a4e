/*
 * Declares the main screen contract. GuideView has the two guide entry points. View adds tab
 * fragments, navigation, expiry and upgrade prompts and dialogs. Presenter lists the calls the
 * screen makes, from init and update checks to tab clicks.
 */
package com.meituan.sankuai.erpboss.modules.main.presenter;

import com.meituan.sankuai.erpboss.base.BossView;
import com.meituan.sankuai.erpboss.modules.ads.AdsBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaimaiServiceInfoTO;

import java.util.List;

public interface MainContract {

    /**
     * Guide subclasses hold only this interface, so they can call just these two methods.
     */
    interface GuideView {

        void showUserGuide(boolean forNewFeature, boolean forReportOrOthers);

        void goOldUserGuide();
    }

    interface View extends BossView, GuideView {
        void showShopFragment();

        void showReportFragment();

        void showErestaurantFragment();

        void showPersonFragment();

        void showUpgrade(String url, double luaVersion, double maxLua, int force);

        void goLoginView();

        void goPoiCreateView();

        void requestNeedSignProtocol();

        void showRenewDialog(WaimaiServiceInfoTO shopSpbizInfos);

        void showComingExpired(String poiName, String poiId, int days);

        void showAlreadyExpired(String poiName, String poiId);

        void popRetryDialog();

        void popAdsDialog(List<AdsBean.Data> data);

        void showDishSensitiveWordWarningDialog();

        void showFragmentAndClearBg();

        void goUserGuide();
    }

    /**
     * The parent is named in full because this nested interface is itself called Presenter.
     */
    interface Presenter extends com.meituan.sankuai.erpboss.mvpbase.Presenter {

        void init();

        void configUpdateCheck();

        void getSplashAdv();

        void onClickShopTab();

        void onClickReportTab();

        void onClickErestaurantTab();

        void onClickPersonTab();

        void onClickGuide();

        void updateBigEventLastShowTime();
    }
}
