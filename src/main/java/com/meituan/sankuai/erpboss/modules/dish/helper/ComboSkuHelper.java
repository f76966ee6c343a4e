/*
 * Turns category lists into flat per-sku combo rows grouped by category id. It keeps a static,
 * process-wide selection of rows that is merged back in each time rows are built or searched.
 * groupByCate runs the pipeline: keep type-1 categories, flatten their spus, map every sku to a
 * ComboSkuTO, mark rows whose sku id is selected, then bucket them by category. All state lives in
 * static fields shared by every caller, so a later groupByCate replaces the rows that searchCombos
 * works on.
 */
package com.meituan.sankuai.erpboss.modules.dish.helper;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CollectionUtils;

public class ComboSkuHelper {
    //1.获取所有的dishspu
    //2.映射为comboskuto

    private static List<ComboSkuTO> allCombos = new ArrayList<>();
    /**
     * Maps position in the filtered category list to category id; entries are only added or
     * overwritten here, never removed.
     */
    private static Map<Integer, Integer> indexToCateId = new HashMap<>();
    /**
     * Rows chosen by the user, matched to built rows by sku id. setSelectedCombos stores the
     * caller's list object itself, so later add and remove calls change that same list.
     */
    private static List<ComboSkuTO> selectedCombos = new ArrayList<>();
    /**
     * Last result of applySelection, assigned only when the selection is non-empty.
     */
    private static List<ComboSkuTO> filteredCombos = new ArrayList<>();

    public static Map<Integer, List<ComboSkuTO>> groupByCate(List<DishCateV2TO> cates) {
        Map<Integer, List<ComboSkuTO>> map = new HashMap<>();
        List<DishCateV2TO> dishCateV2TOs = keepDishCates(cates);
        List<DishSpuV2TO> dishSpuV2TOs = flattenSpus(dishCateV2TOs);
        List<ComboSkuTO> comboSkuTOs = toComboSkus(dishSpuV2TOs);
        // Saved so searchCombos can search the same row objects later.
        allCombos = comboSkuTOs;
        List<ComboSkuTO> filteredCombos = applySelection(comboSkuTOs);
        // Rows keep their flattened order within each bucket; for example, rows a, b and c in
        // categories 5, 5 and 7 give {5:[a,b], 7:[c]}.
        for (ComboSkuTO comboSkuTO : filteredCombos) {
            int cateId = comboSkuTO.getCateId();
            List<ComboSkuTO> comboSkuTOList = map.get(comboSkuTO.getCateId());
            if (comboSkuTOList == null) {
                comboSkuTOList = new ArrayList<>();
                comboSkuTOList.add(comboSkuTO);
                map.put(cateId, comboSkuTOList);
            } else {
                comboSkuTOList.add(comboSkuTO);
                map.put(cateId, comboSkuTOList);
            }
        }
        return map;
    }

    /**
     * 只保留 type 为 1 的分类，并记录下标对应的分类 id
     */
    private static List<DishCateV2TO> keepDishCates(List<DishCateV2TO> cates) {
        List<DishCateV2TO> dishCatefiltered = new ArrayList<>();
        for (DishCateV2TO dishCate : cates) {
            // Only type-1 categories are kept, and the index map records each one's position in
            // this filtered list. For example, types [2,1,1] with ids [10,11,12] record 0→11 and
            // 1→12.
            if (dishCate.type == 1) {
                dishCatefiltered.add(dishCate);
            }
        }
        if (!CollectionUtils.isEmpty(dishCatefiltered)) {
            for (int i = 0; i < dishCatefiltered.size(); i++) {
                putCateIndex(i, dishCatefiltered.get(i).id);
            }
        }
        return dishCatefiltered;

    }

    private static List<DishSpuV2TO> flattenSpus(List<DishCateV2TO> cates) {
        //轮询获取所有的dishspu
        List<DishSpuV2TO> spus = new ArrayList<>();
        for (DishCateV2TO cate : cates) {
            if (!CollectionUtils.isEmpty(cate.dishSpus)) {
                spus.addAll(cate.dishSpus);
                for (DishSpuV2TO dishSpuV2TO : cate.dishSpus) {
                    // Each spu is stamped with its category id in place, changing the caller's
                    // beans, so toComboSkus can copy that id onto every row.
                    dishSpuV2TO.cateId = cate.id;
                }
            }
        }
        return spus;
    }

