/*
 * Declares the MVP contract for the list of bound printers. The presenter deletes printers and
 * queries how many dishes lack a printer. The view shows the list, a loading indicator and network
 * errors, confirms a deletion by id, and shows or hides a warning based on a count.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.printer.bean.PinterResp;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

public interface PrinterListContract {

    interface PrinterListView extends BaseView2<PrinterListPresenter> {


        void showPrinterList(List<PinterResp> pinterResp);

        void showNetWorkError();

        /**
         * 删除掉已绑定的打印机
         *
         * @param deletingPrinterId
         */
        void deletePrinterSuccess(long deletingPrinterId);

        /**
         * 显示或隐藏未关联出品部数据提示
         *
         * @param total
         */
        void showOrHideWarning(int total);

        void showLoading();

        /**
         * Supplies fallback error text from string resources to the presenter.
         */
        String getStringContent(int stringId);
    }

    abstract class PrinterListPresenter extends BasePresenter {

        /**
         * 删除打印机
         *
         * @param printerId
         */
        public abstract void deletePrinter(long printerId);

        /**
         * 查询未关联出品菜品数量
         */
        public abstract void queryUnconfiguredDishCount();
    }
}
