/*
 * Pairs a presenter that loads dish categories, with two flags for whether to show loading and
 * whether to reset, with a view that receives the DishCateV2TO list to show.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

/**
 * <p>菜品分类</p>
 */
public interface DishCategoryContracts {

    abstract class DishCategoryPresenter extends BasePresenter {
        public abstract void loadDishCategories(boolean isShowLoading, boolean isNeedReset);

    }

    interface DishCategoryView extends BaseView2<DishCategoryPresenter> {

        void showCategories(List<DishCateV2TO> cateTOList);
    }
}
