/*
 * Declares the dish search contract: the presenter exposes searchDish and loadSuggest, each keyed
 * by a page tag string, and the view gets search results or a failure with that tag, while
 * suggestion results come back without one.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.record.RecordDishResultBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.RecordSuggestBean;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

/**
 * 搜索菜品
 */
public interface DishSearchContract {

    public abstract class SearchDishPresenter extends BasePresenter {
        public abstract void searchDish(String pageTag);

        public abstract void loadSuggest(String pageTag);
    }

    public interface SearchDishView extends BaseView2<SearchDishPresenter> {

        void searchDishSuccess(RecordDishResultBean recordDishResultBean, String pageTag);

        void searchDishFailed(String pageTag);

        void searchSuggestSuccess(RecordSuggestBean recordSuggestBean);
    }

}
