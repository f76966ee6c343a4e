/*
 * Single-pick list of dishes for the mandatory dish page, built on DishSelectListFragment. Only
 * type 1 categories are kept, and only their dishes that cannot be weighed, have exactly one SKU,
 * have no attributes and have status 1. Categories left with no dishes are dropped. Tapping a row
 * wraps its SKU in a ComboSkuHolder, posts it on the event bus and finishes the host activity. The
 * inner adapter hides the per-row count control.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.view.View;

import com.components.erp.platform.util.ListUtil;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishSelectListAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListItemAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ComboSkuHolder;
import unnamed.EventBus;

public class MandatoryDishSelectListFragment extends DishSelectListFragment {

    public class DishSelectSingleListAdapter extends DishSelectListAdapter {
        public DishSelectSingleListAdapter(List<ComboSkuTO> skusData) {
            super(skusData);
        }

        @Override
        protected void convert(DishSelectListItemVH holder, DishItemInfo item) {
            super.convert(holder, item);

            // One tap picks the dish, so the count control is hidden.
            holder.ccDishSelectCount.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseDishListItemAdapter createItemAdapter(List<? extends DishItemInfo> categories) {
        DishSelectSingleListAdapter adapter = new DishSelectSingleListAdapter(selectedSkus);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ComboSkuHolder comboSkuHolder = new ComboSkuHolder();
                // Assumes every adapter item is a ComboSkuTO, as the adapter is built from
                // selectedSkus.
                comboSkuHolder.comboSku = (ComboSkuTO) (adapter.getItem(position));

                EventBus.getInstance().post(comboSkuHolder);
                // The pick travels only through the event; no result is set, so a caller waiting
                // on a result sees RESULT_CANCELED.
                getActivity().finish();
            }
        });
        return adapter;
    }

    @Override
    public List<DishCateV2TO> filterCategories(List<DishCateV2TO> categories) {
        List<DishCateV2TO> filteredCategories = new ArrayList<DishCateV2TO>();

        for (DishCateV2TO to : categories) {
            if (to.type == 1 && !CollectionUtils.isEmpty(to.dishSpus)) {
                ArrayList<DishSpuV2TO> dishes = new ArrayList<DishSpuV2TO>();

                for (DishSpuV2TO dishSpuV2TO : to.dishSpus) {
                    // Example: a dish with two SKUs, a weighable dish or one with any attribute is
                    // skipped even if its status is 1.
                    if (!dishSpuV2TO.canWeigh && dishSpuV2TO.dishSkus != null
                            && dishSpuV2TO.dishSkus.size() == 1 && ListUtil.isEmpty(dishSpuV2TO.dishAttrs)
                            && dishSpuV2TO.status == 1) {
                        dishes.add(dishSpuV2TO);
                    }
                }
                // Replaces dishSpus on the passed-in category object, so callers holding that
                // category see the filtered dishes too.
                to.dishSpus = dishes;
                if (!to.dishSpus.isEmpty()) {
                    filteredCategories.add(to);
                }
            }
        }

        return filteredCategories;
    }
}
