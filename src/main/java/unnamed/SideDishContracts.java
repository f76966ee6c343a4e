/*
 * Pairs a BossView that shows side dishes for a named category with a presenter interface that is
 * given the category id to use.
 */
package unnamed;

import com.meituan.sankuai.erpboss.base.BossView;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;

import java.util.ArrayList;

public interface SideDishContracts {
    interface SideDishView extends BossView {

        void showSideDishes(String category, ArrayList<SideDishV2TO> list);
    }

    interface SideDishCategoryPresenter extends Presenter {
        void setCategoryId(Integer cateId);
    }
}
