/*
 * Top list fragment of the dish home screen, adding home-specific adapters, a visible sort button
 * and an item animator to the shared list fragment. On view creation it wires the sort button and
 * subscribes to DishRefreshAllEvent. Each refresh event sets the dish to focus, switches to the
 * event's category when it is found, and reloads. After categories are shown it totals dishes and
 * combos and reports the count to the hosting DishHomeListActivityV2. Subscriptions kept in the
 * list are released in onDestroy.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishHomeListCateAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishHomeListItemAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListCateAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListItemAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.record.DishItemAnimator;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import unnamed.CollectionUtils;
import unnamed.EventBus;
import unnamed.Logger2;

public class DishHomeListFragmentV2 extends BaseDishListFragmentV2 {

    private Subscription eventSubscription;
    private List<Subscription> subscriptions = new ArrayList<>();

    @Override
    public void onViewCreated(View fgView, Bundle savedInstanceState) {
        super.onViewCreated(fgView, savedInstanceState);
        setIdentity("dishListPage");
        rvDishesList.setItemAnimator(new DishItemAnimator());
        tvSort.setVisibility(View.VISIBLE);
        saveDefaultCategoryIds();
        resolveCategoryIndex();
    }

    private void resolveCategoryIndex() {
        // There is no observeOn, so the handler runs on the thread that posts the event.
        // indexOfCategory returning -1 keeps the current category, but the data still reloads. An
        // error is only logged, and RxJava then ends this subscription.
        eventSubscription = EventBus.getInstance().toObservable(DishRefreshAllEvent.class)
                .subscribe(dishRefreshAllEvent -> {
                    setInitialDishOrComboId(dishRefreshAllEvent.spuId);
                    int categoryIndex = indexOfCategory(dishRefreshAllEvent.cateId);
                    if (categoryIndex != -1) {
                        setCurrentCategoryIndex(categoryIndex);
                    }
                    loadData();
                }, throwable -> Logger2.error("updatelist", "update failed"));
        subscriptions.add(eventSubscription);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void saveDefaultCategoryIds() {
        // Clicks before categories load are ignored; the sort screen receives the current category
        // index under "cateIndex".
        com.jakewharton.rxbinding.view.RxView.clicks(tvSort).subscribe(v -> {
            if (categories == null) {
                return;
            }
            final Intent dishSortIntent = new Intent(getContext(), DishSortListActivityV2.class);
            dishSortIntent.putExtra("cateIndex", getCurrentCategoryIndex());
            startActivity(dishSortIntent);
            StatsTracker.trackEvent("c_db3adv95", "b_3artzvid");
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null and already-released subscriptions are skipped.
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    @Override
    public BaseDishListCateAdapter createCateAdapter(List<DishCateV2TO> categories) {
        return new DishHomeListCateAdapter(categories, getCurrentCategoryIndex());
    }

    @Override
    public BaseDishListItemAdapter createItemAdapter(List<? extends DishItemInfo> infoList) {
        return new DishHomeListItemAdapter<>(infoList);
    }

    @Override
    public void showCategories(List<DishCateV2TO> categories) {
        super.showCategories(categories);
        int count = 0;
        // Type 1 categories add their dish count and type 2 categories their combo count; other
        // types and null or empty lists add 0. For example, 4 dishes plus 2 combos report 6. The
        // cast requires the host to be DishHomeListActivityV2.
        for (DishCateV2TO cateV2TO : categories) {
            if (cateV2TO.type == 1) {
                count += CollectionUtils.isEmpty(cateV2TO.dishSpus) ? 0 : cateV2TO.dishSpus.size();
            } else if (cateV2TO.type == 2) {
                count += CollectionUtils.isEmpty(cateV2TO.combos) ? 0 : cateV2TO.combos.size();
            }
        }
        ((DishHomeListActivityV2) getActivity()).updateAllState(count);
    }
}
