/*
 * Pairs a category list presenter, which loads categories and holds a selected category id, with a
 * view that is handed a DishCateV2TO list to show.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

public interface CategoryListContracts {

    abstract class CategoryListPresenter extends BasePresenter {

        public abstract void loadCategories();

        public abstract void setSelectedCategoryId(Integer integer);

        public abstract Integer getSelectedCategoryId();

    }

    interface CategoryListView extends BaseView2<CategoryListPresenter> {
        void showCategoryList(List<DishCateV2TO> categoryList);
    }
}
