/*
 * Declares the MVP pairing for printer brands: the view shows a list of brand names or a network
 * error, and the presenter also exposes a recommended-model URL.
 */
package unnamed;

import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

public interface PrinterBrandContract {

    interface PrinterBrandView extends BaseView2<PrinterBrandPresenter> {


        void showPrinterBrands(List<String> brands);

        void showNetWorkError();

    }

    abstract class PrinterBrandPresenter extends BasePresenter {

        public abstract String getRecommendModelUrl();
    }

}
