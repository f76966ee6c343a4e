/*
 * Pairs a ComboGroupTO with an int position, both held in public mutable fields.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboGroupTO;

public class ComboGroupSelection {
    public ComboGroupTO group;
    public int position;

    public ComboGroupSelection(ComboGroupTO group, int position) {
        this.group = group;
        this.position = position;
    }
}
