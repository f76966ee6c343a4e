package unnamed;

import com.meituan.sankuai.erpboss.base.BossView;
import com.meituan.sankuai.erpboss.modules.account.bean.CategoryBean;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;

import java.util.List;

/**
 * Pairs the category screen's view, which receives the loaded list, with a presenter type that
 * must provide loadTypes.
 */
public interface CategoryContract {

    interface CategoryView extends BossView {
        void showTypeList(List<CategoryBean> categories);
    }

    abstract class Presenter extends BasePresenter{
        public abstract void loadTypes();
    }

}
