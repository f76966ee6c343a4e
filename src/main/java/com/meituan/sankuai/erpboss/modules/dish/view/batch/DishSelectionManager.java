/*
 * Tracks a selection of dishes (spus) and combos across categories. Two maps keyed by category id
 * hold the selected objects, and every change also writes each object's isSelected flag so lists
 * that read the flag stay in step. Counts, id lists and the overall selection state are recomputed
 * from the maps on each call. Completeness checks compare a category's set size with the size of
 * that category's dish or combo list. Category lookups go through the list given to setCategories,
 * which must be set before any per-category call; type 1 categories hold dishes and type 2 hold
 * combos.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.batch;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 单品和套餐的选择关系
 * 按分类 id 记录已选中的单品和套餐，并同步它们的 isSelected 标记。
 */
public class DishSelectionManager {

    /**
     * Selected dishes per category id; entries are created lazily by getSpuSet, so a key may map
     * to an empty set, which adds nothing to any count.
     */
    private Map<Integer, Set<DishSpuV2TO>> spuSelections = new HashMap<>();

    private Map<Integer, Set<ComboTO>> comboSelections = new HashMap<>();

    /**
     * Same list object the caller passed in; nothing here copies it, so later changes to that list
     * are seen by every lookup.
     */
    private List<DishCateV2TO> categories;

    public void setCategories(List<DishCateV2TO> categories) {
        this.categories = categories;
    }

    public int getTotalCount() {
        return getSpuCount() + getComboCount();
    }

    /**
     * Sums the set sizes over all categories; an object held in two categories' sets is counted
     * once per set.
     */
    public int getSpuCount() {
        int spuCount = spuSelections.size();
        if (spuCount > 0) {
            int count = 0;
            for (Set<DishSpuV2TO> spuSet : spuSelections.values()) {
                count += spuSet.size();
            }
            return count;
        }
        return 0;
    }

    public int getComboCount() {
        int comboCount = comboSelections.size();
        if (comboCount > 0) {
            int count = 0;
            for (Set<ComboTO> comboSet : comboSelections.values()) {
                count += comboSet.size();
            }
            return count;
        }
        return 0;
    }

    public List<Integer> getSpuIds() {
        List<Integer> spuIds = new ArrayList<>();
        if (spuSelections.size() > 0) {
            for (Set<DishSpuV2TO> spuSet : spuSelections.values()) {
                for (DishSpuV2TO spu : spuSet) {
                    spuIds.add(spu.id);
                }
            }
        }
        return spuIds;
    }

    /**
     * Returns sku ids, not dish ids: for each selected dish with exactly one sku, that sku's id is
     * added. For example, a dish with skus [7] adds 7, while dishes with no skus or with [7, 8]
     * add nothing.
     */
    public List<Integer> getSingleSkuSpuIds() {
        Set<DishSpuV2TO> selectedSpus = getSelectedSpus();

        List<Integer> skuIds = new ArrayList<>();
        if (spuSelections.size() > 0) {
            for (DishSpuV2TO spu : selectedSpus) {
                if (spu.dishSkus != null && spu.dishSkus.size() == 1) {
                    skuIds.add(spu.dishSkus.get(0).id);
                }
            }
        }
        return skuIds;
    }

    public Set<DishSpuV2TO> getSelectedSpus() {
        Set<DishSpuV2TO> selectedSpus = new HashSet<>();
        if (spuSelections.size() > 0) {
            for (Set<DishSpuV2TO> spuSet : spuSelections.values()) {
                selectedSpus.addAll(spuSet);
            }
        }
        return selectedSpus;
    }

    public List<Integer> getComboIds() {
        List<Integer> comboIds = new ArrayList<>();
        if (comboSelections.size() > 0) {
            for (Set<ComboTO> comboSet : comboSelections.values()) {
                for (ComboTO combo : comboSet) {
                    comboIds.add(combo.id);
                }
            }
        }
        return comboIds;
    }

