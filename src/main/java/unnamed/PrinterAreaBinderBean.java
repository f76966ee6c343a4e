/*
 * Holds a printer's bound table-area ids and a choose-all flag. It turns the ids into a
 * semicolon-separated summary of names using the area list cached in PrinterDataManager.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.printer.PrinterDataManager;
import com.meituan.sankuai.erpboss.modules.printer.bean.TableAreaResp;

import java.util.ArrayList;
import java.util.List;

public class PrinterAreaBinderBean {

    private ArrayList<Integer> areaIds;
    private boolean chooseAll = false;

    public ArrayList<Integer> getAreaIds() {
        return areaIds;
    }

    public void setAreaIds(List<Integer> areaIds) {
        // An ArrayList argument is stored as-is and stays shared with the caller. Any other list
        // is copied into a new ArrayList, and an empty input gives an empty list.
        if (areaIds instanceof ArrayList) {
            this.areaIds = (ArrayList<Integer>) areaIds;
        } else {
            this.areaIds = new ArrayList<>();
            if (!CollectionUtils.isEmpty(areaIds)){
                this.areaIds.addAll(areaIds);
            }
        }

    }

    public boolean isChooseAll() {
        return chooseAll;
    }

    public void setChooseAll(boolean chooseAll) {
        this.chooseAll = chooseAll;
    }

    /**
     * Appends names in areaIds order, and ids with no matching area add nothing. It stops after 10
     * names and adds "..." when there are more than 10 ids. Example: 12 ids that all match give 10
     * names, each followed by ';', and then "...".
     */
    public String getAreaNames() {
        final List<TableAreaResp> areas = PrinterDataManager.INSTANCE.tableAreaResponse;
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtils.isEmpty(areaIds) && !CollectionUtils.isEmpty(areas)) {
            int count = 0;
            for (Integer areaId : areaIds) {
                for (TableAreaResp area : areas) {
                    // Null ids are skipped before they are compared with an area id.
                    if (areaId != null && areaId == area.id) {
                        sb.append(area.name).append(';');
                        count++;
                        break;
                    }
                }

                if (count == 10) {
                    if (areaIds.size() > 10) {
                        sb.append("...");
                    }
                    break;
                }
            }
        }
        return sb.toString();
    }

    public int getAreaCount() {
        return areaIds == null ? 0 : areaIds.size();
    }

    @Override
    public String toString() {
        return "PrinterAreaBinderBean{" +
                "areaIds=" + areaIds +
                ", chooseAll=" + chooseAll +
                '}';
    }
}
