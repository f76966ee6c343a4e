/*
 * Declares the menu-icon detail screen's view and presenter types. The view accepts a MenuIcon
 * alone or with a dish overview, plus an error toast, and the presenter reads an Intent to decide
 * which of these to show.
 */
package unnamed;

import android.content.Intent;

import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.modules.main.home.bean.DishOverviewBean;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

public interface MenuIconContract {
    interface MenuIconView extends BaseView2 {
        //显示菜品管理对应的菜品信息
        void showDishOverview(MenuIcon menuIcon, DishOverviewBean dishBeans);

        //显示菜单管理对应的数据
        void loadDataAndView(MenuIcon menuIcon);

        void showErrorToast();
    }

    abstract class MenuIconPresenter extends BasePresenter {

        public abstract void handleIntent(Intent intent);
    }
}
