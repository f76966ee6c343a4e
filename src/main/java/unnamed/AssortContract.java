/*
 * Pairs a view callback interface with an abstract presenter for one dish category: the presenter
 * fetches, saves, updates and deletes a category by id or transfer object, and the view receives
 * the results through its matching response methods.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

public interface AssortContract {
    interface AssortView extends BaseView2<AssortPresenter> {

        void getAssortInfoResponse(DishCateV2TO dishCateV2TO);

        void saveResponse(boolean isSuccess, DishCateV2TO data);

        void delteAssort(boolean data);
    }

    abstract class AssortPresenter extends BasePresenter {
        public abstract void getAssortInfo(Integer dishCateId);

        public abstract void saveAssort(DishCateV2TO dishCateV2TO);

        public abstract void updateAssort(DishCateV2TO dishCateV2TO);

        public abstract void deleteAssort(Integer dishCateId);
    }
}
