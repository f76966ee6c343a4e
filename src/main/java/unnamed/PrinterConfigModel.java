/*
 * Holds the editable settings of one printer as a list of binder modules and converts them back
 * into a PrinterDetailTO for saving. createByCate and createFrom pick a subclass by category.
 * collectModules builds the binders, seeding each from the source detail when there is one and
 * from defaults otherwise. toDetail then writes the binder values into that same detail object.
 * Binders are looked up by class in the shared modules list, so collectModules must run before
 * toDetail for any binder value to reach the detail.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.modules.printer.PrinterDataManager;
import com.meituan.sankuai.erpboss.modules.printer.bean.PinterBillResp;
import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterDetailTO;
import com.meituan.sankuai.erpboss.utils.ClassListFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印机的抽象配置模型
 */
public abstract class PrinterConfigModel {

    protected int shopId;
    /**
     * Null while a printer is being created; toDetail then creates it, and every later toDetail
     * call writes into and returns this same object.
     */
    protected PrinterDetailTO detail;

    /**
     * Binder beans shown as the printer's settings, found by class through ClassListFinder.
     */
    protected List modules = new ArrayList<>();

    PrinterConfigModel(int shopId, PrinterDetailTO detail) {
        this.shopId = shopId;
        this.detail = detail;
    }

    /**
     * 由打印机类型创建一个打印机配置
     * 编辑的时候会调用createFrom方法
     * 而创建的时候不需要源数据
     */
    public static PrinterConfigModel createByCate(int cate) {
        // A null detail makes every builder fall back to its defaults.
        return createOfType(cate, null);
    }

    /**
     * 从源数据创建打印机配置
     */
    public static PrinterConfigModel createFrom(PrinterDetailTO detail) {
        // detail must be non-null, since its cate chooses the subclass.
        return createOfType(detail.cate, detail);
    }

    /**
     * 由打印机类型构建对应的配置模型
     *
     * @param type         打印机类型
     * @param detailSource 源数据
     * @return 返回对应的配置模型实例
     */
    private static PrinterConfigModel createOfType(int type, PrinterDetailTO detailSource) {

        PrinterConfigModel model = null;

        /**
         * 根据打印机的不同类型，选择正确的打印机配置模型
         */
        switch (type) {
            case 2: /*后厨打印机*/
                model = new FullPrinterConfig(detailSource);
                break;
            case 3: /*标签打印机*/
                model = new LabelPrinterConfig(detailSource);
                break;
            default:
                model = new SimplePrinterConfig(detailSource);
                break;
        }

        return model;
    }

    /**
     * 构造打印机基础模块
     * 包括名称，连接方式，IP，型号等基本属性
     */
    protected PrinterNormalBinderBean buildBaseModule() {
        // Reusing a listed binder keeps the object already bound to the UI and refreshes its
        // fields in place.
        PrinterNormalBinderBean found = findBinder(PrinterNormalBinderBean.class);
        PrinterNormalBinderBean binder = found != null ? found : new PrinterNormalBinderBean();

        // The category field is filled from shopId, which holds the category the subclass passes
        // (1, 2 or 3), and toDetail later copies it back into detail.cate.
        binder.setCategory(this.shopId);

        if (this.detail != null) {
            // The name comes from detail.name when that is not empty, else from basedata.name, and
            // is the empty string when basedata is null.
            binder.setName(TextUtils.isEmpty(this.detail.name) ? (
                    this.detail.basedata == null ? "" : this.detail.basedata.name
                    ) :
                    this.detail.name);
            binder.setConnectionType(this.detail.type);
            binder.setIpAddress(this.detail.ip);
            binder.setBrand(this.detail.brand);
            binder.setPageWidth(detail.width);
            binder.setCopies(this.detail.num);
        } else {
            // For a new printer the connection type comes from typeCode, the brand from
            // defaultName, copies is 1 and the width is the subclass default.
            binder.setConnectionType(typeCode());
            binder.setBrand(defaultName());
            binder.setCopies(1);
            binder.setPageWidth(defaultWidth());
        }

        return binder;
    }

    protected abstract String defaultName();

    protected abstract int typeCode();

    protected abstract int defaultWidth();

    protected PrinterAreaBinderBean buildAreaModule() {
        PrinterAreaBinderBean found = findBinder(PrinterAreaBinderBean.class);
        PrinterAreaBinderBean binder = found != null ? found : new PrinterAreaBinderBean();

        if (this.detail != null) {
            binder.setChooseAll(this.detail.areaType == 1);
            // With areaType 1 the stored areaIds are replaced by every area id from
            // PrinterDataManager; any other areaType keeps the detail's own ids.
            binder.setAreaIds(binder.isChooseAll() ? PrinterDataManager.INSTANCE.getAllAreaIds() : this.detail.areaIds);
        } else {
            binder.setChooseAll(true);
            binder.setAreaIds(PrinterDataManager.INSTANCE.getAllAreaIds());
        }
        return binder;
    }

    protected PrinterDishBinderBean buildDishModule() {
        PrinterDishBinderBean found = findBinder(PrinterDishBinderBean.class);
        PrinterDishBinderBean binder = found != null ? found : new PrinterDishBinderBean();

        if (this.detail != null) {
            binder.setDishIds(this.detail.dishIds);
            // Select-all is not stored; PrinterDataManager derives it from the stored dish ids.
            binder.setSelectAll(PrinterDataManager.INSTANCE.isSelectAllDishes(this.detail.dishIds));
        } else {
            binder.setSelectAll(true);
            binder.setDishIds(PrinterDataManager.INSTANCE.getAllDishIds());
        }

        return binder;
    }

