/*
 * Builds the row list for the fuller printer setting on top of PrinterConfigModel, and shows or
 * hides its optional rows. A hidden row is moved as the same object between the shared modules
 * list and hiddenBinders, so it keeps its values while out of view. findBinder searches both
 * lists, so the getters and toDetail also see hidden rows. The has...Changed, expandMore and
 * collapseMore methods return whether the list changed, so a caller can refresh it.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterDetailTO;
import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterPageWidth;
import com.meituan.sankuai.erpboss.utils.ClassListFinder;

import java.util.ArrayList;
import java.util.List;

class FullPrinterConfig extends PrinterConfigModel {

    /**
     * Binders taken out of modules, or created while collapsed, are held here so restoreBinder can
     * put the same objects back.
     */
    private List hiddenBinders = new ArrayList();

    public FullPrinterConfig(PrinterDetailTO detail) {
        super(2, detail);
    }

    /**
     * Reuses the existing binder when there is one; a new binder starts collapsed.
     */
    protected PrinterMoreBinderBean getMoreBinder() {
        PrinterMoreBinderBean binder = findBinder(PrinterMoreBinderBean.class);
        if (binder == null) {
            binder = new PrinterMoreBinderBean();
            binder.setExpandMore(false);
        }
        return binder;
    }

    /**
     * Reuses a known binder but always overwrites its value from the saved detail, or with 2 when
     * there is no detail, so a call drops any unsaved choice; the next three getters work the same
     * way.
     */
    protected PrinterDishSwitchBinderBean getPrintTypeBinder() {
        PrinterDishSwitchBinderBean binder = findBinder(PrinterDishSwitchBinderBean.class);
        if (binder == null) {
            binder = new PrinterDishSwitchBinderBean();
        }
        if (detail != null) {
            binder.setPrintType(detail.printType);
        } else {
            binder.setPrintType(2);
        }
        return binder;
    }

    protected PrinterMergeDishBinderBean getCombineBinder() {
        PrinterMergeDishBinderBean binder = findBinder(PrinterMergeDishBinderBean.class);
        if (binder == null) {
            binder = new PrinterMergeDishBinderBean();
        }
        if (detail != null) {
            binder.setCombineMode(detail.isCombine);
        } else {
            binder.setCombineMode(2);
        }
        return binder;
    }

    protected PrinterBuzzeBinderBean getBuzzerBinder() {
        PrinterBuzzeBinderBean binder = findBinder(PrinterBuzzeBinderBean.class);
        if (binder == null) {
            binder = new PrinterBuzzeBinderBean();
        }
        if (detail != null) {
            binder.setBuzze(detail.isBuzze);
        } else {
            binder.setBuzze(2);
        }
        return binder;
    }

    protected PrinterComboSwitchBinderBean getComboCombineBinder() {
        PrinterComboSwitchBinderBean binder =
                findBinder(PrinterComboSwitchBinderBean.class);
        if (binder == null) {
            binder = new PrinterComboSwitchBinderBean();
        }
        if (detail != null) {
            binder.setComboSwitch(detail.isComboCombine);
        } else {
            binder.setComboSwitch(2);
        }
        return binder;
    }

    @Override
    protected int defaultWidth() {
        return PrinterPageWidth.WIDTH_80.code;
    }

    @Override
    public boolean hasAreaChanged() {
        // Each call is or-ed in rather than short-circuited, so every restore still runs after one
        // of them succeeds.
        boolean changed = false;
        // 把隐藏的选项依次放回到菜品项之后
        int start = ClassListFinder.indexOfClass(modules, PrinterDishBinderBean.class) + 1;
        // True when any binder came back, so the caller refreshes the changed list.
        changed |= restoreBinder(start, PrinterMergeDishBinderBean.class);
        // The combo row comes back, and start advances, only in single-print mode. With all rows
        // hidden and the dish row at 4, the rows land as merge 5, combo 6, order 7, buzzer 8 and
        // bill 9, or without combo as order 6, buzzer 7 and bill 8.
        if (findBinder(PrinterDishSwitchBinderBean.class).isSinglePrint()) {
            start++;
            changed |= restoreBinder(start, PrinterComboSwitchBinderBean.class);
        }
        start++;
        changed |= restoreBinder(start, PrinterDishOrderBinderBean.class);
        start++;
        changed |= restoreBinder(start, PrinterBuzzeBinderBean.class);
        start++;
        changed |= restoreBinder(start, PrinterBillBinderBean.class);
        // 菜品变为可选
        findBinder(PrinterDishBinderBean.class).setSelectable(true);
        return changed;
    }

    @Override
    public boolean hasDishChanged() {
        // Hides the optional binders. As in hasAreaChanged, the result is true when any hide
        // removed something.
        boolean changed = false;
        changed |= hideBinder(PrinterMergeDishBinderBean.class);
        // Matches hasAreaChanged: outside single-print mode the combo row is not hidden.
        if (findBinder(PrinterDishSwitchBinderBean.class).isSinglePrint()) {
            changed |= hideBinder(PrinterComboSwitchBinderBean.class);
        }
        changed |= hideBinder(PrinterDishOrderBinderBean.class);
        changed |= hideBinder(PrinterBuzzeBinderBean.class);
        changed |= hideBinder(PrinterBillBinderBean.class);
        // 菜品变为不可选
        findBinder(PrinterDishBinderBean.class).setSelectable(false);
        return changed;
    }

    @Override
    public boolean hasBillChanged() {
        PrinterMoreBinderBean binder = findBinder(PrinterMoreBinderBean.class);
        // Only when expanded, and only with the dish order row present below the top, is the combo
        // row put back right after it with its switch reset to 2. An already visible combo row
        // leaves the result false and its value untouched.
        if (binder.isExpandMore()) {
            int start = ClassListFinder.indexOfClass(modules, PrinterDishOrderBinderBean.class);
            if (start > 0) {
                if (restoreBinder(start + 1, PrinterComboSwitchBinderBean.class)) {
                    findBinder(PrinterComboSwitchBinderBean.class).setComboSwitch(2);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean hasTypeChanged() {
        // True only when a visible combo row was removed.
        return hideBinder(PrinterComboSwitchBinderBean.class);
    }

    /**
     * Uses the base lookup, which cannot see the private hiddenBinders, so a binder that is
     * already hidden is not added to that list twice.
     */
    private <T> boolean hideBinder(Class<T> type) {
        Object binder = super.findBinder(type);
        if (binder != null) {
            hiddenBinders.add(binder);
            modules.remove(binder);
            return true;
        }
        return false;
    }

    /**
     * Inserts a hidden binder of this class at index, shifting later rows down, and drops it from
     * hiddenBinders; List.add throws when index is past the end. Returns false and changes nothing
     * when none of that class is hidden.
     */
    private <T> boolean restoreBinder(int index, Class<T> type) {
        Object binder = ClassListFinder.findByClass(hiddenBinders, type);
        if (binder != null) {
            modules.add(index, binder);
            hiddenBinders.remove(binder);
            return true;
        }
        return false;
    }

    @Override
    protected PrinterDishBinderBean buildDishModule() {
        // The dish row starts read-only; hasAreaChanged makes it editable.
        PrinterDishBinderBean binder = super.buildDishModule();
        binder.setSelectable(false);
        return binder;
    }

    @Override
    protected PrinterBillBinderBean buildBillModule() {
        PrinterBillBinderBean binder = super.buildBillModule();
        binder.setShowAll(false);
        return binder;
    }

    @Override
    public List collectModules() {
        // Rows are appended after the base rows in this order: print type, area, dish, the five
        // options if expanded, then the more row last.
        super.collectModules();
        // 总单打印/菜品打印
        if (ClassListFinder.indexOfClass(modules, PrinterDishSwitchBinderBean.class) <= 0) {
            modules.add(getPrintTypeBinder());
        }
        // 指定区域
        if (ClassListFinder.indexOfClass(modules, PrinterAreaBinderBean.class) <= 0) {
            modules.add(buildAreaModule());
        }
        // 指定菜品
        if (ClassListFinder.indexOfClass(modules, PrinterDishBinderBean.class) <= 0) {
            modules.add(buildDishModule());
        }
        // 菜品合并打印/菜品排序/单项组合合计/响铃/账单：展开时放入列表，否则先隐藏
        PrinterMoreBinderBean binder = getMoreBinder();
        // Collapsed options are still created, but go into hiddenBinders, so expandMore can
        // restore them and toDetail still reads their values.
        addOptionBinders(binder.isExpandMore() ? modules : hiddenBinders);
        // 更多选项
        if (ClassListFinder.indexOfClass(modules, PrinterMoreBinderBean.class) <= 0) {
            modules.add(binder);
        }
        return modules;
    }

    /**
     * The optional binders, in the order they stand in the list.
     */
    private static final Class<?>[] OPTION_BINDERS = {PrinterMergeDishBinderBean.class,
            PrinterDishOrderBinderBean.class, PrinterComboSwitchBinderBean.class,
            PrinterBuzzeBinderBean.class, PrinterBillBinderBean.class};

    /**
     * Puts the hidden optional binders back just before the "more" row.
     */
    @Override
    public boolean expandMore() {
        boolean changed = false;
        for (Class<?> type : OPTION_BINDERS) {
            // Read afresh on each pass, since every insert pushes the more row down. With all
            // options hidden and the more row at 5, merge goes to 5, order 6, combo 7, buzzer 8
            // and bill 9, and the more row ends at 10. With no more row, each binder is appended.
            int moreIndex = ClassListFinder.indexOfClass(modules, PrinterMoreBinderBean.class);
            int index = moreIndex < 0 ? modules.size() : moreIndex;
            changed |= restoreBinder(index, type);
        }
        return changed;
    }

    @Override
    public boolean collapseMore() {
        // Hides every visible option row; true when at least one moved.
        boolean changed = false;
        for (Class<?> type : OPTION_BINDERS) {
            changed |= hideBinder(type);
        }
        return changed;
    }

    /**
     * Adds only the option binders that ls lacks, in OPTION_BINDERS order; ls is either modules or
     * hiddenBinders.
     */
    private void addOptionBinders(List ls) {
        // 菜品合并打印
        if (ClassListFinder.indexOfClass(ls, PrinterMergeDishBinderBean.class) < 0) {
            ls.add(getCombineBinder());
        }
        // 菜品排序
        if (ClassListFinder.indexOfClass(ls, PrinterDishOrderBinderBean.class) < 0) {
            ls.add(buildDishOrderModule());
        }
        // 单项组合合计
        if (ClassListFinder.indexOfClass(ls, PrinterComboSwitchBinderBean.class) < 0) {
            ls.add(getComboCombineBinder());
        }
        // 响铃
        if (ClassListFinder.indexOfClass(ls, PrinterBuzzeBinderBean.class) < 0) {
            ls.add(getBuzzerBinder());
        }
        // 账单显示
        if (ClassListFinder.indexOfClass(ls, PrinterBillBinderBean.class) < 0) {
            ls.add(buildBillModule());
        }
    }

    @Override
    public PrinterDetailTO toDetail() {
        // A row found in neither list leaves its field as the base detail set it; hidden options
        // are still copied, since findBinder sees them.
        PrinterDetailTO detail = super.toDetail();
        // 指定区域
        PrinterAreaBinderBean binder = findBinder(PrinterAreaBinderBean.class);
        if (binder != null) {
            // Choose-all is saved as area type 1, a chosen subset as 2.
            detail.areaType = binder.isChooseAll() ? 1 : 2;
            detail.areaIds = binder.getAreaIds();
        }
        // 指定菜品
        PrinterDishBinderBean binder1 = findBinder(PrinterDishBinderBean.class);
        if (binder1 != null) {
            detail.dishIds = binder1.getDishIds();
        }
        PrinterDishSwitchBinderBean binder2 = findBinder(PrinterDishSwitchBinderBean.class);
        if (binder2 != null) {
            detail.printType = binder2.getPrintType();
        }
        PrinterDishOrderBinderBean orderBinder = findBinder(PrinterDishOrderBinderBean.class);
        if (orderBinder != null) {
            detail.isDish = orderBinder.getSortType();
        }
        PrinterMergeDishBinderBean binder3 = findBinder(PrinterMergeDishBinderBean.class);
        if (binder3 != null) {
            detail.isCombine = binder3.getCombineMode();
        }
        PrinterComboSwitchBinderBean binder4 = findBinder(PrinterComboSwitchBinderBean.class);
        if (binder4 != null) {
            detail.isComboCombine = binder4.getComboSwitch();
        }
        PrinterBuzzeBinderBean buzzeBinder = findBinder(PrinterBuzzeBinderBean.class);
        if (buzzeBinder != null) {
            detail.isBuzze = buzzeBinder.getBuzze();
        }
        return detail;
    }

    @Override
    protected <T> T findBinder(Class<T> type) {
        // Null only when both the base lookup and hiddenBinders find nothing.
        T binder = super.findBinder(type);
        if (binder == null) {
            return ClassListFinder.findByClass(hiddenBinders, type);
        }
        return binder;
    }

    @Override
    protected String defaultName() {
        return "思普瑞特";
    }

    @Override
    protected int typeCode() {
        return 1;
    }

}
