/*
 * Pairs a DishComboBean with a selected flag, both held in public mutable fields.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishComboBean;

public class ComboSelection {
    public DishComboBean combo;
    public boolean selected;

    public ComboSelection(DishComboBean combo, boolean selected) {
        this.combo = combo;
        this.selected = selected;
    }
}
