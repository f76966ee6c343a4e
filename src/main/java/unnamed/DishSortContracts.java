package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

/**
 * Saving a category's dish order: the screen hands the ordered dishes to the presenter and hears
 * whether the save worked.
 */
public interface DishSortContracts {

    abstract class SaveResultPresenter extends BasePresenter {
        public abstract void submitDishes(boolean refreshAll, Integer cateId, List<? extends DishItemInfo> dishList);
    }

    interface SaveResultView extends BaseView2<SaveResultPresenter> {
        void saveResult(boolean refreshAll, boolean success);
    }
}
