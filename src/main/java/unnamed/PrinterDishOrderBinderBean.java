/*
 * Holds the dish sort type, 2 by default, and turns it into a label or into an option group for a
 * picker.
 */
package unnamed;

public class PrinterDishOrderBinderBean {

    public int sortType = 2;
    private OptionGroupBean sortOptions;

    public PrinterDishOrderBinderBean() {
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int order) {
        this.sortType = order;
    }

    /**
     * Only 2 gets the category label; every other value, including 1, gets the order-time label.
     */
    public String getSortLabel() {
        return sortType == 2 ? "菜品分类" : "下单时间";
    }

    public OptionGroupBean buildSortOptions() {
        if (sortOptions == null) {
            sortOptions = new OptionGroupBean();
            sortOptions.title = "菜品展示顺序";
            sortOptions.addOption(new OptionItemBean(1, "下单时间"));
            sortOptions.addOption(new OptionItemBean(2, "菜品分类"));
        }
        // Reset on every call because the cached group outlives changes to sortType; codes 1 and 2
        // were added in that order, so sortType 2 selects index 1.
        sortOptions.selectedIndex = sortType - 1;
        return sortOptions;
    }

    @Override
    public String toString() {
        return "PrinterDishOrderBinderBean{" +
                "order=" + sortType +
                '}';
    }
}
