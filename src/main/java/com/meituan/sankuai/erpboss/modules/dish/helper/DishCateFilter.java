/*
 * Prunes and reshapes a category list in place according to a mode code. Mode 1 drops type-2
 * categories, 2 also drops spus with several skus, 4 drops type-1 categories, and 8 splits each
 * multi-sku spu into one copy per sku. Empty categories can be removed first. All steps change the
 * caller's list and beans, so pass a copy to keep the original.
 */
package com.meituan.sankuai.erpboss.modules.dish.helper;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.utils.DeepCopy;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;

public class DishCateFilter {
    private List<DishCateV2TO> cates;
    /**
     * Only the values 1, 2, 4 and 8 change anything; any other mode applies only the optional
     * empty-category removal.
     */
    private int mode;

    public DishCateFilter(int mode, List<DishCateV2TO> cates) {
        this.mode = mode;
        this.cates = cates;
    }

    /**
     * A null list is ignored; the list must be modifiable, because entries are removed and
     * inserted in place.
     */
    public static void filter(int filterMode, boolean removeEmpty, List<DishCateV2TO> cates) {
        if (cates != null) {
            DishCateFilter dishCateFilter = new DishCateFilter(filterMode, cates);
            dishCateFilter.apply(removeEmpty);
        }
    }

    private void apply(boolean removeEmpty) {
        if (removeEmpty) removeEmptyCates();
        if (mode == 1) {
            removeComboCates();
        } else if (mode == 2) {
            removeComboCates();
            keepSingleSkuSpus();
        } else if (mode == 4) {
            removeDishCates();
        } else if (mode == 8) {
            splitMultiSkuSpus();
        }
    }

    private void removeComboCates() {
        for (int i = 0; i < this.cates.size(); i++) {
            DishCateV2TO cate = this.cates.get(i);
            // After a removal i is stepped back, so the element shifted into slot i is checked
            // too.
            if (cate.type == 2) {
                this.cates.remove(i);
                i--;
            }
        }
    }

    private void removeDishCates() {
        for (int i = 0; i < this.cates.size(); i++) {
            DishCateV2TO cate = this.cates.get(i);
            if (cate.type == 1) {
                this.cates.remove(i);
                i--;
            }
        }
    }

    private void keepSingleSkuSpus() {
        for (int i = 0; i < this.cates.size(); i++) {
            DishCateV2TO cate = this.cates.get(i);
            if (cate.type == 1) {
                List<DishSpuV2TO> spus = cate.dishSpus;
                for (int j = 0; j < spus.size(); j++) {
                    // Spus with more than one sku are dropped from type-1 categories, leaving
                    // those with exactly one or none.
                    if (spus.get(j).dishSkus.size() > 1) {
                        spus.remove(j);
                        j--;
                    }
                }
            }
        }
    }

    private void splitMultiSkuSpus() {
        for (int i = 0; i < this.cates.size(); i++) {
            DishCateV2TO cate = this.cates.get(i);
            if (cate.type == 1) {
                List<DishSpuV2TO> spus = cate.dishSpus;
                for (int j = 0; j < spus.size(); j++) {
                    if (spus.get(j).dishSkus.size() > 1) {
                        // splitSpu returns the index of the last inserted copy, so the loop moves
                        // past the new single-sku spus instead of revisiting them.
                        j = splitSpu(j, spus);
                    }
                }
            }
        }
    }

    private int splitSpu(int i, List<DishSpuV2TO> dishSpus) {
        DishSpuV2TO dishSpu = dishSpus.get(i);
        ArrayList<DishSkuV2TO> skuList = dishSpu.dishSkus;
        // The sku list is detached before copying, so each deep copy starts without the full list.
        dishSpu.dishSkus = null;
        for (int k = 1; k < skuList.size(); k++) {
            DishSpuV2TO copied = DeepCopy.copyParcelable(dishSpu);
            copied.dishSkus = new ArrayList<DishSkuV2TO>();
            copied.dishSkus.add(skuList.get(k));
            // Copies go directly after the original; for example, a spu with skus [A,B,C] at index
            // 2 becomes spus at 2 (A), 3 (B) and 4 (C).
            dishSpus.add(i + k, copied);
        }
        dishSpu.dishSkus = new ArrayList<DishSkuV2TO>();
        dishSpu.dishSkus.add(skuList.get(0));
        // For that example this returns 2 + 3 - 1 = 4, the last copy's index.
        return i + skuList.size() - 1;
    }

    private void removeEmptyCates() {
        // Index 0 is skipped here and handled below, so the first category is removed only when
        // others remain. If every category is empty, the first one is kept and the list is never
        // emptied.
        for (int i = 1; i < this.cates.size(); i++) {
            DishCateV2TO cate = this.cates.get(i);
            if (CollectionUtils.isEmpty(cate.combos) && CollectionUtils.isEmpty(cate.dishSpus)) {
                this.cates.remove(i);
                i--;
            }
        }
        if (this.cates.size() > 1) {
            DishCateV2TO cate = this.cates.get(0);
            if (CollectionUtils.isEmpty(cate.combos) && CollectionUtils.isEmpty(cate.dishSpus)) {
                this.cates.remove(0);
            }
        }
    }
}
