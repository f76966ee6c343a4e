/*
 * Configures the label printer case: it fixes the category handed to the shared model, supplies
 * the defaults used when there is no source detail, and appends area, dish and bill binders after
 * the base module. toDetail adds the area choice and dish ids to the shared conversion.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterDetailTO;
import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterPageWidth;
import com.meituan.sankuai.erpboss.utils.ClassListFinder;

import java.util.List;

class LabelPrinterConfig extends PrinterConfigModel {

    public LabelPrinterConfig(PrinterDetailTO detail) {
        // The 3 is stored as shopId and becomes the base module's category, matching the label
        // case in createOfType.
        super(3, detail);
    }

    @Override
    protected int defaultWidth() {
        return PrinterPageWidth.WIDTH_101.code;
    }

    @Override
    public List collectModules() {
        super.collectModules();
        // A binder is built and appended when the lookup index is zero or less; the append order
        // is area, dish, bill.
        if (ClassListFinder.indexOfClass(this.modules, PrinterAreaBinderBean.class) <= 0) {
            this.modules.add(buildAreaModule());
        }
        if (ClassListFinder.indexOfClass(this.modules, PrinterDishBinderBean.class) <= 0) {
            this.modules.add(buildDishModule());
        }
        if (ClassListFinder.indexOfClass(this.modules, PrinterBillBinderBean.class) <= 0) {
            this.modules.add(buildBillModule());
        }
        return this.modules;
    }

    @Override
    public PrinterDetailTO toDetail() {
        PrinterDetailTO target = super.toDetail();
        PrinterAreaBinderBean area = findBinder(PrinterAreaBinderBean.class);
        if (area != null) {
            // Choose-all maps to areaType 1 and any other selection to 2; buildAreaModule reads 1
            // back as choose-all.
            target.areaType = area.isChooseAll() ? 1 : 2;
            target.areaIds = area.getAreaIds();
        }
        PrinterDishBinderBean dish = findBinder(PrinterDishBinderBean.class);
        if (dish != null) {
            target.dishIds = dish.getDishIds();
        }
        return target;
    }

    @Override
    protected String defaultName() {
        // Used as the brand only for a printer created without a source detail.
        return "佳博";
    }

    @Override
    protected int typeCode() {
        // Used as the connection type of a new printer, not as its category.
        return 2;
    }
}
