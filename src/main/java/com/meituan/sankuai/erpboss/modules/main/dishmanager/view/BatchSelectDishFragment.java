/*
 * Shows the dish list with checkboxes and keeps a DishSelection of chosen dishes and combos per
 * category, shared with the host through getSelection. Selection changes arrive as EventBus
 * events, as do reset, sale-time, category-switch and reload events. Each handler updates the
 * selection and reports through SelectionCallback, so the host can update its title and select-all
 * label. The host must call setSelectionCallback and setSelectDishType before the view is created,
 * since setup reads the type and the handlers use the callback. Subscriptions are collected and
 * released in onDestroy.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.os.Bundle;
import android.view.View;

import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.CateAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.CateFilter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishBaseAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishBatchDeleteAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishCateBaseAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishComboBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSelection;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import unnamed.ComboSelection;
import unnamed.CountHolder;
import unnamed.ResetSelectionEvent;
import unnamed.SaleTimeHolder;
import unnamed.SpuSelection;
import unnamed.EventBus;

/**
 * 批量选择菜品列表的fragment
 */
public class BatchSelectDishFragment extends BaseDishListFragment implements DishBatchDeleteAdapter.SelectionChecker {


    /**
     * Final and used as the lock for selection updates and select-all toggles, so those changes
     * are not interleaved.
     */
    private final DishSelection selection = new DishSelection();

