/*
 * Pairs a combo view, which refreshes a list of ComboTO, shows a no-relevance state and opens or
 * closes a loading dialog, with a presenter that selects a combo by index.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboTO;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

public interface ComboContracts {

    interface ComboView extends BaseView2<ComboPresenter> {

        void refreshComboTOs(List<ComboTO> comboTOList);

        void showNonRelevance();

        void showLoadingDialog();

        void dismissLoadingDialog();

    }

    abstract class ComboPresenter extends BasePresenter{

        public abstract void selectCombo(int selectedIndex);
    }
}
