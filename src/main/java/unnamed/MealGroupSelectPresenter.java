package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the combo groups a combo can take and keeps which of them are chosen.
 */
public class MealGroupSelectPresenter extends ComboMealGroupContracts.ComboMealGroupBasePresenter {

    private ArrayList<ComboGroupTO> groups = new ArrayList<>();
    private final List<Integer> chosenIds = new ArrayList<>();

    public MealGroupSelectPresenter(ComboMealGroupContracts.ComboMealGroupView view, List<ComboGroupTO> chosen) {
        super(view);
        if (chosen != null) {
            for (ComboGroupTO group : chosen) {
                chosenIds.add(group.groupId);
            }
        }
    }

    /**
     * Marks the groups the combo already has as chosen before they are shown.
     */
    @Override
    public void onMealGroupsLoaded(ArrayList<ComboGroupTO> comboGroupTOList) {
        groups = comboGroupTOList != null ? comboGroupTOList : new ArrayList<>();
        for (ComboGroupTO group : groups) {
            group.setSelected(chosenIds.contains(group.groupId));
        }
    }

    public void toggle(ComboGroupTO group) {
        group.setSelected(!group.isSelected());
        if (group.isSelected()) {
            chosenIds.add(group.groupId);
        } else {
            chosenIds.remove(Integer.valueOf(group.groupId));
        }
    }

    public ArrayList<ComboGroupTO> getChosenGroups() {
        ArrayList<ComboGroupTO> chosen = new ArrayList<>();
        for (ComboGroupTO group : groups) {
            if (group.isSelected()) {
                chosen.add(group);
            }
        }
        return chosen;
    }
}
