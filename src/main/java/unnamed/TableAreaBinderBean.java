/*
 * Holds table areas with a default-selected flag, or only a select-all flag, and collects the ids
 * of the chosen areas.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.printer.bean.TableAreaResp;

import java.util.ArrayList;
import java.util.List;

public class TableAreaBinderBean {
    public List<TableAreaResp> tableAreas;
    public boolean defaultSelected;
    public boolean selectAll;

    public TableAreaBinderBean(List<TableAreaResp> tableAreas, boolean defaultSelected) {
        this.tableAreas = tableAreas;
        this.defaultSelected = defaultSelected;
    }

    public TableAreaBinderBean(boolean selectAll) {
        this.selectAll = selectAll;
    }

    /**
     * Returns a new list of the ids of areas marked chosen, in list order; it is empty when
     * tableAreas is null or no area is chosen.
     */
    public ArrayList<Integer> getSelectedIds() {
        ArrayList<Integer> list = new ArrayList<>();
        if (tableAreas != null) {
            for (TableAreaResp area : tableAreas) {
                if (area.choose) {
                    list.add(area.id);
                }
            }
        }
        return list;
    }
}
