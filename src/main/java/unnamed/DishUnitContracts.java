/*
 * Pairs a unit presenter with a view. The presenter loads dish units and reacts to a tap on a
 * unit, given the adapter, item and position. The view shows the units and opens or closes a
 * commit dialog.
 */
package unnamed;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishUnitV2TO;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

public interface DishUnitContracts {

    abstract class DishUnitPresenter extends BasePresenter {
        public abstract void loadUnits();

        public abstract void onUnitItemClick(BaseQuickAdapter adapter, DishUnitV2TO item, int position);
    }

    interface DishUnitView extends BaseView2<DishUnitPresenter> {

        void showDishAttrDataSuccess(List<DishUnitV2TO> attrs);

        void showCommitDialog();

        void closeCommitDialog();
    }
}
