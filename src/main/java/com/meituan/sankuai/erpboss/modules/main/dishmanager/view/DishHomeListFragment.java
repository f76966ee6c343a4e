/*
 * Lists the dishes of one category on top of BaseDishListFragment, using its allDish, cateIndex,
 * adapters and views. Two bus subscriptions set cateIndex and call refreshCurrentCategory: one for
 * refresh events and one for category selection by QuantityHolder. addDish moves to the dish's
 * category when needed, inserts the dish into DishDataManager and the list adapter, and scrolls to
 * the top. The sort label opens DishSortListActivity. The bus subscriptions are released in
 * onDestroy.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishHomeManagerActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishSublistAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishBaseAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishCateBaseAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishCateCountAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.record.DishItemAnimator;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import unnamed.CollectionUtils;
import unnamed.QuantityHolder;
import unnamed.MainThreadScheduler2;
import unnamed.EventBus;

public class DishHomeListFragment extends BaseDishListFragment {

    private Subscription eventSubscribe;
    private Subscription cateSelectSubscribe;
    private List<Subscription> subscribeList = new ArrayList<>();
    private DishCateCountAdapter cateAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Returns before super.onViewCreated when there is no dish data, so no animator, sort
        // click or listeners are set up and subscribeList stays empty.
        if (!hasDishData()) return;
        super.onViewCreated(view, savedInstanceState);

        rvDishesList.setItemAnimator(new DishItemAnimator());
        tvSort.setVisibility(View.VISIBLE);
        initSortClick();
        registerListeners();
    }

    private void registerListeners() {
        eventSubscribe = EventBus.getDefault()
                .toObservable(DishRefreshAllEvent.class)
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(dishRefreshAllEvent -> {
                    // With refreshAll set, it keeps the current data, moves to the manager's
                    // current category and asks the host activity to request, which requires the
                    // host to be a DishHomeManagerActivity. Otherwise it reloads the local copy.
                    if (dishRefreshAllEvent.refreshAll) {
                        cateIndex = DishDataManager.INSTANCE.getCurrentCate();
                        refreshCurrentCategory();
                        ((DishHomeManagerActivity) getActivity()).request();
                    } else {
                        reloadData();
                    }
                });
        subscribeList.add(eventSubscribe);

        cateSelectSubscribe = EventBus.getDefault()
                .toObservable(QuantityHolder.class)
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(quantityHolder -> {
                    // The holder's quantity is used as the new category index.
                    cateIndex = quantityHolder.quantity;
                    refreshCurrentCategory();
                });
        subscribeList.add(cateSelectSubscribe);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns the category selected in the category adapter. It returns null when the adapter has
     * not been created or selectedPosition is outside cateList, for example -1.
     */
    public DishCateBean selectAll() {
        if (cateAdapter != null &&
                cateAdapter.selectedPosition >= 0 &&
                cateAdapter.selectedPosition < cateAdapter.cateList.size()) {
            return cateAdapter.cateList.get(cateAdapter.selectedPosition);
        }
        return null;
    }

    @Override
    public DishBaseAdapter createDishAdapter() {
        // Passes null when there are no categories. Otherwise cateIndex must be a valid index into
        // dishCateList.
        return new DishSublistAdapter(CollectionUtils.isEmpty(allDish.dishCateList) ? null : allDish.dishCateList.get(cateIndex));
    }

    @Override
    public DishCateBaseAdapter createCategoryAdapter() {
        // Keeps this reference so that selectAll can read the selection.
        cateAdapter = new DishCateCountAdapter(allDish.dishCateList, cateIndex);
        return cateAdapter;
    }

    private void initSortClick() {
        RxView.clicks(tvSort)
                .subscribe(v -> {
                    if (allDish != null) {
                        startActivity(new Intent(getContext(), DishSortListActivity.class));
                    }
                });

    }

    /**
     * Replaces the local copy and index with the manager's current state, then redraws the
     * selected category.
     */
    public void reloadData() {
        allDish = DishDataManager.INSTANCE.getDeepCopy();
        cateIndex = DishDataManager.INSTANCE.getCurrentCate();
        refreshCurrentCategory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Subscription subscriber : subscribeList) {
            if (subscriber != null && !subscriber.isUnsubscribed()) {
                subscriber.unsubscribe();
            }
        }
    }

    public void addDish(DishSpuBean dishSpuBean) {
        // If the dish belongs to another category, it switches to that category. If it belongs to
        // the current one, it only redraws the category list so its counts update.
        Integer newCateIndex = DishDataManager.INSTANCE.getCateIndex(dishSpuBean.cateId);
        if (newCateIndex != null && newCateIndex != DishDataManager.INSTANCE.getCurrentCate()) {
            cateIndex = newCateIndex;
            refreshCurrentCategory();
        } else if (newCateIndex == DishDataManager.INSTANCE.getCurrentCate()) {
            categoryAdapter.notifyDataSetChanged();
        }
        // An adapter with no rows before the insert means the empty message was showing. The
        // insert below adds a row, so the message is hidden.
        if (dishAdapter.getItemCount() == 0) {
            tvEmptyDishes.setVisibility(View.GONE);
        }
        // The manager is updated first, then the adapter, and the view scrolls to the first row.
        DishDataManager.INSTANCE.addNewDish(dishSpuBean);
        dishAdapter.addSpu(dishSpuBean);
        rvDishesList.scrollToPosition(0);
    }

}
