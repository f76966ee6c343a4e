/*
 * Pairs a view that shows a list of MenuIcon items and a guide with an abstract Presenter whose
 * only added method is request, which takes a refresh flag.
 */
package com.meituan.sankuai.erpboss.modules.main.presenter;

import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

public interface ReportContract {
    interface View extends BaseView2<Presenter>{
        void showReportList(List<MenuIcon> menus);

        void showGuideView();
    }

    abstract class Presenter extends BasePresenter{
        public abstract void request(boolean refresh);
    }
}
