/*
 * Shows the dishes of one category for drag reordering and guards against losing an unsaved order.
 * A hash of the selected category's list is stored as the saved baseline, and exitOrSave compares
 * a fresh hash with it. Category switch requests arrive on the event bus and are kept in
 * pendingCateIndex. They take effect only through selectAll, either at once when nothing changed
 * or after the user answers the save prompt. Saving is handed to the host activity, which must be
 * a DishSortListActivity.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.sankuai.cep.component.recyclerviewkit.ItemDragCallback;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishCateBaseAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishCateSimpleAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishSortAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishBaseAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.utils.DialogUtils;

import rx.Subscription;
import rx.functions.Action1;
import unnamed.EventBus;
import unnamed.IdHolder;

public class DishSortListFragment extends BaseDishListFragment {

    private int lastSavedHash; // 上次保存的cate hash
    private int pendingCateIndex;
    private Subscription sortSubscription;


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Without dish data the fragment skips setup and never subscribes, so sortSubscription
        // stays null; onDestroy checks for that.
        if (!hasDishData()) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initSortState();
        subscribeCateChange();
    }

    private void initSortState() {

        tvSort.setVisibility(View.GONE);

        // Starting pending equal to current means a selectAll without any event keeps the same
        // category.
        pendingCateIndex = cateIndex;
        lastSavedHash = this.computeCateHash(cateIndex);

    }

    private void subscribeCateChange() {
        // Kept so onDestroy can unsubscribe; each IdHolder event is treated as a request to switch
        // to the category at its id.
        sortSubscription = EventBus.getInstance().toObservable(IdHolder.class).subscribe(new Action1<IdHolder>() {
            @Override
            public void call(IdHolder updateRequest) {
                pendingCateIndex = updateRequest.id;
                exitOrSave(false);
            }
        });
    }

    @Override
    public DishBaseAdapter createDishAdapter() {
        dishAdapter = new DishSortAdapter(allDish.dishCateList.get(cateIndex));
        ItemDragCallback itemDragCallback = new ItemDragCallback();
        itemDragCallback.attachToRecyclerView(rvDishesList);
        return dishAdapter;
    }

    @Override
    public DishCateBaseAdapter createCategoryAdapter() {
        return new DishCateSimpleAdapter(allDish.dishCateList, cateIndex);
    }

    public void exitOrSave(final boolean isBack) {
        // With no category list there is nothing to compare, so only a back request acts; a switch
        // request is dropped and pendingCateIndex is not applied.
        if (allDish.dishCateList != null) {
            // A hash that differs from the baseline means the order changed since the last save or
            // switch, so the user is asked before continuing.
            if (this.computeCateHash(cateIndex) != lastSavedHash) {
                DialogUtils.showConfirm(getActivity(), "请保存当前分类下的菜品排序",
                        new NormalDialog.ButtonClickListener() {
                            @Override
                            public void onClick2() {
                                // This listener saves nothing: it either leaves the screen or
                                // switches category, discarding the unsaved order.
                                if (isBack){

                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }

                                }else {
                                    selectAll();
                                }
                            }
                        }, new NormalDialog.ButtonClickListener() {
                            @Override
                            public void onClick2() {
                                final FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    // The cast throws if the host is any other activity type.
                                    final DishSortListActivity sortListActivity = (DishSortListActivity) activity;
                                    sortListActivity.setIsBack(isBack);
                                    sortListActivity.saveSortList();
                                }
                                // When leaving, selectAll is skipped; the host receives isBack
                                // before saving.
                                if(!isBack){
                                    selectAll();
                                }
                            }
                        });
            } else {

                // If isBack is true but the activity is already gone, control falls through to
                // selectAll instead.
                if (isBack && getActivity() != null) {
                    getActivity().finish();
                } else {
                    selectAll();

                }

            }
        } else {

            if (isBack) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }


    public void selectAll() {

        // cateIndex must be set first, because computeCateHash reads this.cateIndex and not its
        // argument.
        cateIndex = pendingCateIndex;
        lastSavedHash = this.computeCateHash(cateIndex);
        refreshCurrentCategory();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sortSubscription != null && !sortSubscription.isUnsubscribed()) {
            sortSubscription.unsubscribe();
        }
    }

    /**
     * Returns the bean of the selected category; no selection state is changed here.
     */
    public DishCateBean clearSelection() {
        return allDish.dishCateList.get(cateIndex);
    }

    public int computeCateHash(final int cateIndex) {
        // 始终按当前选中的分类计算
        final DishCateBean dishCate = allDish.dishCateList.get(this.cateIndex);
        int result = 0;
        // ORing into 0 just yields the list's hash: type 2 uses the combo list and type 1 the dish
        // SPU list. Any other type, or a null list, gives 0, so such a category never triggers the
        // save prompt.
        if (dishCate.type == 2 && dishCate.comboList != null) {
            result |= dishCate.comboList.hashCode();
        }
        if (dishCate.type == 1 && dishCate.dishSpuList != null) {
            result |= dishCate.dishSpuList.hashCode();
        }
        return result;
    }

}
