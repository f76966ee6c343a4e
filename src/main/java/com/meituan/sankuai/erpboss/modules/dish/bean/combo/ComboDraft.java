/*
 * Splits a ComboTO into separate editable part objects and folds them back into it. The parts are
 * basic info, price, SKUs, groups, halt state, sale time and description. getParts builds the part
 * list once, filling each part from the wrapped combo or from defaults, then computes the price
 * span; findPart later looks parts up in that list. Edits through setSkus, setGroups, setCategory
 * and recomputePrice reach the stored parts only after getParts has run, because before that every
 * part accessor builds a fresh object. toComboTO copies whatever parts are stored back into the
 * combo, creating a type 4 combo when none was wrapped.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.combo;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishBasicInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSaleTimeSection;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.SaleTimeV2TO;
import com.meituan.sankuai.erpboss.modules.dish.helper.PersonPreferences;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;

public class ComboDraft {
    /**
     * Source of the initial part values and target of toComboTO; null for a new combo until
     * toComboTO creates one.
     */
    private ComboTO combo;

    /**
     * Null until getParts runs; afterwards it holds one object per part class in a fixed order,
     * and findPart searches only this list.
     */
    private List parts;

    public static ComboDraft of(ComboTO combo) {
        return new ComboDraft(combo);
    }

    public ComboDraft(ComboTO combo) {
        this.combo = combo;
    }

    private ComboHaltDesc haltPart() {
        ComboHaltDesc desc = findPart(ComboHaltDesc.class);
        if (desc == null) {
            desc = new ComboHaltDesc();
            if (this.combo != null) {
                desc.status = this.combo.getStatus();
                desc.no = this.combo.getNo();
                desc.haltInfos = this.combo.getHaltInfos();
                desc.minCount = this.combo.getMinCount();
                desc.type = this.combo.getType();
            } else {
                // Defaults for a new combo; type 4 here matches the type toComboTO gives a combo
                // it has to create.
                desc.status = 1;
                desc.minCount = 1;
                desc.type = 4;
            }
        }
        return desc;
    }

    private DishSaleTimeSection salePart() {
        DishSaleTimeSection desc = findPart(DishSaleTimeSection.class);
        if (desc == null) {
            desc = new DishSaleTimeSection();
            if (combo != null) {
                desc.setSaleTime(combo.getSaleTime());
            } else {
                desc.setSaleTime((SaleTimeV2TO) null);
            }
        }
        return desc;
    }

    private ComboDescHolder descPart() {
        ComboDescHolder desc = findPart(ComboDescHolder.class);
        if (desc == null) {
            desc = new ComboDescHolder();
            if (combo != null) {
                desc.desc = combo.getDesc();
            }
        }
        return desc;
    }

    /**
     * Type 4 takes the single price; other types take the price inside comboPrice and leave index
     * unset when comboPrice is null, the same split ComboTO.getPriceTag makes.
     */
    private ComboPosition pricePart() {
        ComboPosition node = findPart(ComboPosition.class);
        if (node == null) {
            node = new ComboPosition();
            if (this.combo != null) {
                if (this.combo.getType() == 4) {
                    node.index = this.combo.getPrice();
                } else {
                    if (this.combo.getComboPrice() != null) {
                        node.index = this.combo.getComboPrice().getPrice();
                    }
                }
            }
        }
        return node;
    }

    private ComboSkuHolder skuPart() {
        ComboSkuHolder holder = findPart(ComboSkuHolder.class);
        if (holder == null) {
            holder = new ComboSkuHolder();
            if (this.combo != null) {
                holder.skus = this.combo.getDishSkus();
            }
        }
        return holder;
    }

    private ComboGroupList groupPart() {
        ComboGroupList combo = findPart(ComboGroupList.class);
        if (combo == null) {
            combo = new ComboGroupList();
            if (this.combo != null) {
                combo.groups = this.combo.getComboGroups();
            }
        }
        return combo;
    }

    private DishBasicInfo dishInfoPart() {
        DishBasicInfo dishBasicInfo = findPart(DishBasicInfo.class);
        if (dishBasicInfo == null) {
            dishBasicInfo = new DishBasicInfo();
            if (this.combo != null) {
                dishBasicInfo.sortOrder = this.combo.getCateId();
                dishBasicInfo.dishName = this.combo.getName();
                dishBasicInfo.category = this.combo.getCateName();
                // The first entry of imgUrls wins over imgUrl, but toComboTO writes remark back to
                // imgUrl only.
                if (!CollectionUtils.isEmpty(this.combo.getImgUrls())) {
                    dishBasicInfo.remark = this.combo.getImgUrls().get(0);
                } else if (!TextUtils.isEmpty(this.combo.getImgUrl())) {
                    dishBasicInfo.remark = this.combo.getImgUrl();
                }
            } else {
                fillCategoryDefaults(dishBasicInfo);
            }
        }
        return dishBasicInfo;
    }

    /**
     * Reads the per-person category name and id; when those keys are absent, the values stored
     * under the default keys are used instead. Nothing changes if a category is already set.
     */
    private void fillCategoryDefaults(DishBasicInfo info) {
        if (TextUtils.isEmpty(info.category)) {
            final String defaultCategory = PersonPreferences.getPersonString("default_combo_dish_category_name", "");
            final int defaultCategoryId = PersonPreferences.getPersonInt("default_combo_dish_category_id", 0);
            info.category = PersonPreferences.getPersonString("combo_dish_category_name", defaultCategory);
            info.sortOrder = PersonPreferences.getPersonInt("combo_dish_category_id", defaultCategoryId);
        }
    }

    /**
     * When the part already has a list, its contents are replaced in place, so the same list
     * object, which can be the combo's own dishSkus, sees the change; otherwise the given list is
     * adopted.
     */
    public void setSkus(ArrayList<ComboSkuTO> xSkus) {
        if (skuPart().skus != null) {
            skuPart().skus.clear();
            skuPart().skus.addAll(xSkus);
        } else {
            skuPart().skus = xSkus;
        }
    }

    public void setGroups(ArrayList<ComboGroupTO> dishGroups) {
        if (groupPart().groups != null) {
            groupPart().groups.clear();
            groupPart().groups.addAll(dishGroups);
        } else {
            groupPart().groups = dishGroups;
        }
    }

    /**
     * Sums group prices plus each SKU's price times amount into from, and all amounts into to. A
     * group of price 500 and amount 2 plus a SKU of price 300 and amount 3 give from = 500 + 900 =
     * 1400 and to = 2 + 3 = 5. Any negative running total sets to to -1 and stops.
     */
    public void recomputePrice() {
        ComboPosition priceTO = pricePart();
        priceTO.from = 0;
        priceTO.to = 0;
        ComboGroupList groupList = groupPart();
        if (!CollectionUtils.isEmpty(groupList.groups)) {
            for (ComboGroupTO group : groupList.groups) {
                priceTO.from += group.getPrice();
                priceTO.to += group.getAmount();
                if (priceTO.from < 0) { priceTO.to = -1; return; } // overflow
            }
        }
        ComboSkuHolder skuList = skuPart();
        if (!CollectionUtils.isEmpty(skuList.skus)) {
            for (ComboSkuTO skuTO : skuList.skus) {
                priceTO.from += skuTO.getSkuPrice() * skuTO.getAmount();
                priceTO.to += skuTO.getAmount();
                if (priceTO.from < 0) { priceTO.to = -1; return; }
            }
        }
    }

    /**
     * The category id goes into sortOrder, which is the field toComboTO copies to cateId.
     */
    public void setCategory(DishCateV2TO categoryTO) {
        DishBasicInfo info = dishInfoPart();
        info.sortOrder = categoryTO.getId();
        info.category = categoryTO.getName();
    }

    /**
     * parts is assigned before the adds, so accessors called during the build find nothing and
     * create their parts. recomputePrice runs last so it updates the stored price part rather than
     * a throwaway one. The add order fixes the order callers see.
     */
    public synchronized List getParts() {
        if (parts == null) {
            parts = new ArrayList<>();
            parts.add(dishInfoPart());
            parts.add(pricePart());
            parts.add(skuPart());
            parts.add(groupPart());
            parts.add(haltPart());
            parts.add(salePart());
            parts.add(descPart());
            recomputePrice();
        }
        return parts;
    }

    /**
     * Each part is copied only if present, so before getParts the combo comes back unchanged apart
     * from being created. The halt part writes back status, number and min count but not halt
     * infos or type, and the price goes back only for type 4.
     */
    public ComboTO toComboTO() {
        if (this.combo == null) {
            this.combo = new ComboTO();
            this.combo.setType(4);
        }
        DishBasicInfo basicInfo = findPart(DishBasicInfo.class);
        if (basicInfo != null) {
            combo.setName(basicInfo.dishName);
            combo.setImgUrl(basicInfo.remark);
            combo.setCateId(basicInfo.sortOrder);
            combo.setCateName(basicInfo.getCategory());
        }
        ComboPosition position = findPart(ComboPosition.class);
        if (position != null && this.combo.getType() == 4) {
            combo.setPrice(position.index);
        }
        ComboSkuHolder skuListTO = findPart(ComboSkuHolder.class);
        if (skuListTO != null) {
            combo.setDishSkus(skuListTO.skus);
        }
        ComboGroupList groupListTO = findPart(ComboGroupList.class);
        if (groupListTO != null) {
            combo.setComboGroups(groupListTO.groups);
        }
        ComboHaltDesc desc = findPart(ComboHaltDesc.class);
        if (desc != null) {
            combo.setStatus(desc.status);
            combo.setNo(desc.no);
            combo.setMinCount(desc.minCount);
        }
        DishSaleTimeSection weekTO = findPart(DishSaleTimeSection.class);
        if (weekTO != null) {
            combo.setSaleTime(weekTO.saleTime);
        }
        ComboDescHolder descHolder = findPart(ComboDescHolder.class);
        if (descHolder != null) {
            combo.setDesc(descHolder.desc);
        }
        return combo;
    }

    /**
     * Compares exact runtime classes, so an instance of a subclass is not found; returns the first
     * match, or null when parts is unset.
     */
    private <T> T findPart(Class<T> cls) {
        if (this.parts == null) {
            return null;
        }
        for (Object part: this.parts) {
            if (cls == part.getClass()) {
                return (T)part;
            }
        }
        return null;
    }
}
