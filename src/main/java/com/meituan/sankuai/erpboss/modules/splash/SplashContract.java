/*
 * Declares the calls between the splash screen and its presenter: the three pages the view can
 * open, and the location and navigation work the presenter runs.
 */
package com.meituan.sankuai.erpboss.modules.splash;

import com.meituan.sankuai.erpboss.base.BossView;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;

public class SplashContract {
    interface SplashView extends BossView {
        void goGuidePage();
        void goAdsPage();
        void goHome();
    }

    interface SplashPresenter extends Presenter {
        void loadLocation();
        void scheduleNavigation();
    }
}