    private DishBatchDeleteAdapter batchDeleteAdapter;
    private CateAdapter cateAdapter;
    private SelectionCallback selectionCallback;
    private List<Subscription> subscriptions = new ArrayList<>();
    /**
     * Defaults to 5 when the host sets nothing; saved under showDishType so a recreated fragment
     * keeps it.
     */
    private int selectDishType = 5;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A restored state overrides the field with the saved type, keeping the current value if
        // the key is absent.
        if (savedInstanceState != null) {
            selectDishType = savedInstanceState.getInt("showDishType", selectDishType);
        }
        // Without dish data the fragment neither builds its lists nor subscribes, so no events
        // reach it.
        if (!hasDishData()) {
            return;
        }
        setupCategories();
        initViews();
        // The category label is only set when at least one category exists; cateIndex comes from
        // setupCategories.
        if (allDish != null && allDish.dishCateList != null && allDish.dishCateList.size() > 0) {
            tvCurrentCategory.setText(allDish.dishCateList.get(cateIndex).name);
        }
        hideSortView();
        subscribeEvents();
    }

    public void setSelectionCallback(SelectionCallback selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    public void setSelectDishType(int selectDishType) {
        this.selectDishType = selectDishType;
    }

    private void setupCategories() {
        // CateFilter picks the starting category index for this type, and the selection is then
        // pointed at the same data, so this must run again whenever allDish is replaced.
        cateIndex = CateFilter.filter(true, selectDishType, allDish);
        setAllDish(allDish);
        selection.setDishList(allDish);
    }

    private void hideSortView() {
        tvSort.setVisibility(View.GONE);
    }

    /**
     * 订阅事件
     */
    private void subscribeEvents() {
        // 重置所有选中项
        subscriptions.add(EventBus.getInstance().toObservable(ResetSelectionEvent.class).subscribe(new rx.functions.Action1<ResetSelectionEvent>() {
            @Override
            public void call(ResetSelectionEvent event) {
                resetSelection();
            }
        }));

        // 销售时间更新事件，选中的菜品及套餐同步更新销售时间
        subscriptions.add(EventBus.getInstance().toObservable(SaleTimeHolder.class).subscribe(
                new rx.functions.Action1<SaleTimeHolder>() {
                    @Override
                    public void call(SaleTimeHolder event) {
                        // 选中的菜品同步更新销售时间
                        for (DishSpuBean spu : selection.getSelectedSpus()) {
                            // Every selected item in the selection takes the new sale time, and
                            // the selection is then cleared.
                            spu.saleTime = event.saleTime;
                        }
                        // 选中的套餐同步更新销售时间
                        for (DishComboBean combo : selection.getSelectedCombos()) {
                            combo.saleTime = event.saleTime;
                        }
                        resetSelection();
                    }
                }));

        // 切换菜品分类
        subscriptions.add(EventBus.getInstance().toObservable(CountHolder.class).subscribe(
                new rx.functions.Action1<CountHolder>() {
                    @Override
                    public void call(CountHolder holder) {
                        // The event's count is used as the new category index.
                        cateIndex = holder.count;
                        // 刷新数据
                        refreshCurrentCategory();
                        DishCateBean cate = allDish.dishCateList.get(cateIndex);
                        int size = 0;
                        Set<?> selected = null;
                        // For type 1 the dish count is compared with the selected dishes, for type
                        // 2 the combo ones; any other type leaves size at 0 and reports not all
                        // selected. Example: 4 dishes in the category with 4 selected gives true,
                        // and 3 selected gives false.
                        if (cate.type == 1) {
                            size = cate.dishSpuListSize;
                            selected = selection.getSpusByCate(cateIndex);
                        } else if (cate.type == 2) {
                            size = cate.comboListSize;
                            selected = selection.getCombosByCate(cateIndex);
                        }
                        if (selectionCallback != null) {
                            if (size == 0 || selected == null || selected.size() < size) {
                                selectionCallback.onSelectAllChanged(false);
                            } else {
                                selectionCallback.onSelectAllChanged(true);
                            }
                            selectionCallback.onSelectChanged();
                        }
                    }
                }));

        // 菜品选中事件
        subscriptions.add(EventBus.getInstance().toObservable(SpuSelection.class).subscribe(new rx.functions.Action1<SpuSelection>() {
            @Override
            public void call(SpuSelection check) {
                synchronized (selection) {
                    // The check is stored under the current category, and the returned flag goes
                    // straight to the host's select-all label.
                    boolean allSelected = selection.setSpuSelected(cateIndex, check.spu, check.selected);
                    if (selectionCallback != null) {
                        selectionCallback.onSelectAllChanged(allSelected);
                        selectionCallback.onSelectChanged();
                    }
                }
            }
        }));

        // 套餐选中事件
        subscriptions.add(EventBus.getInstance().toObservable(ComboSelection.class).subscribe(new rx.functions.Action1<ComboSelection>() {
            @Override
            public void call(ComboSelection check) {
                synchronized (selection) {
                    // Same flow as the dish handler, for combos.
                    boolean allSelected = selection.setComboSelected(cateIndex, check.combo, check.selected);
                    if (selectionCallback != null) {
                        selectionCallback.onSelectAllChanged(allSelected);
                        selectionCallback.onSelectChanged();
                    }
                }
            }
        }));

        // 重新加载全部数据
        subscriptions.add(EventBus.getInstance().toObservable(DishRefreshAllEvent.class).subscribe(
                new rx.functions.Action1<DishRefreshAllEvent>() {
                    @Override
                    public void call(DishRefreshAllEvent event) {
                        // Reloads from a deep copy of the manager's data and keeps the existing
                        // selection.
                        reloadData();
                    }
                }));
    }

    /**
     * 重置分类菜品选中状态
     */
    private void resetSelection() {
        selection.clearSelection();
        refreshCurrentCategory();
        // The host is told select-all is false and to recount, so its title drops the count.
        if (selectionCallback != null) {
            selectionCallback.onSelectAllChanged(false);
            selectionCallback.onSelectChanged();
        }
    }

    @Override
    public DishCateBaseAdapter createCategoryAdapter() {
        List<DishCateBean> categories = allDish != null ? allDish.dishCateList : null;
        cateAdapter = new CateAdapter(categories, cateIndex);
        return cateAdapter;
    }

    @Override
    public DishBaseAdapter createDishAdapter() {
        DishCateBean category = null;
        if (allDish != null && allDish.dishCateList != null && allDish.dishCateList.size() > 0) {
            // An index at or past the end, for example 3 with 3 categories, falls back to 0; with
            // no categories the adapter gets a null category.
            if (allDish.dishCateList.size() <= cateIndex) {
                // 下标越界时回到第一个分类
                cateIndex = 0;
            }
            category = allDish.dishCateList.get(cateIndex);
        }
        batchDeleteAdapter = new DishBatchDeleteAdapter(category, BatchSelectDishFragment.this);
        return batchDeleteAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Subscription subscription : subscriptions) {
            // Subscriptions that already ended are skipped, and null entries are tolerated.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * 返回所有选中项
     */
    public DishSelection getSelection() {
        return selection;
    }

    @Override
    public boolean isSpuChecked(DishSpuBean spu) {
        return selection.isSpuSelected(spu);
    }

    @Override
    public boolean isComboChecked(DishComboBean combo) {
        return selection.isComboSelected(combo);
    }

    public void toggleSelectAll() {
        // Does nothing on empty data; otherwise selectionCallback and batchDeleteAdapter must already be
        // set.
        if (null != this.allDish && null != this.allDish.dishCateList && this.allDish.dishCateList.size() != 0) {
            synchronized (selection) {
                // syncCateSelection updates the current category's selection and returns the flag
                // that drives the label; the adapter is then notified so the checkmarks redraw.
                boolean allSelected = selection.syncCateSelection(cateIndex);

                selectionCallback.onSelectAllChanged(allSelected);
                selectionCallback.onSelectChanged();
                batchDeleteAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取总选中个数
     */
    public int getSelectedCount() {
        return selection.getTotalCount();
    }

    /**
     * 获取选中的套餐数量
     */
    public int getSelectedComboCount() {
        return selection.getComboCount();
    }

    /**
     * 获取选中的菜品数量
     */
    public int getSelectedDishCount() {
        return selection.getSpuCount();
    }

    public void reloadData() {
        // Ids are read before the selection is cleared, because clearing drops the items they come
        // from.
        List<Integer> spuIds = selection.getSpuIds();
        List<Integer> comboIds = selection.getComboIds();
        selection.clearSelection();
        // setupCategories must follow setAllDish so cateIndex and the selection use the new data.
        setAllDish(DishDataManager.INSTANCE.getDeepCopy());
        setupCategories();
        // The selection moves onto the reloaded dishes and combos with the same ids.
        for (int i = 0; allDish != null && allDish.dishCateList != null && i < allDish.dishCateList.size(); i++) {
            DishCateBean cate = allDish.dishCateList.get(i);
            for (DishSpuBean spu : cate.dishSpuList != null ? cate.dishSpuList : new ArrayList<DishSpuBean>()) {
                // Items with no match in the new data stay unselected; each contains call scans
                // the id list, so the cost grows with ids times items.
                if (spuIds.contains(spu.id)) {
                    selection.setSpuSelected(i, spu, true);
                }
            }
            for (DishComboBean combo : cate.comboList != null ? cate.comboList : new ArrayList<DishComboBean>()) {
                if (comboIds.contains(combo.id)) {
                    selection.setComboSelected(i, combo, true);
                }
            }
        }
        // Redraws the current category once, after all items are reselected.
        refreshCurrentCategory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onViewCreated under the same key.
        outState.putInt("showDishType", selectDishType);
    }

    /**
     * onSelectAllChanged sets the host's select-all label, and onSelectChanged asks it to recount
     * the selection.
     */
    public interface SelectionCallback {
        void onSelectAllChanged(boolean allSelected);

        void onSelectChanged();
    }


}
