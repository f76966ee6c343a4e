/*
 * Pairs a view callback with an abstract presenter for a list of dish categories: loadAssortLibs
 * pairs with getAssortLibsSuccess, and saveAssortLibs with saveSuccess.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

public interface LibsContract {
    interface LibsView extends BaseView2<LibsPresenter> {
        void getAssortLibsSuccess(List<DishCateV2TO> data);

        void saveSuccess(boolean isOK);
    }

    abstract class LibsPresenter extends BasePresenter {
        public abstract void loadAssortLibs();

        public abstract void saveAssortLibs(List<DishCateV2TO> cateLibListV2);
    }
}
