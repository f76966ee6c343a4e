/*
 * Declares the MVP contract for assigning printers to dishes. The presenter loads the bound
 * printer list and submits a PrinterDishConfigReq. The view shows the printer list, confirms a
 * successful assignment, reports network errors and looks up string resources for messages.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.printer.bean.PinterResp;
import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterDishConfigReq;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

public interface PrinterDishConfigContract {

    interface PrinterDishConfigView extends BaseView2<PrinterDishConfigPresenter> {


        // 通用
        void showNetWorkError();

        /**
         * 配置菜品关联的打印机成功
         */
        void setDishPrinterSuccess();

        /**
         * 获取绑定打印机列表
         *
         * @param pinterResp
         */
        void showPrinterList(List<PinterResp> pinterResp);


        /**
         * Used by the presenter to fetch fallback error text from string resources.
         */
        String getStringContent(int stringId);
    }

    abstract class PrinterDishConfigPresenter extends BasePresenter {

        /**
         * 关联出品菜品打印机
         * @param printerDishConfigReqs
         */
        public abstract void modifyDishPrinter(PrinterDishConfigReq printerDishConfigReqs);


        /**
         * 获取已绑定打印机列表
         */
        public abstract void loadPrinters();
    }
}
