/*
 * Contract for the record-import screen. The presenter fetches a result bean and imports dishes by
 * product pool id and type. The view receives the result bean and a success flag for the import.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.record.ImportRecordDishBean;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

public interface ImportRecordContract {
    interface View2 extends BaseView2<Presenter> {
        void getResultSuccess(ImportRecordDishBean.ResultBean resultBean);

        void importRecordDishesSuccess(boolean success);
    }

    abstract class Presenter extends BasePresenter {
        public abstract void fetchResult(ImportRecordDishBean.ResultBean resultBean);

        public abstract void importRecordDishes(String productPoolId, int type);
    }
}
