/*
 * Holds one shared copy of the dish menu, a tree of categories holding dishes or combos, together
 * with the index of the selected category, and applies every edit to that tree in place. Readers
 * fetch the current category, look up categories, dishes and combos by id, and search names;
 * editors add, move, rename, reorder and delete entries. Dish edits spread to combos: combos whose
 * SKU entries point at a changed dish's SKUs are found with getComboSetBySkuId and then deleted or
 * given the dish's new name, specs and price. Most methods do nothing until setAllDish has stored
 * a tree with at least one category.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager;

import android.app.Activity;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.AllDishListBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishComboBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSkuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.SaleTimeBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSelection;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboGroupTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboSkuTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DishSelectListActivity;
import com.meituan.sankuai.erpboss.utils.DeepCopy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.CollectionUtils;
import unnamed.Logger2;

public enum DishDataManager {
    /**
     * The single enum constant, so currentCate and mAllDish are one state shared by every caller
     * in the process.
     */
    INSTANCE;
    /**
     * An index into mAllDish.dishCateList, not a category id. getCateName and getCateId use it
     * directly, so it must stay below the list size; getCurrCateBean falls back to index 0 when it
     * does not.
     */
    private int currentCate;
    /**
     * Null until setAllDish runs; categories of type 1 keep dishes in dishSpuList and categories
     * of type 2 keep combos in comboList.
     */
    private AllDishListBean mAllDish;

    public int getCurrentCate() {
        return currentCate;
    }

    public AllDishListBean getmAllDish() {
        return mAllDish;
    }

    /**
     * No range check here; the caller must pass a valid index into the category list.
     */
    public void setCurrentCate(final int currentCate) {
        this.currentCate = currentCate;
    }

    /**
     * 全量数据
     */
    public void setAllDish(final AllDishListBean data) {
        // Keeps the caller's object itself, so later edits made through this class also change the
        // bean the caller passed in.
        mAllDish = data;
        // The old index may not exist in the new list, so selection goes back to the first
        // category.
        currentCate = 0;
    }

    public String getCateName() {
        if (isDataNotNull()) {
            return mAllDish.dishCateList.get(currentCate).name;
        }

        // An empty name stands for "no data".
        return "";
    }

    public Integer getCateId() {
        if (isDataNotNull()) {
            return mAllDish.dishCateList.get(currentCate).id;
        }

        // -1 stands for "no data"; real category ids are compared against it elsewhere.
        return -1;
    }

    /**
     * Linear search returning the position of the first category with this id, or -1 when there is
     * none or no data. Example: ids [5, 9, 12] and cateId 9 give 1.
     */
    public Integer getCateIndex(final int cateId) {
        if (isDataNotNull()) {
            for (int i = 0; i < mAllDish.dishCateList.size(); i++) {
                if (cateId == mAllDish.dishCateList.get(i).id) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * 获取当前分类的对象
     */
    public DishCateBean getCurrCateBean() {
        // When currentCate has run past the list, the first category is returned without resetting
        // currentCate. Example: three categories and currentCate 5 return the category at index 0.
        // Returns null only when there is no data.
        if (isDataNotNull()) {
            if (mAllDish.dishCateList.size() > currentCate) {
                return mAllDish.dishCateList.get(currentCate);
            } else if (mAllDish.dishCateList.size() > 0) {
                return mAllDish.dishCateList.get(0);
            }
        }

        return null;
    }

    /**
     * 获取数据的深度拷贝
     */
    public AllDishListBean getDeepCopy() {
        // Passes mAllDish, which may be null, to DeepCopy.copyParcelable and returns its result;
        // getSearchList with type 1 searches this result instead of the shared tree.
        return DeepCopy.copyParcelable(mAllDish);
    }

    /**
     * 复制源数据（分类对象本身不复制）
     */
    public AllDishListBean copySourceData() {
        // A new outer bean and a new list holding the same category objects: reordering or adding
        // to the returned list leaves mAllDish untouched, but editing one of its categories edits
        // the shared one. With no data the bean comes back with nothing set here.
        final AllDishListBean bean = new AllDishListBean();

        if (isDataNotNull()) {
            bean.dishCateListSize = mAllDish.dishCateListSize;
            bean.id = mAllDish.id;
            bean.dishCateList = new ArrayList<>();

            for (final DishCateBean cateBean : mAllDish.dishCateList) {
                bean.dishCateList.add(cateBean);
            }
        }

        return bean;
    }

    /**
     * Builds a synthetic dish category (type 1) holding every dish whose name contains key, taken
     * only from type-1 categories in category order; combos are never matched. String.contains is
     * case-sensitive and an empty key matches every named dish. When data or its list is null,
     * dishSpuList is left as it was created.
     */
    public DishCateBean getSearchList(final AllDishListBean data, final String key) {
        final DishCateBean mSearchBean = new DishCateBean();
        mSearchBean.type = 1;

        if (null != data && null != data.dishCateList) {
            final List<DishSpuBean> mSearchResultList = new ArrayList<>();

            for (final DishCateBean mCateBean : data.dishCateList) {
                if (mCateBean.type == 1 && mCateBean.dishSpuList != null) {
                    for (final DishSpuBean tmpDish : mCateBean.dishSpuList) {
                        if (tmpDish.name != null && tmpDish.name.contains(key)) {
                            mSearchResultList.add(tmpDish);
                        }
                    }
                }
            }

            mSearchBean.dishSpuList = mSearchResultList;
        }

        return mSearchBean;
    }

    /**
     * With no activity the type-0 branch below cannot run, so type 0 through this overload always
     * yields an empty list.
     */
    public List getSearchList(final int type, final String key) {
        return getSearchList(type, key, null);
    }

    /**
     * Type 0 searches the list returned by the activity, which must be a DishSelectListActivity or
     * the cast fails, and matches dishes only; type 1 searches the result of getDeepCopy and
     * matches dishes and combos; any other type yields an empty list. The raw list can therefore
     * mix DishSpuBean and DishComboBean.
     */
    public List getSearchList(final int type, final String key, final Activity activity) {
        final List list = new ArrayList<>();

        if (type == 0 && activity != null) {
            final DishSelectListActivity dishSelectListActivity = (DishSelectListActivity) activity;
            final AllDishListBean deepCopy = dishSelectListActivity.getDishListAfterHandle();
            getSearchSplitDishList(key, deepCopy, list);
        }
        if (type == 1) {
            final AllDishListBean temp = getDeepCopy();
            getSearchAllBean(key, temp, list);
        }

        return list;
    }

    /**
     * Appends matches to the caller's list instead of building a category; only dishes in type-1
     * categories are considered.
     */
    private void getSearchSplitDishList(final String key, final AllDishListBean data, final List list) {
        if (null != data && null != list) {
            for (final DishCateBean mCateBean : data.dishCateList) {
                if (mCateBean.type == 1 && mCateBean.dishSpuList != null) {
                    for (final DishSpuBean dishSpuBean : mCateBean.dishSpuList) {
                        if (dishSpuBean.name != null && dishSpuBean.name.contains(key)) {
                            list.add(dishSpuBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * 在AllDishListBean中查找匹配的菜品
     */
    private void getSearchAllBean(final String key, final AllDishListBean data, final List list) {
        // Walks categories in order and appends matches to list, so results follow menu order.
        if (null != data && null != list) {
            for (final DishCateBean mCateBean : data.dishCateList) {
                if (mCateBean.type == 1 && mCateBean.dishSpuList != null) {
                    for (final DishSpuBean tmpDish : mCateBean.dishSpuList) {
                        if (tmpDish.name != null && tmpDish.name.contains(key)) {
                            list.add(tmpDish);
                        }
                    }
                }

                // Each category is checked under its own type, so a category adds dishes or combos
                // but not both, depending on its type.
                if (mCateBean.type == 2 && mCateBean.comboList != null) {
                    for (final DishComboBean comboBean : mCateBean.comboList) {
                        if (comboBean.name != null && comboBean.name.contains(key)) {
                            list.add(comboBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces categories matched by name, not id; every category sharing that name is replaced by
     * the same given object, and an unmatched name changes nothing.
     */
    public void updateDishSort(final DishCateBean mDishCateBean) {
        if (isDataNotNull()) {
            if (mDishCateBean != null) {//更新餐品排序
                final int max = mAllDish.dishCateList.size();
                for (int i = 0; i < max; i++) {
                    final DishCateBean mData = mAllDish.dishCateList.get(i);
                    if (mDishCateBean.name.equals(mData.name)) {
                        mAllDish.dishCateList.set(i, mDishCateBean);
                    }
                }
            }
        }
    }

    /**
     * 添加分类
     */
    public void addNewCate(final DishCateBean mDishCateBean) {
        if (isDataNotNull()) {
            // Gives the new category an empty list for its type so later adds find one; any list
            // it already carried is replaced.
            if (mDishCateBean.type == 1) {
                mDishCateBean.dishSpuList = new ArrayList<>();
            }

            if (mDishCateBean.type == 2) {
                mDishCateBean.comboList = new ArrayList<>();
            }

            // Inserting at the front shifts every other category's index up by one, so the
            // selection is moved onto the new category at index 0.
            mAllDish.dishCateList.add(0, mDishCateBean);
            currentCate = 0;
        }
    }

    /**
     * 更新分类名称
     */
    public void updateCateName(final int tag, final String cateName) {
        // tag is a list index, not a category id; an index outside the list makes List.get throw.
        // The renamed category becomes the selected one.
        if (isDataNotNull()) {
            mAllDish.dishCateList.get(tag).name = cateName;
            currentCate = tag;
        }
    }

    /**
     * 更新分类的排序
     */
    public void updateCatesSort(final List<DishCateBean> dishCateBeanList) {
        if (isDataNotNull() && dishCateBeanList != null) {
            // Stores the caller's list itself. currentCate is not adjusted, so it now selects
            // whatever category sits at that index in the new order.
            mAllDish.dishCateList = dishCateBeanList;
        }
    }

    /**
     * 删除分类
     */
    public void deleteCategory(final int tag) {
        // An index outside the list is ignored. Deleting the last remaining category empties the
        // list, after which isDataNotNull is false and most methods stop acting.
        if (isDataNotNull() && tag >= 0 && tag < mAllDish.dishCateList.size()) {
            mAllDish.dishCateList.remove(tag);

            //判断删除的是否是第一个，如果是处于第一个则选中新的第一个，否则选择前一项
            if (tag == 0) {
                // Selection moves regardless of what was selected before. Example: deleting index
                // 3 selects index 2; deleting index 0 selects the new first category.
                currentCate = 0;
            } else {
                currentCate = tag - 1;
            }
        }
    }

    public String getCateNameById(final int cateId) {
        // Stays empty when no category has this id or there is no data.
        String name = "";
        if (isDataNotNull()) {
            for (final DishCateBean cateBean : mAllDish.dishCateList) {
                if (cateId == cateBean.id) {
                    name = cateBean.name;
                    break;
                }
            }
        }

        return name;
    }

    /**
     * 新建餐品添加到指定分类
     */
    public void addNewDish(final DishSpuBean dishSpuBean) {
        // The dish goes to the first category whose id equals its cateId, whatever that category's
        // type; if none matches, nothing is added.
        if (isDataNotNull()) {
            for (final DishCateBean mDishCateBean : mAllDish.dishCateList) {
                if (dishSpuBean.cateId == mDishCateBean.id) {
                    //不管有没有餐品，直接先判空，之后再添加
                    if (mDishCateBean.dishSpuList == null) {
                        mDishCateBean.dishSpuList = new ArrayList<>();
                    }
                    //添加在最前面
                    mDishCateBean.dishSpuList.add(0, dishSpuBean);
                    break;
                }
            }
        }
    }

    /**
     * 用于编辑菜品的数据处理
     */
    public void handleEditDish(final DishSpuBean newSpu, final List<DishSkuBean> oldSkuList) {
        // findCateIdBySpuId returns 0 when the dish is not in the tree, so an unknown dish with a
        // non-zero cateId goes through the remove-then-add branch and the remove finds nothing.
        if (isDataNotNull() && newSpu != null && oldSkuList != null) {
            final int oldCateId = findCateIdBySpuId(newSpu.id);
            if (newSpu.cateId == oldCateId) { //新建的SPU CATEID 是否和原来一样 是：更新 ，否则删除在从新增加
                editDish(newSpu);
            } else {
                removeDish(oldCateId, newSpu.id);
                addNewDish(newSpu);
            }

            // Runs after the dish itself has been placed. Removes from the tree every combo that
            // references any of the dish's old SKU ids.
            deleteComboDishBySkuList(oldSkuList);
            // Runs after the deletion above, so getComboSetBySkuId only finds combos still in the
            // tree, that is, ones referencing new SKU ids absent from oldSkuList; their entries
            // take the new dish name, specs and price.
            mergeComboDishSetBySpu(newSpu);
        }
    }

    /**
     * 修改一项餐品（用于编辑菜品）
     */
    public void editDish(final DishSpuBean dishSpuBean) {
        // Replaces the dish with the same id in place, keeping its position, within the first
        // category whose id equals its cateId; nothing happens when no such dish exists there.
        if (isDataNotNull()) {
            for (final DishCateBean mDishCateBean : mAllDish.dishCateList) {
                if (dishSpuBean.cateId == mDishCateBean.id) {
                    for (int i = 0; i < mDishCateBean.dishSpuList.size(); i++) {
                        if (mDishCateBean.dishSpuList.get(i).id == dishSpuBean.id) {
                            mDishCateBean.dishSpuList.set(i, dishSpuBean);
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * 删除餐品
     */
    public void removeDish(final DishSpuBean removeSpu) {
        // Uses the cateId and id carried by removeSpu, then deletes every combo referencing any
        // SKU in removeSpu.dishSkuList, so the bean passed in must carry its SKU list.
        if (removeSpu != null) {
            removeDish(removeSpu.cateId, removeSpu.id);

            deleteComboDishBySkuList(removeSpu.dishSkuList);
        }
    }

    /**
     * Removes the dish with this SPU id from the given category.
     */
    public void removeDish(final int cateId, final int spuId) {
        if (isDataNotNull()) {
            for (final DishCateBean mDishCateBean : mAllDish.dishCateList) {
                // 分类下没有餐品时继续查找后面的分类
                if (cateId == mDishCateBean.id && !CollectionUtils.isEmpty(mDishCateBean.dishSpuList)) {
                    for (int i = 0; i < mDishCateBean.dishSpuList.size(); i++) {
                        if (mDishCateBean.dishSpuList.get(i).id == spuId) {
                            mDishCateBean.dishSpuList.remove(i);
                            break;
                        }
                    }
                    // Stops at the first non-empty matching category whether or not the dish was
                    // found in it.
                    break;
                }
            }
        }

    }

    /**
     * 菜品分类个数
     */
    public int getCategorySize() {
        if (isDataNotNull()) {
            return mAllDish.dishCateList.size();
        }

        // isDataNotNull is also false for an empty list, so this never returns 0; -1 covers both
        // "no tree" and "no categories".
        return -1;
    }

    /**
     * Adds both lists whatever the category's type; getCateContentSize counts only the list
     * matching the type.
     */
    public int getCategoryContentSize(final DishCateBean dishCateBean) {

        int size = 0;

        if (dishCateBean != null) {
            size = size + (dishCateBean.comboList != null ? dishCateBean.comboList.size() : 0);
            size = size + (dishCateBean.dishSpuList != null ? dishCateBean.dishSpuList.size() : 0);
        }

        return size;
    }

    /**
     * 更新套餐的组合包含菜品数据
     */
    public void mergeComboDishSetBySpu(final DishSpuBean dishSpuBean) {
        // For each SKU of the dish, finds the combos that contain it and rewrites the matching
        // combo entries.
        if (dishSpuBean != null) {
            for (final DishSkuBean dishSkuBean : dishSpuBean.dishSkuList) {
                mergeComboDishSet(getComboSetBySkuId(dishSkuBean.id), dishSpuBean, dishSkuBean);
            }
        }
    }

    /**
     * Nothing happens for an empty set or a missing dish or SKU.
     */
    private void mergeComboDishSet(final Set<DishComboBean> comboSet, final DishSpuBean dishSpuBean, final DishSkuBean dishSkuBean) {
        if (null != comboSet) {
            if (comboSet.size() > 0 && dishSpuBean != null && dishSkuBean != null) {
                for (final DishComboBean dishComboBean : comboSet) {
                    mergeFixOrComboDish(dishComboBean, dishSpuBean, dishSkuBean);
                }
            }
        }
    }

    private void mergeFixOrComboDish(final DishComboBean dishComboBean, final DishSpuBean dishSpuBean, final DishSkuBean dishSkuBean) {
        if (dishComboBean != null) {
            // Type-2 combos list their SKUs directly in skuList; type-3 combos spread them over
            // the groups in groupList. Other types are left alone.
            if (dishComboBean.type == 2) {
                mergeComboSku(dishComboBean.skuList, dishSpuBean, dishSkuBean);
            } else if (dishComboBean.type == 3) {
                for (final ComboGroupTO groupBean : dishComboBean.groupList) {
                    mergeComboSku(groupBean.skuList, dishSpuBean, dishSkuBean);
                }
            }
        }
    }

    /**
     * Every entry with this SKU id is updated, not only the first: name comes from the dish, specs
     * and originPrice from the SKU.
     */
    public void mergeComboSku(final List<ComboSkuTO> comboSkuList, final DishSpuBean dishSpuBean, final DishSkuBean dishSkuBean) {
        if (comboSkuList != null && dishSpuBean != null && dishSkuBean != null) {
            for (final ComboSkuTO comboSkuTo : comboSkuList) {
                if (comboSkuTo.skuId == dishSkuBean.id) {
                    comboSkuTo.name = dishSpuBean.name;
                    comboSkuTo.specs = dishSkuBean.specs;
                    comboSkuTo.originPrice = dishSkuBean.price;
                }
            }
        }
    }

    /**
     * 修改一项套餐（用于编辑餐品）
     */
    public void editNewComboDish(final DishComboBean dishComboBean) {
        // Same in-place replacement as editDish, applied to the combo list of the first category
        // with the combo's cateId.
        if (isDataNotNull()) {
            for (final DishCateBean mDishCateBean : mAllDish.dishCateList) {
                if (dishComboBean.cateId == mDishCateBean.id) {
                    for (int i = 0; i < mDishCateBean.comboList.size(); i++) {
                        if (mDishCateBean.comboList.get(i).id == dishComboBean.id) {
                            mDishCateBean.comboList.set(i, dishComboBean);
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * findCateIdByComboId returns 0 when the combo is not in the tree, which routes an unknown
     * combo with a non-zero cateId to delete-then-add.
     */
    public void handleEditComboDish(final DishComboBean comboBean) {
        if (isDataNotNull()) {
            final int oldCateId = findCateIdByComboId(comboBean.id);
            if (comboBean.cateId == oldCateId) { //套餐的CATEID 是否和原来一样 是：更新 ，否则删除在从新增加
                editNewComboDish(comboBean);
            } else {
                deleteComboDish(oldCateId, comboBean.id);
                addNewComboDish(comboBean);
            }
        }
    }

    /**
     * 新建套餐添加到指定分类
     */
    public void addNewComboDish(final DishComboBean dishComboBean) {
        // The combo goes to the front of the first category whose id equals its cateId; if none
        // matches, nothing is added.
        if (isDataNotNull()) {
            for (final DishCateBean mDishCateBean : mAllDish.dishCateList) {
                if (dishComboBean.cateId == mDishCateBean.id) {
                    //不管有没有餐品，直接先判空，之后再添加
                    if (mDishCateBean.comboList == null) {
                        mDishCateBean.comboList = new ArrayList<>();
                    }
                    //添加在最前面
                    mDishCateBean.comboList.add(0, dishComboBean);
                    break;
                }
            }
        }
    }

    /**
     * Each SKU triggers a fresh search of the tree, so a combo holding several of these SKUs is
     * removed on the first pass and no longer found on later ones.
     */
    public void deleteComboDishBySkuList(final List<DishSkuBean> dishSkuList) {
        if (dishSkuList != null && dishSkuList.size() > 0) {
            for (final DishSkuBean dishSkuBean : dishSkuList) {
                deleteComboDishSet(getComboSetBySkuId(dishSkuBean.id));
            }
        }
    }

    private void deleteComboDishSet(final Set<DishComboBean> comboSet) {
        if (comboSet != null && comboSet.size() > 0) {
            for (final DishComboBean dishComboBean : comboSet) {
                deleteComboDish(dishComboBean);
            }
        }
    }

    /**
     * Looks only in the first category whose id equals the combo's cateId and returns after it
     * whether or not the combo was found; a null combo is ignored.
     */
    public void deleteComboDish(final DishComboBean dishComboBean) {
        if (isDataNotNull()) {
            if (dishComboBean != null) {
                for (final DishCateBean cateBean : mAllDish.dishCateList) {
                    if (cateBean.id == dishComboBean.cateId) {
                        for (int i = 0; i < cateBean.comboList.size(); i++) {
                            if (cateBean.comboList.get(i).id == dishComboBean.id) {
                                cateBean.comboList.remove(i);
                                return;
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same removal keyed by raw ids; returns after the first category with a matching id.
     */
    public void deleteComboDish(final int cateId, final int comboId) {
        if (isDataNotNull()) {
            for (final DishCateBean cateBean : mAllDish.dishCateList) {
                if (cateBean.id == cateId) {
                    for (int i = 0; i < cateBean.comboList.size(); i++) {
                        if (cateBean.comboList.get(i).id == comboId) {
                            cateBean.comboList.remove(i);
                            break;
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Scans only type-2 categories; duplicates collapse according to DishComboBean's equals and
     * hashCode. Returns an empty set when there is no data or no match.
     */
    public Set<DishComboBean> getComboSetBySkuId(final int skuId) {
        final Set<DishComboBean> cbBeanSet = new HashSet<>();
        if (isDataNotNull()) {
            for (final DishCateBean cateBean : mAllDish.dishCateList) {
                if (cateBean.type == 2) {
                    for (final DishComboBean dishComboBean : cateBean.comboList) {
                        if (fixOrComboIsHasSku(dishComboBean, skuId)) {
                            cbBeanSet.add(dishComboBean);
                        }
                    }
                }
            }
        }

        return cbBeanSet;
    }

    /**
     * Returns false for null combos and for combo types other than 2 and 3.
     */
    private boolean fixOrComboIsHasSku(final DishComboBean dishComboBean, final int skuId) {
        if (dishComboBean != null) {
            if (dishComboBean.type == 2) {
                if (isContainSku(skuId, dishComboBean.skuList)) {
                    return true;
                }
            } else if (dishComboBean.type == 3) {
                for (final ComboGroupTO groupBean : dishComboBean.groupList) {
                    if (isContainSku(skuId, groupBean.skuList)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Linear search; false for a null or empty list.
     */
    public boolean isContainSku(final int skuId, final List<ComboSkuTO> skuTOList) {
        if (skuTOList != null && skuTOList.size() > 0) {
            for (final ComboSkuTO skuTO : skuTOList) {
                if (skuTO.skuId == skuId) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 批量操作多个餐品
     */
    public void batchModifyDishState(final int type, final int status, final DishSelection dishSelection) {
        if (dishSelection == null) {
            return;
        }
        DishSpuBean dishSpuBean;
        if (dishSelection.getSpuCount() > 0) {
            final Set<DishSpuBean> spuSet = dishSelection.getSelectedSpus();
            for (final DishSpuBean spu : spuSet) {
                // The selected bean supplies only cateId and id; the change is applied to the bean
                // found in the shared tree.
                dishSpuBean = findDishSpu(spu.cateId, spu.id);
                if (type == 1 || type == 3) {
                    dishSpuBean.status = status;
                }
                if (dishSpuBean.saledOnWaiMai) {
                    if (type == 2 || type == 3) {
                        dishSpuBean.waiMaiStatus = status;
                    }
                }
            }

        }

        if (dishSelection.getComboCount() > 0) {
            final Set<DishComboBean> dishComboBeanSet = dishSelection.getSelectedCombos();
            for (final DishComboBean cb : dishComboBeanSet) {
                final DishComboBean dishComboBean = findDishCombo(cb.cateId, cb.id);
                if (type == 3 || type == 1) {
                    dishComboBean.status = status;
                }
            }
        }
    }

    /**
     * 批量修改餐品厨打
     */
    public void batchModifyDishPrinter(final List<Long> printerConfigIds, final DishSelection dishSelection) {
        if (dishSelection == null) {
            return;
        }

        DishSpuBean findDish;
        if (dishSelection.getSpuCount() > 0) {
            final Set<DishSpuBean> spuSet = dishSelection.getSelectedSpus();
            // Any exception inside the loop is logged through Logger2.e and ends the loop; dishes
            // handled before it keep their new values.
            try {
                final boolean printerIdsEmpty = CollectionUtils.isEmpty(printerConfigIds);
                for (final DishSpuBean spu : spuSet) {
                    findDish = findDishSpu(spu.cateId, spu.id);
                    // A non-empty list of printer ids sets isNeedPrinter to true; no printer ids
                    // sets it to false.
                    findDish.isNeedPrinter = !printerIdsEmpty;
                    // Each dish gets the value returned by its own copySerializableList call.
                    findDish.printerConfigIds = DeepCopy.copySerializableList(printerConfigIds);
                }
            } catch (final Exception e) {
                Logger2.e(e);
            }
        }
    }

    /**
     * 批量修改售卖时段
     */
    public void batchModifyDishSellTime(final SaleTimeBean saleTime, final DishSelection dishSelection) {
        // Dishes and combos both get the new sale time, each from a separate copyParcelable call
        // on the same saleTime.
        if (dishSelection == null) {
            return;
        }

        DishSpuBean dishSpuBean;
        if (dishSelection.getSpuCount() > 0) {
            final Set<DishSpuBean> spuSet = dishSelection.getSelectedSpus();
            for (final DishSpuBean spu : spuSet) {
                dishSpuBean = findDishSpu(spu.cateId, spu.id);
                dishSpuBean.saleTime = DeepCopy.copyParcelable(saleTime);
            }
        }

        if (dishSelection.getComboCount() > 0) {
            final Set<DishComboBean> dishComboBeanSet = dishSelection.getSelectedCombos();
            for (final DishComboBean cb : dishComboBeanSet) {
                final DishComboBean dishComboBean = findDishCombo(cb.cateId, cb.id);
                dishComboBean.saleTime = DeepCopy.copyParcelable(saleTime);
            }
        }

    }

    /**
     * 批量删除餐品
     */
    public void batchDeleteDish(final DishSelection dishSelection) {
        if (dishSelection == null) {
            return;
        }
        Set<DishComboBean> dishComboBeanSet = null;
        DishComboBean findCombo;
        // Combos are removed first; removing each dish afterwards also deletes any combos that
        // reference its SKUs.
        dishComboBeanSet = dishSelection.getSelectedCombos();
        if (dishComboBeanSet != null && dishComboBeanSet.size() > 0) {
            for (final DishComboBean cb : dishComboBeanSet) {
                // A combo or dish already gone from the tree is looked up as null, and
                // deleteComboDish and removeDish then do nothing.
                findCombo = findDishCombo(cb.cateId, cb.id);
                deleteComboDish(findCombo);
            }
        }

        Set<DishSpuBean> spuSet;
        DishSpuBean findSpu;
        spuSet = dishSelection.getSelectedSpus();
        if (spuSet != null && spuSet.size() > 0) {
            for (final DishSpuBean spu : spuSet) {
                findSpu = findDishSpu(spu.cateId, spu.id);
                removeDish(findSpu);
            }
        }


    }

    /**
     * 批量改价
     */
    public void batchModifyDishPrice(final int price, final DishSelection dishSelection) {
        // Only the first SKU of each selected dish gets the new price. Example: a dish with SKUs
        // 11 and 12 and price 1500 sets SKU 11 to 1500, leaves 12 alone, and sets originPrice 1500
        // on every combo entry with skuId 11.
        if (dishSelection == null) {
            return;
        }

        if (dishSelection.getSpuCount() > 0) {
            final Set<DishSpuBean> spuSet = dishSelection.getSelectedSpus();
            for (final DishSpuBean spu : spuSet) {
                modifySkuPrice(price, spu);
            }
        }

    }

    private void modifySkuPrice(final int price, final DishSpuBean spuBean) {
        // Dishes with no SKUs are skipped entirely; the first SKU id is read from the selected
        // bean, while the price is written to the bean found in the shared tree.
        if (spuBean.dishSkuList != null && spuBean.dishSkuList.size() > 0) {
            final DishSkuBean firstSku = spuBean.dishSkuList.get(0);
            final DishSpuBean dishSpuBean = findDishSpu(spuBean.cateId, spuBean.id);
            if (dishSpuBean != null) {
                for (final DishSkuBean skuBean : dishSpuBean.dishSkuList) {
                    if (skuBean.id == firstSku.id) {
                        skuBean.price = price;
                    }

                }

            }

            // Runs even when the dish was not found in the tree, so combo entries still get the
            // new price.
            modifySkuPriceFromCombos(firstSku.id, price);
        }
    }

    private List<DishSkuBean> modifySkuPriceFromCombos(final int skuId, final int price) {
        final List<DishSkuBean> modifyList = new ArrayList<>();
        if (isDataNotNull()) {
            for (final DishCateBean cateBean : mAllDish.dishCateList) {
                // Only type-2 categories hold combos that can reference the SKU.
                if (cateBean.type == 2) {
                    for (final DishComboBean dishComboBean : cateBean.comboList) {
                        modifySkuPriceFromCombo(skuId, price, dishComboBean);
                    }
                }
            }
        }

        return modifyList;
    }

    private List<DishSkuBean> modifySkuPriceFromCombo(final int skuId, final int price, final DishComboBean dishComboBean) {
        final List<DishSkuBean> modifyList = new ArrayList<>();
        // Type-2 combos hold entries in skuList and type-3 combos in each group's skuList; every
        // entry with this SKU id is updated.
        if (dishComboBean.type == 2) {
            ComboSkuTO skuTO;
            for (int i = 0; i < dishComboBean.skuList.size(); i++) {
                skuTO = dishComboBean.skuList.get(i);
                if (skuTO.skuId == skuId) {
                    skuTO.originPrice = price;
                }
            }
        } else if (dishComboBean.type == 3) {
            for (final ComboGroupTO groupBean : dishComboBean.groupList) {
                ComboSkuTO skuTO;
                for (int i = 0; i < groupBean.skuList.size(); i++) {
                    skuTO = groupBean.skuList.get(i);
                    if (skuTO.skuId == skuId) {
                        skuTO.originPrice = price;
                    }
                }
            }
        }

        return modifyList;
    }

    /**
     * 查到对应id的餐品
     */
    public DishSpuBean findDishSpu(final int cateId, final int spuId) {
        DishSpuBean findResult = null;
        // The category is chosen by getCateIndex, i.e. the first category with this id, and null
        // comes back when it is missing.
        final Integer cateIndex = getCateIndex(cateId);

        if (cateIndex != null && cateIndex >= 0 && mAllDish != null) {
            final DishCateBean cateBean = mAllDish.dishCateList.get(cateIndex);
            if (cateBean.dishSpuList != null) {
                // The whole list is scanned, so with duplicate ids the last match wins; null when
                // no dish matches.
                for (final DishSpuBean mSpu : cateBean.dishSpuList) {
                    if (spuId == mSpu.id) {
                        findResult = mSpu;
                    }
                }
            }
        }

        return findResult;
    }

    /**
     * 查到对应id的套餐
     */
    public DishComboBean findDishCombo(final int cateId, final int comboId) {
        DishComboBean findResult = null;
        // Same lookup as findDishSpu, over the category's combo list; the last match wins and null
        // means not found.
        final Integer cateIndex = getCateIndex(cateId);
        if (cateIndex != null && cateIndex >= 0 && mAllDish != null) {
            final DishCateBean cateBean = mAllDish.dishCateList.get(cateIndex);
            if (cateBean.comboList != null) {
                for (final DishComboBean mCombo : cateBean.comboList) {
                    if (comboId == mCombo.id) {
                        findResult = mCombo;
                    }
                }
            }

        }

        return findResult;
    }

    public int findCateIdBySpuId(final int spuId) {
        if (isDataNotNull()) {
            for (final DishCateBean cateBean : mAllDish.dishCateList) {
                // Only type-1 categories are searched; 0 comes back when no dish has this id or
                // there is no data.
                if (cateBean.type == 1) {
                    for (final DishSpuBean spuBean : cateBean.dishSpuList) {
                        if (spuBean.id == spuId) {
                            return cateBean.id;
                        }
                    }
                }
            }
        }

        return 0;
    }

    public int findCateIdByComboId(final int comboId) {
        if (isDataNotNull()) {
            for (final DishCateBean cateBean : mAllDish.dishCateList) {
                // Only type-2 categories are searched; 0 comes back when no combo has this id or
                // there is no data.
                if (cateBean.type == 2) {
                    for (final DishComboBean comboBean : cateBean.comboList) {
                        if (comboBean.id == comboId) {
                            return cateBean.id;
                        }
                    }
                }
            }
        }

        return 0;
    }

    public int getCateContentSize(final DishCateBean dishCateBean) {
        int size = 0;
        if (dishCateBean != null) {
            // Counts only the list matching the category's type. Example: a type-1 category with 4
            // dishes and 2 combos gives 4, while getCategoryContentSize gives 6.
            if (dishCateBean.type == 2 &&
                    dishCateBean.comboList != null) {
                size = dishCateBean.comboList.size();
            }

            if (dishCateBean.type == 1 &&
                    dishCateBean.dishSpuList != null) {
                size = dishCateBean.dishSpuList.size();
            }
        }

        return size;
    }

    /**
     * 判断数据是否为空
     */
    public boolean isDataNotNull() {
        // Nearly every method checks this first; it requires a stored tree whose category list
        // CollectionUtils.isEmpty does not report as empty.
        return mAllDish != null && !CollectionUtils.isEmpty(mAllDish.dishCateList);
    }
}
