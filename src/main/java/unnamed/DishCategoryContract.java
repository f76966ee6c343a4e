/*
 * Contract between the dish category screen and its presenter. The view shows a category list or a
 * network error, and the presenter loads categories and accepts a selection by id.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

public interface DishCategoryContract {

    interface View2 extends BaseView2<Presenter> {

        void showCategoryList(List<DishCateBean> categories);

        void showNetWorkError();
    }

    abstract class Presenter extends BasePresenter {

        public abstract void loadCategories();

        /**
         * categoryId is a boxed Integer, so implementations may receive null.
         */
        public abstract void selectCategory(Integer categoryId);
    }
}