    /**
     * Dish ids come first, then combo ids, in a new list on every call.
     */
    public ArrayList<Integer> getAllSelectedIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.addAll(getSpuIds());
        ids.addAll(getComboIds());
        return ids;
    }

    /**
     * Reads the object's own flag rather than the maps, so it reflects whatever last set
     * isSelected.
     */
    public boolean isComboSelected(ComboTO combo) {
        return combo.isSelected;
    }

    public boolean isSpuSelected(DishSpuV2TO spu) {
        return spu.isSelected;
    }

    /**
     * Never returns null: a missing category gets an empty set stored under its id, and changes
     * made through the returned set change the stored selection.
     */
    public Set<DishSpuV2TO> getSpuSet(int cateId) {
        Set<DishSpuV2TO> spuSet = spuSelections.get(cateId);
        if (spuSet == null) {
            spuSet = new HashSet<>();
            spuSelections.put(cateId, spuSet);
        }
        return spuSet;
    }

    public Set<ComboTO> getComboSet(int cateId) {
        Set<ComboTO> comboSet = comboSelections.get(cateId);
        if (comboSet == null) {
            comboSet = new HashSet<>();
            comboSelections.put(cateId, comboSet);
        }
        return comboSet;
    }

    /**
     * Worked example: 3 dishes and 0 combos gives total 3 equal to spuCount, so 1. 0 dishes and 2
     * combos gives 2, and 3 plus 2 gives 3. Nothing selected returns -1 before the other checks.
     */
    public int getSelectionState() {
        int spuCount = getSpuCount();
        int comboCount = getComboCount();
        int totalCount = spuCount + comboCount;

        if (totalCount == 0) {
            return -1; // 无选择
        } else if (totalCount == spuCount) {
            return 1; // 单品 选择
        } else if (totalCount == comboCount) {
            return 2; // 套餐 选择
        } else {
            return 3; // 单品和套餐 选择
        }
    }

    /**
     * Flags are reset before the map is cleared, because the dish objects live on in the category
     * lists and would otherwise still read as selected.
     */
    public void clearSpuSelections() {
        for (Set<DishSpuV2TO> spuSet : spuSelections.values()) {
            Iterator<DishSpuV2TO> iter = spuSet.iterator();
            DishSpuV2TO spu;
            while (iter.hasNext()) {
                spu = iter.next();
                spu.isSelected = false;
            }
        }
        spuSelections.clear();
    }

    public void clearComboSelections() {
        for (Set<ComboTO> comboSet : comboSelections.values()) {
            Iterator<ComboTO> iter = comboSet.iterator();
            ComboTO combo;
            while (iter.hasNext()) {
                combo = iter.next();
                combo.isSelected = false;
            }
        }
        comboSelections.clear();
    }

    public void clearAll() {
        clearSpuSelections();
        clearComboSelections();
    }

    /**
     * Returns true when, after the change, this category's set is as large as its dish list, so
     * every dish is selected by count: 4 of 4 gives true, 3 of 4 false. An unknown cateId makes
     * findCategoryIndex fall back to the first category, whose list is then compared.
     */
    public boolean setSpuSelected(int cateId, DishSpuV2TO spu, boolean isSelected) {
        Set<DishSpuV2TO> spuSet = getSpuSet(cateId);
        spu.isSelected = isSelected;

        if (isSelected) {
            spuSet.add(spu);
        } else {
            spuSet.remove(spu);
        }

        DishCateV2TO category = getCategory(findCategoryIndex(cateId));
        return category != null && category.dishSpus != null
                && category.dishSpus.size() == spuSet.size();
    }

    /**
     * Combo counterpart of setSpuSelected: true when the category's combo list size equals its
     * selected set size.
     */
    public boolean setComboSelected(int cateId, ComboTO combo, boolean isSelected) {
        Set<ComboTO> comboSet = getComboSet(cateId);
        combo.isSelected = isSelected;

        if (isSelected) {
            comboSet.add(combo);
        } else {
            comboSet.remove(combo);
        }

        DishCateV2TO category = getCategory(findCategoryIndex(cateId));
        return category != null && category.combos != null
                && category.combos.size() == comboSet.size();
    }

    /**
     * Selects every item of the category unless all are already selected, in which case it clears
     * them, and returns true only when it selected. Type 1 works on dishes and type 2 on combos;
     * other types change nothing and return false.
     */
    public boolean toggleCategory(int cateId) {
        DishCateV2TO dishCategory = getCategory(findCategoryIndex(cateId));

        boolean select = false;
        if (dishCategory != null) {
            if (dishCategory.type == 1) {
                Set<DishSpuV2TO> spuSet = getSpuSet(cateId);
                if (dishCategory.dishSpus.size() != spuSet.size()) {
                    select = true;
                }
                applyCategorySpus(findCategoryIndex(cateId), cateId, select);
            } else if (dishCategory.type == 2) {
                Set<ComboTO> comboSet = getComboSet(cateId);
                if (dishCategory.combos.size() != comboSet.size()) {
                    select = true;
                }
                applyCategoryCombos(findCategoryIndex(cateId), cateId, select);
            }
        }

        return select;
    }

    /**
     * True only for a type 1 or type 2 category whose selected set is as large as its dish or
     * combo list. Fetching the set also creates an empty entry for the id.
     */
    public boolean isCategoryComplete(int cateId) {
        boolean isCategoryComplete = false;

        DishCateV2TO dishCategory = getCategory(findCategoryIndex(cateId));
        if (dishCategory != null) {
            if (dishCategory.type == 1) {
                Set<DishSpuV2TO> spuSet = getSpuSet(cateId);
                if (dishCategory.dishSpus.size() != spuSet.size()) {
                    return isCategoryComplete;
                }
            } else if (dishCategory.type == 2) {
                Set<ComboTO> comboSet = getComboSet(cateId);
                if (dishCategory.combos.size() != comboSet.size()) {
                    return isCategoryComplete;
                }
            } else {
                return isCategoryComplete;
            }
        } else {
            return isCategoryComplete;
        }
        return true;
    }

    /**
     * Does nothing when the index is past the end. Selecting adds all the category's dishes and
     * sets their flags; deselecting resets only the dishes held in the set, then empties it.
     */
    private void applyCategorySpus(int index, int cateId, boolean select) {
        if (categories != null && categories.size() > index) {
            Set<DishSpuV2TO> spuSet = getSpuSet(cateId);
            if (select) {
                DishCateV2TO category = getCategory(index);
                if (category != null && category.dishSpus != null) {
                    for (DishSpuV2TO spu : category.dishSpus) {
                        spu.isSelected = select;
                        spuSet.add(spu);
                    }
                }
            } else {
                Iterator<DishSpuV2TO> iter = spuSet.iterator();
                DishSpuV2TO spu;
                while (iter.hasNext()) {
                    spu = iter.next();
                    spu.isSelected = false;
                }
                spuSet.clear();
            }
        }
    }

    /**
     * Linear search by id. When no category matches it returns 0, so callers then work on the
     * first category.
     */
    private int findCategoryIndex(int cateId) {
        DishCateV2TO category;
        for (int i = 0; i < categories.size(); i++) {
            category = categories.get(i);
            if (category.getId() == cateId) {
                return i;
            }
        }
        return 0;
    }

    private void applyCategoryCombos(int index, int cateId, boolean select) {
        if (categories != null && categories.size() > index) {
            Set<ComboTO> comboSet = getComboSet(cateId);
            if (select) {
                DishCateV2TO category = getCategory(index);
                if (category != null && category.combos != null) {
                    for (ComboTO combo : category.combos) {
                        combo.isSelected = select;
                        comboSet.add(combo);
                    }
                }
            } else {
                Iterator<ComboTO> iter = comboSet.iterator();
                ComboTO combo;
                while (iter.hasNext()) {
                    combo = iter.next();
                    combo.isSelected = false;
                }
                comboSet.clear();
            }
        }
    }

    /**
     * Returns null for an index past the end; indexes from findCategoryIndex are never negative.
     */
    private DishCateV2TO getCategory(int index) {
        if (categories.size() > index) {
            return categories.get(index);
        }
        return null;
    }
}
