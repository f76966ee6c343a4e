/*
 * Pairs a presenter that searches dishes by name with a view that receives the resulting
 * DishItemInfo list through showRecommendList.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

public interface DishRecommendContracts {

    abstract class DishRecommendPresenter extends BasePresenter {
        public abstract void searchDish(String dishName);

    }

    interface DishRecommendView extends BaseView2<DishRecommendPresenter> {
        void showRecommendList(List<DishItemInfo> dataList);
    }
}