    protected PrinterBillBinderBean buildBillModule() {
        PrinterBillBinderBean found = findBinder(PrinterBillBinderBean.class);
        PrinterBillBinderBean binder = found != null ? found : new PrinterBillBinderBean();

        if (this.detail != null) {
            binder.setBills(this.detail.billsTo);
            binder.setChooseAll(PrinterDataManager.INSTANCE.isSelectAllBills(this.detail.billsTo));
        } else {
            binder.setChooseAll(true);
            // A new printer gets a bill list copied for shopId, with every entry marked chosen;
            // the loop is skipped when that copy is null or empty.
            binder.setBills(PrinterDataManager.INSTANCE.copyPinterBillList(this.shopId));
            if (!CollectionUtils.isEmpty(binder.getBills())) {
                for (PinterBillResp billTO : binder.getBills()) {
                    billTO.choose = true;
                }
            }
        }

        return binder;
    }

    protected PrinterDishOrderBinderBean buildDishOrderModule() {
        PrinterDishOrderBinderBean found = findBinder(PrinterDishOrderBinderBean.class);
        PrinterDishOrderBinderBean binder = found != null ? found : new PrinterDishOrderBinderBean();

        if (this.detail != null) {
            // Existing printers keep their isDish value, and new ones start with sort type 2.
            binder.setSortType(this.detail.isDish);
        } else {
            binder.setSortType(2);
        }

        return binder;
    }

    public void setBrand(String brand) {
        // Does nothing until collectModules has added the base module.
        PrinterNormalBinderBean binder = findBinder(PrinterNormalBinderBean.class);
        if (binder != null) {
            binder.setBrand(brand);
        }
    }

    /**
     * 获取打印机各个配置的模块
     */
    public List collectModules() {

        if (this.detail != null && this.detail.basedata != null) {
            // configId is copied from basedata first, so the detail that toDetail later returns
            // carries it.
            this.detail.configId = this.detail.basedata.configId;
        }

        // 最前面放基础信息模块
        int index = ClassListFinder.indexOfClass(this.modules, PrinterNormalBinderBean.class);
        // Only a negative index counts as missing, so a base module already in the list is kept.
        if (index < 0) {
            this.modules.add(buildBaseModule());
        }


        return this.modules;
    }

    /*
    * 由双向绑定model转为请求使用的detailTo
     */
    public PrinterDetailTO toDetail() {

        // 获取打印机详情 这个detail字段可能已经在创建打印机配置model的时候赋值了
        // 也可能为null 因为是新增打印机，所以要新建一个PrinterDetailTO实例
        if (this.detail == null) {
            this.detail = new PrinterDetailTO();
        }

        // 获取双向绑定管理的model数据并赋值
        PrinterNormalBinderBean normalBean = findBinder(PrinterNormalBinderBean.class);
        if (normalBean != null) {
            this.detail.name = normalBean.getName();
            // The name is trimmed only when non-empty, so a null name stays null and a
            // whitespace-only name becomes empty.
            if (!TextUtils.isEmpty(this.detail.name)) {
                this.detail.name = this.detail.name.trim();
            }
            this.detail.brand = normalBean.getBrand();
            // cate comes from the base binder's category, which buildBaseModule set from shopId.
            this.detail.cate = normalBean.getCategory();
            this.detail.ip = normalBean.getIpAddress();
            this.detail.num = normalBean.getCopies();
            this.detail.width = normalBean.getPageWidth();
            this.detail.type = normalBean.getConnectionType();
        }

        // Only base and bill binder values are written here; area and dish ids are not.
        PrinterBillBinderBean billBinderBean = findBinder(PrinterBillBinderBean.class);
        if (billBinderBean != null) {
            this.detail.billIds = billBinderBean.getSelectedBillIds();
            // billIds gets only the selected ids, while billsTo takes the binder's whole bill
            // list.
            this.detail.billsTo = billBinderBean.getBills();
        }

        return this.detail;
    }

    /**
     * 查找指定类型的双向绑定管理模块
     */
    protected <T> T findBinder(Class<T> binderClass) {
        return ClassListFinder.findByClass(this.modules, binderClass);
    }

    /**
     * 打印机基础信息是否改变过
     *
     * @return true改变 false没有改变
     */
    public boolean hasTypeChanged() {
        // Always false in this class, so the presenter's matching callback refreshes nothing.
        return false;
    }

    /**
     * 打印机区域配置是否改变过
     *
     * @return true改变 false没有改变
     */
    public boolean hasAreaChanged() {
        return false;
    }

    /**
     * 打印机菜品配置是否改变过
     *
     * @return true改变 false没有改变
     */
    public boolean hasDishChanged() {
        return false;
    }

    /**
     * 打印机票据配置是否改变过
     *
     * @return true改变 false没有改变
     */
    public boolean hasBillChanged() {
        return false;
    }

    /**
     * Shows the optional settings behind the "more" row; true when the list changed.
     */
    public boolean expandMore() {
        // Always false here, so the presenter's expand and collapse refresh nothing.
        return false;
    }

    /**
     * Hides the optional settings behind the "more" row again; true when the list changed.
     */
    public boolean collapseMore() {
        return false;
    }
}
