/*
 * Tracks which dishes (spus) and combos are chosen, grouped by category index, against a category
 * list supplied through setDishList. Each choice is recorded twice: in the bean's own isSelected
 * flag and in a per-category set. The setters and clear methods update both together. Counts, id
 * lists and selected-item sets are rebuilt from those sets on every call. Methods that look up a
 * category read dishList.dishCateList, so setDishList must already have been given a list with a
 * non-null dishCateList before they run.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DishSelection {


    /**
     * Selected spus keyed by category index; a key may map to an empty set, because getSpusByCate
     * creates one on lookup.
     */
    private Map<Integer, Set<DishSpuBean>> spuSelections = new HashMap<>();
    /**
     * Same layout as spuSelections, for combos.
     */
    private Map<Integer, Set<DishComboBean>> comboSelections = new HashMap<>();
    /**
     * Category list that every category index refers to; getCate indexes into its dishCateList.
     */
    private AllDishListBean dishList;

    public void setDishList(AllDishListBean dishList) {
        this.dishList = dishList;
    }

    /**
     * 获取总数
     */
    public int getTotalCount() {
        return getSpuCount() + getComboCount();
    }

    /**
     * 获取单品数
     */
    public int getSpuCount() {
        // Adds the sizes of all per-category sets, so a spu stored under two category keys is
        // counted twice; an empty map gives 0.
        int count = 0;
        int size = spuSelections.size();
        if (size > 0) {

            for (Set<DishSpuBean> spuBeans : spuSelections.values()) {
                count += spuBeans.size();
            }
        }
        return count;
    }

    /**
     * 获取套餐数
     */
    public int getComboCount() {
        int count = 0;
        int size = comboSelections.size();
        if (size > 0) {
            for (Set<DishComboBean> comboBeans : comboSelections.values()) {
                count += comboBeans.size();
            }
        }
        return count;
    }

    /**
     * 获者单品ID
     */
    public List<Integer> getSpuIds() {
        // Emits one id per set entry in HashMap iteration order, which is unspecified, and keeps
        // duplicates that appear under different categories.
        List<Integer> spuIds = new ArrayList<>();
        if (spuSelections.size() > 0) {
            for (Set<DishSpuBean> spuBeans : spuSelections.values()) {
                for (DishSpuBean spuBean : spuBeans) {
                    spuIds.add(spuBean.id);
                }
            }
        }
        return spuIds;
    }

    /**
     * 获者快速库存设置不支持多规格特殊处理的单品id
     */
    public List<Integer> getSingleSkuIds() {
        // Returns sku ids, not spu ids: for each selected spu with exactly one sku it takes that
        // sku's id. A spu with a null sku list, or with zero or several skus, adds nothing; e.g.
        // spu A with one sku of id 7 and spu B with two skus give [7].
        Set<DishSpuBean> selectedSpus = getSelectedSpus();
        List<Integer> spuIds = new ArrayList<>();
        if (spuSelections.size() > 0) {
            for (DishSpuBean spuBean : selectedSpus) {
                if (spuBean.dishSkuList != null && spuBean.dishSkuList.size() == 1) {
                    spuIds.add(spuBean.dishSkuList.get(0).id);
                }
            }
        }
        return spuIds;
    }

    /**
     * 获取已选单品
     */
    public Set<DishSpuBean> getSelectedSpus() {
        // Merges all category sets into a new HashSet, so the caller may change the result without
        // touching the selection.
        Set<DishSpuBean> selectedSpus = new HashSet<>();
        if (spuSelections.size() > 0) {
            for (Set<DishSpuBean> spuBeans : spuSelections.values()) {
                selectedSpus.addAll(spuBeans);
            }
        }
        return selectedSpus;
    }

    /**
     * 获取套餐ID
     */
    public List<Integer> getComboIds() {
        List<Integer> comboIds = new ArrayList<>();
        if (comboSelections.size() > 0) {
            for (Set<DishComboBean> comboBeans : comboSelections.values()) {
                for (DishComboBean comboBean : comboBeans) {
                    comboIds.add(comboBean.id);
                }
            }
        }
        return comboIds;
    }

    /**
     * 获取已选套餐
     */
    public Set<DishComboBean> getSelectedCombos() {
        Set<DishComboBean> selectedCombos = new HashSet<>();
        if (comboSelections.size() > 0) {
            for (Set<DishComboBean> spuBeans : comboSelections.values()) {
                selectedCombos.addAll(spuBeans);
            }
        }
        return selectedCombos;
    }

    /**
     * Spu ids come first, then combo ids, in one list with nothing marking which kind each id is.
     */
    public ArrayList<Integer> getAllSelectedIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.addAll(getSpuIds());
        ids.addAll(getComboIds());
        return ids;
    }

    /**
     * Reads the bean's flag only and does not consult the category sets.
     */
    public boolean isComboSelected(DishComboBean comboBean) {
        return comboBean.isSelected;
    }

    public boolean isSpuSelected(DishSpuBean spuBean) {
        return spuBean.isSelected;
    }

    /**
     * Returns the live set for the category, creating and storing an empty one when it is missing,
     * so adding to or removing from the result changes the selection directly.
     */
    public Set<DishSpuBean> getSpusByCate(int cateIndex) {
        Set<DishSpuBean> spuBeans = spuSelections.get(cateIndex);
        if (spuBeans == null) {
            spuBeans = new HashSet<DishSpuBean>();
            spuSelections.put(cateIndex, spuBeans);
        }
        return spuBeans;
    }

    /**
     * Combo version of getSpusByCate.
     */
    public Set<DishComboBean> getCombosByCate(int cateIndex) {
        Set<DishComboBean> comboBeans = comboSelections.get(cateIndex);
        if (comboBeans == null) {
            comboBeans = new HashSet<DishComboBean>();
            comboSelections.put(cateIndex, comboBeans);
        }
        return comboBeans;
    }

    /**
     * Encodes what is selected: -1 nothing, 1 only spus, 2 only combos, 3 both. E.g. 3 spus and 0
     * combos give a total of 3, equal to spuCount, so 1. The zero test must come first, since with
     * both counts at 0 the total would also equal spuCount.
     */
    public int getSelectionState() {
        int spuCount = getSpuCount();
        int comboCount = getComboCount();
        int totalCount = spuCount + comboCount;

        if (totalCount == 0) {
            return -1;
        } else if (totalCount == spuCount) {
            return 1;
        } else if (totalCount == comboCount) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Unflags every bean before dropping the sets, so no bean keeps isSelected true after the
     * selection forgets it.
     */
    public void clearSpuSelection() {
        for (Set<DishSpuBean> spuBeans : spuSelections.values()) {
            Iterator<DishSpuBean> iterator = spuBeans.iterator();
            while (iterator.hasNext()) {
                DishSpuBean next = iterator.next();
                next.isSelected = false;
            }
        }
        spuSelections.clear();
    }

    public void clearComboSelection() {
        for (Set<DishComboBean> comboBeans : comboSelections.values()) {
            Iterator<DishComboBean> iterator = comboBeans.iterator();
            while (iterator.hasNext()) {
                DishComboBean next = iterator.next();
                next.isSelected = false;
            }
        }
        comboSelections.clear();
    }

    public void clearSelection() {
        clearSpuSelection();
        clearComboSelection();
    }

    /**
     * Sets the flag and adds or removes the bean in that category's set. It then returns whether
     * the set now holds as many spus as the category's dishSpuListSize, meaning the category is
     * fully selected; an index past the category list gives false.
     */
    public boolean setSpuSelected(int cateIndex, DishSpuBean spuBean, boolean selected) {
        Set<DishSpuBean> spuBeans = getSpusByCate(cateIndex);
        spuBean.isSelected = selected;
        if (selected) {
            spuBeans.add(spuBean);
        } else {
            spuBeans.remove(spuBean);
        }
        DishCateBean cateBean = getCate(cateIndex);
        return cateBean != null && cateBean.dishSpuListSize == spuBeans.size();
    }

    /**
     * Combo counterpart of setSpuSelected, compared against comboListSize.
     */
    public boolean setComboSelected(int cateIndex, DishComboBean comboBean, boolean selected) {
        Set<DishComboBean> comboBeans = getCombosByCate(cateIndex);
        comboBean.isSelected = selected;
        if (selected) {
            comboBeans.add(comboBean);
        } else {
            comboBeans.remove(comboBean);
        }
        DishCateBean cateBean = getCate(cateIndex);
        return cateBean != null && cateBean.comboListSize == comboBeans.size();
    }

    /**
     * Toggles a whole category: type 1 works on spus, type 2 on combos, and any other type changes
     * nothing and returns false. If not every item is selected it selects them all, otherwise it
     * clears them; the return is the new all-selected state. E.g. 5 spus with 3 selected: 5 != 3,
     * so checkAll is true and all 5 get selected.
     */
    public boolean syncCateSelection(int index) {
        boolean checkAll = false;
        DishCateBean cateBean = getCate(index);
        if (cateBean == null) {
            return checkAll;
        }
        if (cateBean.type == 1) {
            Set<DishSpuBean> spuBeans = getSpusByCate(index);
            checkAll = cateBean.dishSpuList.size() != spuBeans.size();
            setCateSpus(index, checkAll);
        } else if (cateBean.type == 2) {
            Set<DishComboBean> comboBeans = getCombosByCate(index);
            checkAll = cateBean.comboList.size() != comboBeans.size();
            setCateCombos(index, checkAll);
        }
        return checkAll;
    }

    /**
     * With selected true, flags and adds every spu of the category; with false, unflags and
     * empties only what the set holds. Does nothing when dishList or its category list is null or
     * the index is out of range.
     */
    private void setCateSpus(int cateIndex, boolean selected) {
        if (dishList == null || dishList.dishCateList == null
                || dishList.dishCateList.size() <= cateIndex) {
            return;
        }
        Set<DishSpuBean> spuBeans = getSpusByCate(cateIndex);
        if (selected) {
            DishCateBean cateBean = getCate(cateIndex);
            if (cateBean != null && cateBean.dishSpuList != null) {
                for (DishSpuBean spuBean : cateBean.dishSpuList) {
                    spuBean.isSelected = selected;
                    spuBeans.add(spuBean);
                }
            }
        } else {
            Iterator<DishSpuBean> iterator = spuBeans.iterator();
            while (iterator.hasNext()) {
                DishSpuBean next = iterator.next();
                next.isSelected = false;
            }
            spuBeans.clear();
        }
    }

    /**
     * Combo counterpart of setCateSpus.
     */
    private void setCateCombos(int cateIndex, boolean selected) {
        if (dishList == null || dishList.dishCateList == null
                || dishList.dishCateList.size() <= cateIndex) {
            return;
        }
        Set<DishComboBean> comboBeans = getCombosByCate(cateIndex);
        if (selected) {
            DishCateBean cateBean = getCate(cateIndex);
            if (cateBean != null && cateBean.comboList != null) {
                for (DishComboBean spuBean : cateBean.comboList) {
                    spuBean.isSelected = selected;
                    comboBeans.add(spuBean);
                }
            }
        } else {
            Iterator<DishComboBean> iterator = comboBeans.iterator();
            while (iterator.hasNext()) {
                DishComboBean next = iterator.next();
                next.isSelected = false;
            }
            comboBeans.clear();
        }
    }

    /**
     * Returns null for an index at or past the end of the list.
     */
    private DishCateBean getCate(int index) {
        if (dishList.dishCateList.size() > index) {
            return dishList.dishCateList.get(index);
        } else {
            return null;
        }

    }
}
