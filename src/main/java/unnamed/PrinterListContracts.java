/*
 * Pairs a presenter that requests printers by load type, offset and a string of city ids with a
 * view that receives the PrinterConfigQueryTO list or shows a network error.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.PrinterConfigQueryTO;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

public interface PrinterListContracts {
    abstract class PrinterListPresenter extends BasePresenter {

        public abstract void requestPrinterList(int loadType , int offset , String cityIds);

    }
    interface PrinterListView extends BaseView2<PrinterListContracts.PrinterListPresenter> {

        void showNetWorkError();

        void requestPrinterListSuccess(List<PrinterConfigQueryTO> printerConfigQueryTO);
    }
}
