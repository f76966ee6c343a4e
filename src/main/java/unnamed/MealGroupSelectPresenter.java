/*
 * Tracks the chosen combo groups by groupId rather than by object identity. setMealGroups seeds
 * the list with the combo's current groups. onMealGroupsLoaded marks each loaded group chosen when
 * its groupId is in that list, and keeps only those groups. selectGroup and updateGroup then edit
 * the list, and getMealGroups returns the live list, not a copy.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupTO;

import java.util.ArrayList;

/**
 * Loads the combo groups a combo can take and keeps which of them are chosen: the groups it holds
 * are the combo's (setMealGroups), marked chosen once the list comes.
 */
public class MealGroupSelectPresenter extends ComboMealGroupEditContracts.ComboMealGroupEditPresenter {

    private ArrayList<ComboGroupTO> mealGroups = new ArrayList<>();

    public MealGroupSelectPresenter(ComboMealGroupContracts.ComboMealGroupView view) {
        super(view);
    }

    /**
     * Marks the groups the combo already has as chosen before they are shown; the chosen ones are
     * then the loaded groups.
     */
    @Override
    public void onMealGroupsLoaded(ArrayList<ComboGroupTO> comboGroupTOList) {
        ArrayList<ComboGroupTO> chosen = new ArrayList<>();
        if (comboGroupTOList != null) {
            for (ComboGroupTO group : comboGroupTOList) {
                group.setSelected(indexOf(group) >= 0);
                if (group.isSelected()) {
                    chosen.add(group);
                }
            }
        }
        // Replacing the list drops any seeded group whose groupId is not among the loaded ones and
        // keeps the loaded objects in place of the seeded ones; a null load leaves the list empty.
        mealGroups = chosen;
    }

    @Override
    public void selectGroup(ComboGroupTO mealGroup) {
        // The flag is flipped first, so the checks below test the new state: a group now selected
        // is added if missing, and one now deselected is removed if present.
        mealGroup.setSelected(!mealGroup.isSelected());
        int index = indexOf(mealGroup);
        if (mealGroup.isSelected() && index < 0) {
            mealGroups.add(mealGroup);
        } else if (!mealGroup.isSelected() && index >= 0) {
            mealGroups.remove(index);
        }
    }

    @Override
    public ArrayList<ComboGroupTO> getMealGroups() {
        return mealGroups;
    }

    @Override
    public void updateGroup(ComboGroupTO mealGroup) {
        // Swaps in the new object for the held group with the same groupId; a group that is not
        // held is ignored rather than added.
        int index = indexOf(mealGroup);
        if (index >= 0) {
            mealGroups.set(index, mealGroup);
        }
    }

    @Override
    public void setMealGroups(ArrayList<ComboGroupTO> list) {
        // The given list itself is kept, so later edits here also change the caller's list; null
        // starts an empty one.
        mealGroups = list != null ? list : new ArrayList<>();
    }

    private int indexOf(ComboGroupTO mealGroup) {
        for (int i = 0; i < mealGroups.size(); i++) {
            if (mealGroups.get(i).groupId == mealGroup.groupId) {
                return i;
            }
        }
        return -1;
    }
}
