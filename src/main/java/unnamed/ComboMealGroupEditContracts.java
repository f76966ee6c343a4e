/*
 * Narrows the combo meal group contract for editing. The presenter inherits the loading and
 * flattening of groups and adds selecting, reading, setting and updating groups; its constructor
 * hands the view to the base, which registers and injects it. The view interface adds nothing of
 * its own.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupTO;

import java.util.ArrayList;

public interface ComboMealGroupEditContracts {
    abstract class ComboMealGroupEditPresenter extends ComboMealGroupContracts.ComboMealGroupBasePresenter{

        public abstract void selectGroup(ComboGroupTO mealGroup);

        public abstract ArrayList<ComboGroupTO> getMealGroups();

        public abstract void updateGroup(ComboGroupTO mealGroup);

        public ComboMealGroupEditPresenter(ComboMealGroupContracts.ComboMealGroupView view) {
            super(view);
        }

        public abstract void setMealGroups(ArrayList<ComboGroupTO> list);
    }

    interface ComboMealGroupEditView extends ComboMealGroupContracts.ComboMealGroupView<ComboMealGroupEditContracts.ComboMealGroupEditPresenter>{

    }
}
