/*
 * Renders the combo's dish section: either an empty state that leads to dish selection, or a list
 * of the chosen SKUs with delete and amount callbacks. The holder keeps one ComboDishListAdapter
 * across binds. It reports every deletion or amount change to the activity through
 * comboDishChanged. Add, sort and help taps are throttled to one per second, and sorting and
 * selection are launched as activities with the current sku list.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.combo;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.ComboDishListAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuHolder;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateComboSortDishActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditComboActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.DishSelectListActivity;
import com.meituan.sankuai.erpboss.utils.ScreenUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import unnamed.CollectionUtils;

public class ComboDishViewBinder extends me.drakeet.multitype.ItemViewBinder {

    private CreateOrEditComboActivity activity;

    public ComboDishViewBinder(CreateOrEditComboActivity activity) {
        this.activity = activity;
    }

    protected ComboDishViewHolder createViewHolder(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.boss_combo_add_combo_dish, root, false);
        return new ComboDishViewHolder(view);
    }

    protected void bindViewHolder(ComboDishViewHolder viewHolder, ComboSkuHolder item) {
        viewHolder.bind(item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindViewHolder((ComboDishViewHolder) holder, (ComboSkuHolder) item);
    }

    class ComboDishViewHolder extends RecyclerView.ViewHolder implements ComboDishListAdapter.OnAmountChangedListener {
        @BindView(R.id.add_dish_tips)
        TextView addDishTips;
        @BindView(R.id.update_dish_sort_tips)
        TextView updateDishSortTips;
        @BindView(R.id.combo_dish_sku_list)
        RecyclerView comboDishSkuList;
        ComboDishListAdapter skuAdapter;
        @BindView(R.id.mCombo_dish_sku_tips)
        TextView mComboDishSkuTips;
        @BindView(R.id.dish_sku_list_area)
        View dish_sku_list_area;
        @BindView(R.id.help_icon)
        ImageView helpIcon;
        ComboSkuHolder item;

        public ComboDishViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            comboDishSkuList.setLayoutManager(new LinearLayoutManager(comboDishSkuList.getContext()));
            // Help, add and sort taps each keep only the first click within a second, so a double
            // tap does not open a screen twice.
            RxView.clicks(helpIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                ToastUtils.showMessage("跳转帮助H5页面");
            });
            RxView.clicks(addDishTips).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                openDishSelect();
            });
            RxView.clicks(updateDishSortTips).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                // Sorting needs at least two skus; with fewer, a toast says no sorting is needed.
                if (item.skus.size() > 1) {
                    CreateComboSortDishActivity.launch(activity, "排序套餐菜品", item.skus);
                } else {
                    ToastUtils.showMessage("不需要排序");
                }
            });
        }

        void bind(ComboSkuHolder item) {
            this.item = item;
            // Empty list: hide the list area, show an arrow on the tips text and make the tips
            // text open dish selection.
            if (CollectionUtils.isEmpty(item.skus)) {
                ScreenUtils.setRightArrowDrawable(mComboDishSkuTips);
                dish_sku_list_area.setVisibility(View.GONE);
                RxView.clicks(mComboDishSkuTips).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                    openDishSelect();
                });
            } else {
                // RxView.clicks installs its own click listener on the view, so this empty
                // subscription replaces the one that opened dish selection while the list was
                // empty.
                RxView.clicks(mComboDishSkuTips).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                });
                dish_sku_list_area.setVisibility(View.VISIBLE);
                mComboDishSkuTips.setCompoundDrawables(null, null, null, null);
                // The adapter is built once per holder and refreshed with replaceData afterwards.
                // The delete listener reads item.skus through the holder's current item.
                if (skuAdapter == null) {
                    skuAdapter = new ComboDishListAdapter(this, item.skus);
                    comboDishSkuList.setAdapter(skuAdapter);
                    skuAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                        // position is the tapped adapter row. Once the last sku is removed, bind
                        // is rerun to switch to the empty state instead of refreshing an empty
                        // list.
                        this.item.removeSku(position);
                        if (CollectionUtils.isEmpty(this.item.skus)) {
                            bind(this.item);
                        } else {
                            skuAdapter.notifyDataSetChanged();
                        }
                        // Runs after either branch, so the activity hears of every deletion.
                        activity.comboDishChanged();
                    });
                } else {
                    skuAdapter.replaceData(item.skus);
                }
            }
        }

        /**
         * The adapter gets this holder as its OnAmountChangedListener, so amount edits reach the
         * activity the same way deletions do.
         */
        @Override
        public void onAmountChanged() {
            activity.comboDishChanged();
        }

        private void openDishSelect() {
            // regSelectDishes is called before the selection screen starts, and then the current
            // skus are handed to that screen.
            activity.regSelectDishes();
            DishSelectListActivity.launch(activity, item.skus);
        }
    }

}