    private static List<ComboSkuTO> toComboSkus(List<DishSpuV2TO> spus) {
        //映射并获取所有DishSku
        List<ComboSkuTO> combos = new ArrayList<>();
        for (DishSpuV2TO spu : spus) {
            // Makes one row per sku, so a spu with three skus yields three rows that share the spu
            // name, image and status but have their own sku id, price and spec. dishSkus must not
            // be null here.
            for (DishSkuV2TO sku : spu.dishSkus) {
                ComboSkuTO skuTO = new ComboSkuTO();
                skuTO.setCateId(spu.cateId);
                skuTO.setDishSpuId(String.valueOf(spu.id));
                skuTO.setDishSkuId(sku.id);
                skuTO.setDishSpuName(spu.name);
                skuTO.setSkuPrice(sku.price);
                skuTO.setImgUrl(spu.imgUrl);
                skuTO.setSaledOnWaiMai(spu.saledOnWaiMai);
                skuTO.setSpec(sku.spec);
                skuTO.setStatus(spu.status);
                skuTO.setWaiMaiStatus(spu.waiMaiStatus);
                combos.add(skuTO);
            }
        }
        return combos;
    }

    private static List<ComboSkuTO> applySelection(List<ComboSkuTO> combos) {
        List<ComboSkuTO> filteredCombos = new ArrayList<>();
        // With no selection the input list itself is returned, and filteredCombos keeps its
        // previous value.
        if (selectedCombos == null || selectedCombos.isEmpty()) return combos;
        for (ComboSkuTO comboSkuTO : combos) {
            for (ComboSkuTO tempSkuTO : selectedCombos) {
                // A row matching a selected sku id is flagged and takes that entry's amount; flags
                // are only ever set here, never cleared.
                if (tempSkuTO.getDishSkuId() == comboSkuTO.getDishSkuId()) {
                    comboSkuTO.setSelect(true);
                    comboSkuTO.setAmount(tempSkuTO.getAmount());
                    break;
                }
            }
            filteredCombos.add(comboSkuTO);
        }
        ComboSkuHelper.filteredCombos = filteredCombos;
        return filteredCombos;
    }

    public static void putCateIndex(int index, int cateId) {
        indexToCateId.put(index, cateId);
    }

    public static Map<Integer, Integer> getCateIndexMap() {
        return indexToCateId;
    }

    public static List<ComboSkuTO> getSelectedCombos() {
        return selectedCombos;
    }

    public static void setSelectedCombos(List<ComboSkuTO> selectedCombos) {
        // A null argument is ignored, keeping the current selection.
        if (selectedCombos != null) {
            ComboSkuHelper.selectedCombos = selectedCombos;
        }
    }

    public static void addSelected(ComboSkuTO comboSkuTO) {
        //判断是否已经存在同一skuid的套餐
        if (!selectedCombos.isEmpty()) {
            for (ComboSkuTO tempSkuTO : selectedCombos) {
                if (tempSkuTO.getDishSkuId() == comboSkuTO.getDishSkuId()) {
                    //已经存在只需要更新数量
                    tempSkuTO.setAmount(comboSkuTO.getAmount());
                    return;
                }
            }
        }
        selectedCombos.add(comboSkuTO);
    }

    public static void removeSelected(ComboSkuTO comboSkuTO) {
        // Removes by equals first; if no equal object is present, the first entry with the same
        // sku id is removed. Returning right after that removal stops the loop from continuing
        // over the changed list.
        if (selectedCombos.contains(comboSkuTO)) {
            selectedCombos.remove(comboSkuTO);
        } else {
            for (ComboSkuTO tempSkuTO : selectedCombos) {
                if (tempSkuTO.getDishSkuId() == comboSkuTO.getDishSkuId()) {
                    selectedCombos.remove(tempSkuTO);
                    return;
                }
            }
        }
    }

    public static void clearSelected() {
        if (selectedCombos != null) {
            selectedCombos.clear();
        }
    }

    public static List<ComboSkuTO> searchCombos(String key) {
        // Returns null, not an empty list, for an empty key or when no rows have been built; an
        // empty list means the search found no match.
        if (TextUtils.isEmpty(key)) return null;
        List<ComboSkuTO> filterList = new ArrayList<>();
        // Reapplying the selection first makes search results show the current choices and
        // amounts.
        List<ComboSkuTO> searchList = applySelection(allCombos);
        if (searchList == null || searchList.isEmpty()) {
            return null;
        }
        for (ComboSkuTO comboSkuTO : searchList) {
            // Case-sensitive substring test on the spu name; for example, the key "tea" matches
            // "milk tea" but not "Tea".
            if (comboSkuTO != null && comboSkuTO.getDishSpuName().contains(key)) {
                filterList.add(comboSkuTO);
            }
        }
        return filterList;
    }
}
