/*
 * Presenter for the combo group management list; besides the loading its base class does, it maps
 * rows of the flat list back to their groups.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupTO;

import java.util.List;

/**
 * Loads the combo groups for the group management list.
 */
public class MealGroupManagementPresenter extends ComboMealGroupContracts.ComboMealGroupBasePresenter {

    public MealGroupManagementPresenter(ComboMealGroupContracts.ComboMealGroupView view) {
        super(view);
    }

    /**
     * Turns a row of the flat list (group rows followed by their dish rows) into the index of the
     * group that row belongs to in groups.
     */
    public int getGroupIndex(List<ComboGroupTO> groups, int position) {
        // Keeps the last group whose itemIndex is at or before position. With itemIndex 0, 3 and
        // 7, position 5 gives 1; an empty list, or a position before every group, gives 0.
        int index = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getItemIndex() <= position) {
                index = i;
            }
        }
        return index;
    }
}
