/*
 * Keeps one dish under edit as a spu inside a response bean and splits it into section objects,
 * one each for category, spec, printer, image, status, unit, attributes, side dishes, WaiMai, sale
 * time, show limit, description and default setting. setResponse or refresh fill the sections from
 * the spu in a fixed order. getSections builds the visible list, and syncSpu writes every section
 * back into the response. Several sections share objects with the spu or with each other, such as
 * the single sku and the attribute and side-dish lists, so an edit made through one path shows up
 * in the others.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;
import com.meituan.sankuai.erpboss.modules.dish.helper.PersonPreferences;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.PrinterConfigBaseData;
import com.meituan.sankuai.erpboss.utils.DeepCopy;

import java.util.ArrayList;
import java.util.List;

import mt.protect.Installer;

import unnamed.CollectionUtils;

public class DishEditManager {
    /**
     * Copied from the loaded spu in setResponse and not changed by refresh or the fill methods.
     */
    private boolean saledOnWaiMai;
    /**
     * Copied from response.isMappingNewCombo and later handed to the WaiMai section as its
     * sortIndex.
     */
    private int mappingNewCombo;

    /**
     * Runs syncSpu first so the hash also covers edits held only in the sections.
     */
    public int getSpuHashCode() {
        syncSpu();
        return response.dishSpu.hashCode();
    }

    public boolean isSaledOnWaiMai() {
        return saledOnWaiMai;
    }

    public int getMappingNewCombo() {
        return mappingNewCombo;
    }

    public DishSpuResponseBean getResponse() {
        return response;
    }

    /**
     * A null response is stored but nothing is filled. The response's category id and name
     * overwrite the spu's own. dishSkus is taken from the loaded skus through
     * DeepCopy.copyParcelableList.
     */
    public void setResponse(DishSpuResponseBean response, boolean changeCategory) {
        this.response = response;
        if (this.response != null) {
            if (this.response.dishSpu != null) {
                if (response.dishCate != null) {
                    this.response.dishSpu.cateId = response.dishCate.id;
                    this.response.dishSpu.cateName = response.dishCate.name;
                }
                spu = this.response.dishSpu;
                dishSkus = DeepCopy.copyParcelableList(response.dishSpu.dishSkus, DishSkuV2TO.CREATOR);
                saledOnWaiMai = spu.saledOnWaiMai;
                mappingNewCombo = this.response.isMappingNewCombo;
            } else {// 没有菜品spu对象时直接创建一个
                spu = new DishSpuV2TO();
            }
            // isUpdate is false here, so fillSections refills attributes whatever changeCategory
            // is. Likewise the weight unit, 2 for a weighable spu and 1 otherwise, is ignored,
            // because fillSpec reads it only when updating.
            fillSections(false, changeCategory, spu != null && spu.canWeigh ? 2 : 1);
        }
    }

    /**
     * 重置 spu 后刷新各部分数据
     */
    public void refresh(boolean isUpdate, boolean keepCategory, int weightUnit) {
        // resetSpu changes only some fields in place, so the name, category, skus and other fields
        // survive into the refill.
        resetSpu();//spu 重置, 但 wmSpu 中依然保留着该数据
        fillSections(isUpdate, keepCategory, weightUnit);
    }


    /**
     * Order matters: fillSpec must run before fillUnit and fillWaiMai, which read spec.canWeigh,
     * spec.singleSku and spec.hasMultipleSkus().
     */
    private void fillSections(boolean isUpdate, boolean changeCategory, int weightUnit) {
        fillCategory(isUpdate);
        fillSpec(isUpdate, weightUnit);
        fillPrinter(isUpdate);
        fillImage();
        fillStatus();
        fillUnit(isUpdate);
        if (!changeCategory || !isUpdate) {//不改变分类,或者不是更新,就设置属性,否则(改变分类并且是更新操作),属性不需要初始化
            fillAttrs();
        }
        fillSideDishes();
        fillWaiMai();
        fillSaleTime();
        fillShowLimit();
        fillDesc();
        fillDefaultSetting();
    }

    /**
     * The spu that all fill methods read. setSpu and resetSpu set response.dishSpu to it, but
     * setResponse without a dishSpu leaves the two different, and getSpu returns response.dishSpu.
     */
    private DishSpuV2TO spu = new DishSpuV2TO();
    private DishSpuResponseBean response = new DishSpuResponseBean();
    /**
     * Filled only by setResponse when a dishSpu is present; otherwise it stays null.
     */
    private ArrayList<DishSkuV2TO> dishSkus;

    public DishSpuV2TO getSpu() {
        return response.dishSpu;
    }

    /**
     * Replaces the spu and response.dishSpu together, turning null into a new empty spu. The
     * stored editing flag makes fillSpec read the loaded skus even when isUpdate is true.
     */
    public void setSpu(DishSpuV2TO spu, boolean editing) {
        this.editing = editing;
        if (spu == null) {
            spu = new DishSpuV2TO();
        }
        this.spu = spu;
        response.dishSpu = spu;
    }

    /**
     * Sets defaults in place: status 1, an empty unit, WaiMai and show limit off, fresh empty
     * attribute and side-dish lists, and side-dish source 2, which DishSideDishSection treats as
     * custom.
     */
    public void resetSpu() {
        if (spu == null) {
            spu = new DishSpuV2TO();
        }
        spu.status = 1;
        spu.unit = "";
        spu.saledOnWaiMai = false;
        spu.showLimit = false;
        spu.dishAttrs = new ArrayList<>();
        spu.sideDishes = new ArrayList<>();
        spu.sideDishSource = 2;
        response.dishSpu = spu;
    }

    private SingleDishForm category = new SingleDishForm();

    /**
     * When updating, the category comes from person preferences: the single_dish keys first, then
     * the default_single_dish keys as fallback. If neither id key exists, cateId becomes -1; for
     * example, only a default id of 5 saved gives cateId 5.
     */
    private void fillCategory(boolean isUpdate) {
        if (spu != null) {
            category.dishName = spu.name;
            if (isUpdate) {
                String preName = PersonPreferences.getPersonString("default_single_dish_category_name", "");
                int preId = PersonPreferences.getPersonInt("default_single_dish_category_id", -1);
                category.cateName = PersonPreferences.getPersonString("single_dish_category_name", preName);
                category.cateId = PersonPreferences.getPersonInt("single_dish_category_id", preId);
            } else {
                category.cateId = spu.cateId;
                category.cateName = spu.cateName;
            }
        }
    }

    private DishImageSection image = new DishImageSection();

    private void fillImage() {
        if (spu != null) {
            // A missing URL is also replaced on the spu itself, so the spu and the section end up
            // holding the same value.
            if (!TextUtils.isEmpty(spu.imgUrl)) {
                image.imgUrl = spu.imgUrl;
            } else {
                spu.imgUrl = Installer.decodeString("");
                image.imgUrl = spu.imgUrl;
            }
        }
    }

    public SingleDishForm getCategorySection() {
        return category;
    }

    /**
     * A null cate leaves the category section unchanged.
     */
    public void applyCategory(DishCateV2TO cate) {
        if (cate != null) {
            category.cateName = cate.name;
            category.cateId = cate.id;
        }
    }

    public int getCategoryId() {
        return this.category.cateId;
    }

    private DishDefaultSettingSection defaultSetting = new DishDefaultSettingSection();

    /**
     * enabled reflects only whether the preference key exists, not the value stored under it.
     */
    private void fillDefaultSetting() {
        defaultSetting.enabled = PersonPreferences.containsPersonKey("sp_dish_default_setting_status");
    }

    private DishSaleTimeSection saleTime = new DishSaleTimeSection();

    private void fillSaleTime() {
        if (spu != null) {
            this.saleTime.saleTime = spu.saleTime;
        }
    }

    private DishAttrSection attrs = new DishAttrSection();

    /**
     * attrs.attrs becomes the spu's own list object, so items added through the section also
     * appear in the spu.
     */
    private void fillAttrs() {
        if (spu != null) {
            attrs.attrs = spu.dishAttrs;
        }
    }

    /**
     * The own list is shared with the spu in the same way. Category side dishes are taken only
     * when response.dishCate is present; otherwise the previous list stays.
     */
    private void fillSideDishes() {
        if (spu != null) {
            sideDishes.sideDishes = spu.sideDishes;
            sideDishes.source = this.spu.sideDishSource;
            if (response.dishCate != null) {
                sideDishes.categorySideDishes = response.dishCate.sideDishes;
            }
        }
    }

    private DishSkuInfo spec = new DishSkuInfo();

    /**
     * A new dish, meaning an update without editing, gets a freshly built single sku. It is
     * weighable if weightUnit is 2 or the weigh preference key exists, so weightUnit 1 with that
     * key set still gives canWeigh true. Otherwise the skus come from the spu.
     */
    private void fillSpec(boolean isUpdate, int weightUnit) {
        if (spu != null) {
            if (isUpdate && !editing) {
                boolean withWeight = weightUnit == 2 || PersonPreferences.containsPersonKey("sp_dish_weigh_sku");
                spec.canWeigh = withWeight;
                spec.singleSku = createSku(withWeight, isUpdate);
            } else {
                spec.canWeigh = spu.canWeigh;
                if (spu.dishSkus != null) {
                    spec.skuList = spu.dishSkus;
                } else {
                    spec.skuList = new ArrayList<>();
                }
                // With two or more skus, singleSku is taken through DeepCopy.copyParcelable from
                // the first one. With exactly one sku it is that list element itself, so edits to
                // singleSku change spu.dishSkus directly.
                if (spu.dishSkus != null && spu.dishSkus.size() > 1) {
                    spec.singleSku = (DishSkuV2TO) DeepCopy.copyParcelable((Parcelable) spu.dishSkus.get(0));
                    // An empty spec falls back to the spu's unit name.
                    if (TextUtils.isEmpty(spec.singleSku.spec)) {
                        spec.singleSku.spec = spu.unit;
                    }
                } else if (spu.dishSkus != null && spu.dishSkus.size() > 0) {
                    spec.singleSku = spu.dishSkus.get(0);
                    if (TextUtils.isEmpty(spec.singleSku.spec)) {
                        spec.singleSku.spec = spu.unit;
                    }
                } else {
                    // With no skus at all, a new sku is built using the spu's canWeigh.
                    spec.singleSku = createSku(spec.canWeigh, isUpdate);
                }
                if (response.dishCate != null) {
                    spec.specList = response.dishCate.dishSpecs;
                }
            }

            // Ensures skuList holds at least singleSku, so a single-spec dish still has a one-item
            // list.
            if (CollectionUtils.isEmpty(spec.skuList)) {
                spec.skuList = new ArrayList<>();
                spec.skuList.add(spec.singleSku);
            }
        }
    }

    private DishSideDishSection sideDishes = new DishSideDishSection();

    public DishSkuInfo getSpecSection() {
        return spec;
    }

    /**
     * Because fillSideDishes may have made this list the same object as
     * response.dishCate.sideDishes, clearing it here also empties that list. The contents are
     * replaced in place. A null cate or a null side-dish list changes nothing.
     */
    public void applySideDishes(DishCateV2TO dishCate) {
        if (dishCate != null) {
            ArrayList<SideDishV2TO> sideDishes = dishCate.sideDishes;
            if (sideDishes != null) {
                if (this.sideDishes.categorySideDishes != null) {
                    this.sideDishes.categorySideDishes.clear();
                } else {
                    this.sideDishes.categorySideDishes = new ArrayList<>();
                }
                this.sideDishes.categorySideDishes.addAll(sideDishes);
            }
        }
    }

    private DishUnitInfo unit = new DishUnitInfo();

    /**
     * A minCount below 1 becomes 0. The unit name is taken from the spu only when not updating and
     * the spu's unit is set. defaultSku is the same object as spec.singleSku. Price shows only for
     * non-weighable dishes, and stock only when there is a single sku.
     */
    private void fillUnit(boolean isUpdate) {
        if (spu != null) {
            unit.minCount = spu.minCount > 0 ? spu.minCount : 0;
            unit.dishNo = spu.no;
            if (isUpdate || TextUtils.isEmpty(spu.unit)) {
                unit.unit = spec.canWeigh ? "" : "";
            } else {
                unit.unit = spu.unit;
            }
            unit.defaultSku = spec.singleSku;
            unit.showPrice = !spec.canWeigh;
            unit.showStock = !spec.hasMultipleSkus();
        }
    }

    public DishUnitInfo getUnitSection() {
        return unit;
    }

    private WaiMaiDishInfo waiMai = new WaiMaiDishInfo();
    private boolean editing = false;
    private boolean readOnly = false;

    /**
     * Also updates the spec of both single skus, which after filling are usually the same object
     * as unit.defaultSku.
     */
    public void setUnit(String unitName) {
        this.unit.unit = unitName;
        if (spec.singleSku != null) {
            spec.singleSku.spec = unitName;
        }
        if (waiMai.singleSku != null) {
            waiMai.singleSku.spec = unitName;
        }
    }

    /**
     * A waiMaiStatus of 0 or less defaults to 1. The section shares the spu object itself and
     * takes its mapping data from the response.
     */
    private void fillWaiMai() {
        if (spu != null) {
            waiMai.saledOnWaiMai = spu.saledOnWaiMai;
            waiMai.waiMaiCateName = spu.waiMaiCateName;
            if (spu.waiMaiStatus > 0) {
                waiMai.waiMaiStatus = spu.waiMaiStatus;
            } else {
                waiMai.waiMaiStatus = 1;
            }

            waiMai.dishSpu = spu;
            waiMai.mappingType = response.mappingType;
            waiMai.waiMaiSpu = response.waiMaiSpu;
            waiMai.skuMappings = response.skuMappings;
            waiMai.useSkuLevelSale = spec.hasMultipleSkus();
            waiMai.singleSku = spec.singleSku;
            waiMai.sortIndex = mappingNewCombo;
        }
    }

    public WaiMaiDishInfo getWaiMaiSection() {
        return waiMai;
    }

    /**
     * Requires fillWaiMai to have run, since waiMai.dishSpu is dereferenced. With sku-level sale,
     * the list replaces the spu's skus and the spec list contents in place. Otherwise only the
     * first sku becomes the WaiMai sku, and its four WaiMai fields are copied onto spec.singleSku.
     */
    public void setDishSkus(ArrayList<DishSkuV2TO> skuList) {
        if (waiMai.useSkuLevelSale) {
            waiMai.dishSpu.dishSkus = skuList;
            if (skuList != null && spec.skuList != null) {
                spec.skuList.clear();
                spec.skuList.addAll(skuList);
            }
        } else {
            if (skuList != null && skuList.size() > 0) {
                waiMai.singleSku = skuList.get(0);
                if (spec.singleSku != null && skuList.get(0) != null) {
                    copySkuFields(spec.singleSku, skuList.get(0));
                }
            }
        }
    }

    public void setWaiMaiCateName(String name) {
        this.waiMai.waiMaiCateName = name;
    }

    private DishPrinterSection printer = new DishPrinterSection();

    /**
     * setPrinterConfigs keeps only the chosen entries. When updating, printing is switched on.
     * Otherwise it is on only when chosen configs remain, so a list with nothing chosen leaves it
     * off.
     */
    private void fillPrinter(boolean isUpdate) {
        if (spu != null) {
            printer.printerConfigs = spu.printerConfigs;
            setPrinterConfigs(printer.printerConfigs);
            if (isUpdate) {
                printer.setEnabled(true);
            } else {
                printer.setEnabled(!CollectionUtils.isEmpty(printer.printerConfigs));
            }
        }
    }

    private DishStatusSection status = new DishStatusSection();

    private void fillStatus() {
        if (spu != null) {
            this.status.status = spu.status;
        }
    }

    /**
     * Rebuilds the config list from the chosen entries and joins their names with commas, trimming
     * the trailing one; choosing A and C gives "A,C". With null or empty configs, or with nothing
     * chosen, printerNames keeps its old value.
     */
    public void setPrinterConfigs(List<PrinterConfigBaseData> configs) {
        StringBuffer buffer = new StringBuffer();
        if (!CollectionUtils.isEmpty(configs)) {
            printer.printerConfigs = new ArrayList<>();
            for (int i = 0; i < configs.size(); i++) {
                PrinterConfigBaseData config = configs.get(i);
                if (config.isChoose) {
                    buffer.append(config.name);
                    buffer.append(",");
                    printer.printerConfigs.add(config);
                }
            }
            if (!TextUtils.isEmpty(buffer)) {
                printer.printerNames = buffer.substring(0, buffer.length() - 1);
            }
        }
    }

    /**
     * Sets the names and the list directly, without the filtering done by setPrinterConfigs.
     */
    public void setPrinter(String result, List<PrinterConfigBaseData> configs) {
        printer.printerNames = result;
        printer.printerConfigs = configs;
    }

    private DishShowLimitSection showLimit = new DishShowLimitSection();

    private void fillShowLimit() {
        if (spu != null) {
            showLimit.showLimit = spu.showLimit;
        }
    }

    private DishDescSection desc = new DishDescSection();

    private void fillDesc() {
        if (spu != null) {
            desc.desc = spu.desc;
        }
    }

    /**
     * sections is the visible list and allSections holds every section. Each is built once, on its
     * first request, while still empty.
     */
    private List<BaseValidator> sections = new ArrayList<BaseValidator>();
    private List<BaseValidator> allSections = new ArrayList<BaseValidator>();

    /**
     * Built only when empty: six base sections, then unit, sale time, description, show limit,
     * status and WaiMai only if the default setting is enabled, and the default-setting section
     * last. Later calls return the list unchanged even if isWaiMaiEnabled differs.
     */
    public List getSections(boolean isWaiMaiEnabled) {
        if (CollectionUtils.isEmpty(sections)) {
            sections.add(category);
            sections.add(spec);
            sections.add(attrs);
            sections.add(sideDishes);
            sections.add(printer);
            sections.add(image);

            if (defaultSetting.enabled) {
                sections.add(unit);
                sections.add(saleTime);
                sections.add(desc);
                sections.add(showLimit);
                sections.add(status);
                if (isWaiMaiEnabled) {
                    sections.add(waiMai);
                }
            }
            sections.add(defaultSetting);
        }
        fillAllSections(isWaiMaiEnabled);
        return sections;
    }

    private void fillAllSections(boolean isWaiMaiEnabled) {
        if (CollectionUtils.isEmpty(allSections)) {
            allSections.add(category);
            allSections.add(spec);
            allSections.add(attrs);
            allSections.add(sideDishes);
            allSections.add(printer);
            allSections.add(image);
            allSections.add(unit);
            allSections.add(saleTime);
            allSections.add(desc);
            allSections.add(showLimit);
            allSections.add(status);
            if (isWaiMaiEnabled) {
                allSections.add(waiMai);
            }
            allSections.add(defaultSetting);
        }
    }

    /**
     * Writes the spec into the response first, then hides the optional sections; waiMai is removed
     * only when isWaiMaiEnabled is true.
     */
    public void removeSections(boolean isWaiMaiEnabled) {
        if (!CollectionUtils.isEmpty(sections)) {
            spec.fillDishSpu(response);
            if (isWaiMaiEnabled) {
                sections.remove(waiMai);
            }
            sections.remove(status);
            sections.remove(showLimit);
            sections.remove(desc);
            sections.remove(saleTime);
            sections.remove(unit);
        }
    }

    /**
     * Each section goes in before the last entry, which getSections made the default-setting
     * section, so that section stays at the end. Nothing checks for entries already present, so a
     * second call adds them again.
     */
    public void addSections(boolean isWaiMaiEnabled) {
        if (!CollectionUtils.isEmpty(sections)) {
            spec.fillDishSpu(response);
            addSection(unit);
            addSection(saleTime);
            addSection(desc);
            addSection(showLimit);
            addSection(status);
            if (isWaiMaiEnabled) {
                addSection(waiMai);
            }
        }
    }

    /**
     * The list must not be empty: size() - 1 would be -1, and ArrayList.add then throws
     * IndexOutOfBoundsException.
     */
    public void addSection(BaseValidator section) {
        this.sections.add(this.sections.size() - 1, section);
    }

    /**
     * Writes every section except default setting into the response in a fixed order, spec before
     * unit and WaiMai, and returns response.dishSpu.
     */
    public DishSpuV2TO syncSpu() {
        //基础界面
        category.applyToSpu(response);
        spec.fillDishSpu(response);
        printer.applyTo(response);
        image.applyTo(response);
        status.applyTo(response);
        //选填界面
        unit.fillDishSpu(response);

        attrs.applyTo(response);
        sideDishes.applyTo(response);

        // 外卖
        waiMai.fillDishSpu(response);

        saleTime.applyTo(response);
        showLimit.applyTo(response);
        desc.applyTo(response);
        return response.dishSpu;
    }

    /**
     * price and memberPrice start null, so no price is preset. The spec uses spu.unit only when
     * not updating and the spu's unit is set.
     */
    public DishSkuV2TO createSku(boolean weigh, boolean isUpdate) {
        DishSkuV2TO result = new DishSkuV2TO();
        if (isUpdate || spu == null || TextUtils.isEmpty(spu.unit)) {
            result.spec = weigh ? "" : "";
        } else {
            result.spec = spu.unit;
        }
        result.price = null;
        result.memberPrice = null;
        return result;
    }

    /**
     * Copies the four WaiMai fields from the second argument onto the first.
     */
    private void copySkuFields(DishSkuV2TO source, DishSkuV2TO target) {
        source.saledOnWaiMai = target.saledOnWaiMai;
        source.packingboxNum = target.packingboxNum;
        source.packingboxPrice = target.packingboxPrice;
        source.waiMaiPrice = target.waiMaiPrice;
    }

    /**
     * 编辑状态
     */
    private DishEditStatusBean editStatus = new DishEditStatusBean();

    public DishEditStatusBean getEditStatus() {
        return editStatus;
    }

    public void setEditStatus(DishEditStatusBean editStatus) {
        this.editStatus = editStatus;
    }


    public List<BaseValidator> getAllSections() {
        return allSections;
    }

    public ArrayList<DishSkuV2TO> getDishSkus() {
        return dishSkus;
    }

    /**
     * When the given unit equals the current one, resets the unit and the single sku's spec to the
     * default for the weigh mode and returns true. It returns false otherwise, or when either
     * section is null.
     */
    public boolean resetUnitIfMatches(String unit) {
        if (this.unit == null || this.spec == null) {
            return false;
        }
        if (TextUtils.equals("", unit) || TextUtils.equals("", unit)) {
            return false;
        }

        if (TextUtils.equals(unit, this.unit.unit)) {
            this.unit.unit = spec.canWeigh ? "" : "";
            if (spec.singleSku != null) {
                spec.singleSku.spec = spec.canWeigh ? "" : "";
            }
            return true;
        }
        return false;
    }

    /**
     * readOnly makes this method and canWeigh both report false.
     */
    public boolean hasMinCount() {
        return !readOnly && unit.minCount > 0;
    }

    public boolean canWeigh() {
        return !readOnly && spec.canWeigh;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * The source is stored first and then decides the target list: source 2 fills
     * categorySideDishes, and any other source fills the dish's own list.
     */
    public void setSideDishes(ArrayList<SideDishV2TO> sideDishes, int source) {
        this.sideDishes.source = source;
        if (this.sideDishes.isCustomSource()) {
            this.sideDishes.categorySideDishes = sideDishes;
        } else {
            this.sideDishes.sideDishes = sideDishes;
        }
    }

    public void setAttrs(ArrayList<DishAttrV2TO> attrs) {
        this.attrs.attrs = attrs;
    }

    /**
     * Unlike setAttrs, this also replaces spu.dishAttrs, so the spu and the section share the new
     * list.
     */
    public void setDishAttrs(ArrayList<DishAttrV2TO> dishAttrs) {
        this.spu.dishAttrs = dishAttrs;
        this.attrs.attrs = dishAttrs;
    }

    /**
     * Changes nothing unless both skus exist; after fillUnit they are the same object.
     */
    public void setNo(String no) {
        if (spec.singleSku != null && unit.defaultSku != null) {
            spec.singleSku.no = no;
            unit.defaultSku.no = no;
        }
    }
}
