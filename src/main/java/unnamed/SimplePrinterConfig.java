/*
 * Printer configuration on top of PrinterConfigModel with the 58 width by default. After the base
 * rows it appends a dish-order row and a bill row, and it writes the chosen sort type back into
 * the detail.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterDetailTO;
import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterPageWidth;
import com.meituan.sankuai.erpboss.utils.ClassListFinder;

import java.util.List;

class SimplePrinterConfig extends PrinterConfigModel {


    public SimplePrinterConfig(PrinterDetailTO detail) {
        super(1, detail);
    }

    @Override
    protected int defaultWidth() {
        return PrinterPageWidth.WIDTH_58.code;
    }

    @Override
    public List collectModules() {
        super.collectModules();
        // 普通菜品排序
        if (ClassListFinder.indexOfClass(modules, PrinterDishOrderBinderBean.class) <= 0) {
            modules.add(buildDishOrderModule());
        }
        // 账单
        if (ClassListFinder.indexOfClass(modules, PrinterBillBinderBean.class) <= 0) {
            modules.add(buildBillModule());
        }
        return modules;
    }

    @Override
    public PrinterDetailTO toDetail() {
        // Only the sort type is added to what the base detail holds; without an order row, isDish
        // stays as the base set it.
        PrinterDetailTO detail = super.toDetail();
        // 普通菜品排序
        PrinterDishOrderBinderBean orderBinder = findBinder(PrinterDishOrderBinderBean.class);
        if (orderBinder != null) {
            detail.isDish = orderBinder.getSortType();
        }
        return detail;
    }

    @Override
    protected String defaultName() {
        return "佳博";
    }

    @Override
    protected int typeCode() {
        return 2;
    }
}
