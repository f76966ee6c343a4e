/*
 * Holds a printer setting's dish selection: the chosen dish ids, a select-all flag and whether the
 * row can be edited. It also builds a short text summary of that selection from the dish list.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.AllDishListBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.printer.PrinterDataManager;

import java.util.ArrayList;

public class PrinterDishBinderBean {

    private boolean selectAll;
    private ArrayList<Integer> dishIds;
    /**
     * Starts true; FullPrinterConfig sets it false when building the row, true in hasAreaChanged
     * and false in hasDishChanged.
     */
    private boolean selectable = true;

    public PrinterDishBinderBean() {
    }

    public ArrayList<Integer> getDishIds() {
        return dishIds;
    }

    public void setDishIds(ArrayList<Integer> dishIds) {
        this.dishIds = dishIds;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    /**
     * Zero when no ids were ever set.
     */
    public int getDishCount() {
        return dishIds == null ? 0 : dishIds.size();
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Counts the selected dishes per category in a copy of the dish list built for dishIds,
     * writing name x count; for each category. For example, two picks in A, none in B and one in C
     * give Ax2;Cx1;. Categories with no picks are skipped, and an eleventh nonempty category ends
     * the text with ... instead.
     */
    public String buildDishSummary() {
        StringBuilder builder = new StringBuilder();
        AllDishListBean bean = PrinterDataManager.INSTANCE.copyDishList(dishIds);
        if (bean != null && !CollectionUtils.isEmpty(bean.dishCateList) &&
                !CollectionUtils.isEmpty(dishIds)) {
            int num = 0;
            for (DishCateBean cate : bean.dishCateList) {
                if (cate.dishSpuList == null) {
                    continue;
                }
                int selected = 0;
                for (DishSpuBean spu : cate.dishSpuList) {
                    if (spu.isSelected) {
                        selected++;
                    }
                }
                if (selected <= 0) {
                    continue;
                }
                if (++num > 10) {
                    builder.append("...");
                    break;
                }
                builder.append(cate.name).append('x').append(selected).append(';');
            }
            if (builder.length() > 0) {
                return builder.toString();
            }
        }
        // Reached when no summary text came out; falls back to a count message from
        // dishIds.size(), or to empty text when there are no ids.
        return dishIds != null ? "选择了" + dishIds.size() + "个菜品" : "";
    }

    @Override
    public String toString() {
        return "PrinterDishBinderBean{" +
                "dishIds=" + dishIds +
                ", seslectAll=" + selectAll +
                '}';
    }
}
