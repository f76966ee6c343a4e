/*
 * Pairs the second-screen settings view with its presenter. loadConfig answers through
 * getConfigSuccess and saveConfig through saveComplete. loadLogoImage and loadTableImage answer
 * through updateLogoImage and updateTableImage, and the view's getTotalImageSize lets the
 * presenter check the size limit before a picture is added.
 */
package com.meituan.sankuai.erpboss.modules.setting.doublescreen;

import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ImageBean;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.SecondaryScreenTo;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

/**
 * The second-screen settings: the screen shows the saved configuration and the pictures the user
 * uploads; the presenter loads and saves the configuration and uploads the pictures.
 */
public interface DoubleScreenContract {

    interface View2 extends BaseView2<Presenter> {
        void getConfigSuccess(SecondaryScreenTo screenTo);

        void saveComplete(int statusCode, boolean success);

        void updateLogoImage(ImageBean bean);

        void updateTableImage(ImageBean bean);

        long getTotalImageSize();
    }

    abstract class Presenter extends BasePresenter {
        public abstract void loadConfig();

        public abstract void loadLogoImage();

        public abstract void loadTableImage();

        public abstract void saveConfig(SecondaryScreenTo screenTo);
    }
}
