/*
 * Pairs a presenter with a view for importing dish records. The presenter starts an import from a
 * result URL and request code and then fetches its result. The view is told whether the import
 * call succeeded and is given the fetched ResultBean.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.record.ImportRecordDishBean;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

public interface ImportRecordContracts {
    abstract class ImportRecordPresenter extends BasePresenter {

        public abstract void importRecordDishes(String resultUrl, int requestCode);

        public abstract void fetchImportResult(ImportRecordDishBean.ResultBean recordResultTO);

    }
    interface ImportRecordView extends BaseView2<ImportRecordPresenter> {

        void importRecordDishesSuccess(boolean bossResponseBean);

        void getResultSuccess(ImportRecordDishBean.ResultBean importResultBean);
    }
}
