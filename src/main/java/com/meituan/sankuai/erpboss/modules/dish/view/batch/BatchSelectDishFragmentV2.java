/*
 * Dish list fragment in which the batch screens pick dishes and combos. All picks live in one
 * DishSelectionManager owned by this fragment. Item checks from the adapter, the header toggle and
 * category binding all read or write it, then update the header's select-all text and, for
 * changes, notify the listener. Categories are filtered by the select type before they are handed
 * to the manager and the base class. The select type is saved and restored across recreation.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.batch;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListCateAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListItemAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.batch.BatchSelectDishAdapterV2;
import com.meituan.sankuai.erpboss.modules.dish.adapter.batch.BatchSelectDishCateAdapterV2;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishSkuInfo;
import com.meituan.sankuai.erpboss.modules.dish.helper.DishCateFilter;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.BaseDishListFragmentV2;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.List;

import unnamed.CollectionUtils;

public class BatchSelectDishFragmentV2 extends BaseDishListFragmentV2 implements BatchSelectDishAdapterV2.BatchSelectListener {

    public interface SelectChangeListener {
        /**
         * 当菜品的勾选状态发生变化的时候被调用
         */
        void onSelectChanged();
    }

    /**
     * Final and created with the fragment, so getSelectionManager never returns null and callers
     * share one instance for the fragment's life.
     */
    private final DishSelectionManager selection = new DishSelectionManager();

    private BatchSelectDishCateAdapterV2 cateAdapter2;
    private BatchSelectDishAdapterV2 dishAdapter;

    /**
     * Must be set before any selection change, since toggleSelectAll and setItemChecked call it
     * directly.
     */
    private SelectChangeListener selectChangeListener;

    /**
     * 5 applies when no setter is called and no saved state exists.
     */
    private int selectDishType = 5;

    private boolean checkComboState = false;

    public void setSelectChangeListener(SelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }


    public void setSelectDishType(int selectDishType) {
        this.selectDishType = selectDishType;
    }

    public void updateIdentity(boolean isCheckComboState) {
        checkComboState = isCheckComboState;
    }

    public boolean resolveCategoryIndex() {
        // Returns the combo-check flag; isItemSelectable reads it through here.
        return checkComboState;
    }

    // 不能返回 null
    public DishSelectionManager getSelectionManager() {
        return selection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved type replaces the default; the key "showDishType" matches the
        // one written in onSaveInstanceState.
        if (savedInstanceState != null) {
            setSelectDishType(savedInstanceState.getInt("showDishType", 5));
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initSortView();
    }

    private void initSortView() {
        // tvSort serves as the select-all button for the current category.
        tvSort.setVisibility(View.VISIBLE);
        tvSort.setText(R.string.select_group_all);
    }

    @OnClick
    public void onClick(View v) {
        toggleSelectAll();
    }

    public void toggleSelectAll() {
        // Does nothing before categories are loaded.
        if (!CollectionUtils.isEmpty(categories)) {
            // Locks on the selection so the toggle, header text, listener call and adapter refresh
            // run as one step against other code holding the same lock.
            synchronized (selection) {
                // The boolean result drives the header text: true shows the deselect label.
                boolean isSelected = selection.toggleCategory(getCurrentCategoryId());
                dispatchVisibilityToChildren(isSelected);
                selectChangeListener.onSelectChanged();
                // Full refresh so every visible row redraws its check state.
                dishAdapter.notifyDataSetChanged();
            }
        }
    }

    private void dispatchVisibilityToChildren(boolean selected) {
        tvSort.setText(selected ? R.string.deselect_group_all : R.string.select_group_all);
    }

    @Override
    public BaseDishListCateAdapter createCateAdapter(List<DishCateV2TO> data) {
        if (cateAdapter2 == null) {
            // Built once and reused, so later calls with new data return the first adapter.
            cateAdapter2 = new BatchSelectDishCateAdapterV2(data, 0);
        }
        return cateAdapter2;
    }

    @Override
    public BaseDishListItemAdapter createItemAdapter(List<? extends DishItemInfo> data) {
        if (dishAdapter == null) {
            dishAdapter = new BatchSelectDishAdapterV2((List) data, this);
        }
        return dishAdapter;
    }

    @Override
    public <T> boolean isItemChecked(T data) {
        // Only combos and spus can be checked; any other type reads as unchecked.
        if (data instanceof ComboTO) {
            return selection.isComboSelected((ComboTO)data);
        } else if (data instanceof DishSpuV2TO) {
            return selection.isSpuSelected((DishSpuV2TO)data);
        }
        return false;
    }

    @Override
    public <T> void setItemChecked(T data, boolean checked) {
        boolean selected = false;
        if (data instanceof ComboTO) {
            // The current category id is passed with the item, and the returned flag sets the
            // header text; an item of another type leaves it false, so the header shows select
            // all.
            selected = selection.setComboSelected(getCurrentCategoryId(), (ComboTO) data, checked);
        } else if (data instanceof DishSpuV2TO) {
            selected = selection.setSpuSelected(getCurrentCategoryId(), (DishSpuV2TO) data, checked);
        }
        dispatchVisibilityToChildren(selected);
        selectChangeListener.onSelectChanged();
    }

    @Override
    public void onCategoryBound(DishCateV2TO category) {
        super.onCategoryBound(category);
        // The header text follows whether the newly bound category is fully selected.
        boolean isAllSelected = selection.isCategoryComplete(category.getCateId());
        dispatchVisibilityToChildren(isAllSelected);
    }

    /**
     * 校验套餐状态时，状态为 2 且带停售信息的套餐不可选
     */
    @Override
    public boolean isItemSelectable(DishSkuInfo item) {
        // For example, with combo checking on, a combo with status 2 and a non-empty halt list
        // returns false; the same combo with checking off, or with an empty list, returns true.
        if (resolveCategoryIndex() && item instanceof ComboTO) {
            final ComboTO combo = (ComboTO) item;
            if (combo.getStatus() == 2 && !CollectionUtils.isEmpty(combo.getHaltInfos())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDisabledItemClick() {
        ToastUtils.showMessage("套餐中菜品被删除，无法启售，请先修改套餐中的菜品。");
    }

    @Override
    public List<DishCateV2TO> filterCategories(List<DishCateV2TO> categoryV2TOS) {
        // 过滤逻辑
        DishCateFilter.filter(selectDishType, true, categoryV2TOS);
        // The manager receives the list after DishCateFilter.filter has run on it, so it holds the
        // filtered categories.
        selection.setCategories(categoryV2TOS);
        return super.filterCategories(categoryV2TOS);
    }

    public int getSelectedCount() {
        // Total from the manager; the combo and dish counts below are read from it separately.
        return selection.getTotalCount();
    }

    public int getSelectedComboCount() {
        return selection.getComboCount();
    }

    public int getSelectedDishCount() {
        return selection.getSpuCount();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the type after recreation.
        outState.putInt("showDishType", selectDishType);
    }
}
