/*
 * Pairs a view with an abstract presenter. The view loads data from a MenuIcon, shows an error
 * toast, and shows or hides a bind warning from a ScanOrderDishBean. The presenter loads
 * scan-order data and binds the given dish ids.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.modules.main.home.bean.ScanOrderDishBean;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

public interface ScanOrderContract {
    interface View2 extends BaseView2 {
        void loadDataAndView(MenuIcon icon);

        void showErrorToast();

        void showOrHideBindWarning(ScanOrderDishBean bean);
    }

    public abstract class Presenter extends BasePresenter {
        public abstract void loadScanOrderData();

        public abstract void bindScanOrder(String dishIds);
    }
}
