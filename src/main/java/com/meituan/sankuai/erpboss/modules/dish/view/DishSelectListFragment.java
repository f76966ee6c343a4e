/*
 * Lists the combo SKUs of the current dish category on the dish select page, built on
 * BaseDishListFragmentV2. Only categories of type 1 are kept. When a category is shown,
 * ComboSkuHelper groups the categories' SKUs, records the current position against the category
 * id, then reads back that category's SKU list for the adapter. The adapter type follows
 * DishSelectListActivity's static checkbox flag. isParentVisible refreshes the adapter from the
 * same map, so showCategory must have run first to fill skusByCategory and itemAdapter.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.os.Bundle;
import android.view.View;

import com.meituan.sankuai.erpboss.modules.dish.adapter.DishListCateAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishSelectCheckBoxListAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishSelectListAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListCateAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListItemAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.modules.dish.helper.ComboSkuHelper;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.BaseDishListFragmentV2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 文件描述:菜品选择页的菜品列表模块
 * </p>
 */
public class DishSelectListFragment extends BaseDishListFragmentV2 {

    /**
     * SKUs of the current category; createItemAdapter hands this list to the adapter, so it must
     * be set before the adapter is built.
     */
    List<ComboSkuTO> selectedSkus;
    /**
     * Grouped SKUs keyed by the value ComboSkuHelper's index map holds for a position, which
     * showCategory sets to the category id.
     */
    Map<Integer, List<ComboSkuTO>> skusByCategory;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Hides the sort control, since this page offers no sorting.
        resolveCategoryIndex();
    }

    private void resolveCategoryIndex() {
        tvSort.setVisibility(View.GONE);
    }

    @Override
    protected void showCategory(DishCateV2TO category) {
        // Regrouped on every category switch, from the full category list held by the base
        // fragment.
        skusByCategory = ComboSkuHelper.groupByCate(categories);
        // Must come before the lookup below, which reads this position's id back from the same
        // index map.
        ComboSkuHelper.putCateIndex(getCurrentCategoryIndex(), category.id);
        selectedSkus = skusByCategory.get(
                ComboSkuHelper.getCateIndexMap().get(getCurrentCategoryIndex()));

        // The argument is ignored; the adapter is built from selectedSkus as set above.
        itemAdapter = createItemAdapter(null);
        updateCategoryHeader(category);
        rvDishesList.setAdapter(itemAdapter);
    }

    @Override
    public void onCategorySwitch(int position) {
        super.onCategorySwitch(position);
    }


    @Override
    protected void isParentVisible() {
        DishCateV2TO category = categories.get(getCurrentCategoryIndex());
        // Reads the stored id for the current position again, so the list matches the one
        // showCategory picked for that category.
        selectedSkus = skusByCategory.get(
                ComboSkuHelper.getCateIndexMap().get(getCurrentCategoryIndex()));
        itemAdapter.setNewData(selectedSkus);
        updateCategoryHeader(category);
        onCategoryBound(category);
    }

    @Override
    public List<DishCateV2TO> filterCategories(List<DishCateV2TO> categories) {
        // Builds a new list and leaves the input unchanged.
        List<DishCateV2TO> tmp = new ArrayList<>();
        for (DishCateV2TO to : categories) {
            if (to.type == 1) {
                tmp.add(to);
            }
        }
        return tmp;
    }

    @Override
    public BaseDishListCateAdapter createCateAdapter(List<DishCateV2TO> categories) {
        return new DishListCateAdapter(categories, getCurrentCategoryIndex());
    }

    @Override
    public BaseDishListItemAdapter createItemAdapter(List<? extends DishItemInfo> categories) {
        // false gives the single-choice adapter and true the checkbox adapter, both over the same
        // selectedSkus.
        if (!DishSelectListActivity.issIsCheckBox()) {
            return new DishSelectListAdapter<>(selectedSkus);
        } else {
            return new DishSelectCheckBoxListAdapter<>(selectedSkus);
        }
    }
}
