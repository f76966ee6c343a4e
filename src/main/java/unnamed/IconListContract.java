/*
 * Pairs a view that shows a list of BaseMultiItem icons or a network error with an abstract
 * presenter that loads those icons.
 */
package unnamed;

import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

public interface IconListContract {

    interface View2 extends BaseView2 {
        void showIconList(List<BaseMultiItem> icons);

        void showNetWorkError();
    }

    public abstract class Presenter extends BasePresenter {
        public abstract void loadIcons();
    }

}
