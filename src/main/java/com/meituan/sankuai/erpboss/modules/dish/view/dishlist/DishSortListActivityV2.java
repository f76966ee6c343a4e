/*
 * Hosts a SortFragment in flContainer and saves the order into which the user drags the dishes.
 * The fragment's save button reads the current category and the item adapter's data in its present
 * order, then calls save here, which passes both to DishSortSavePresenter. The presenter reports
 * back through saveResult, which shows a toast and, on success, asks DishEventPoster to refresh
 * all dishes.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.sankuai.cep.component.recyclerviewadapter.callback.ItemDragAndSwipeCallback;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishSortListCateAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishSortListItemAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListCateAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListItemAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.DishEventPoster;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.List;

import unnamed.DishSaveContract;
import unnamed.DishSortSavePresenter;
import unnamed.DragItemTouchHelper;

/**
 * Sorts the dishes of one category by dragging; the save button under the list sends the new
 * order, category by category.
 */
public class DishSortListActivityV2 extends BaseStateActivity<DishSaveContract.SaveResultPresenter>
        implements DishSaveContract.SaveResultView {

    FrameLayout flContainer;

    private SortFragment sortFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_dish_sort_list_v2, true);
        flContainer = (FrameLayout) findViewById(R.id.flContainer);
        setToolbarTitle(getString(R.string.dish_sort));
        setPresenter(new DishSortSavePresenter(this));
        // The starting category index comes from the "cateIndex" extra and is 0 when it is absent.
        sortFragment = DishListFragmentFactory.getDishListFragment(SortFragment.class,
                getIntent().getIntExtra("cateIndex", 0), true);
        // replace leaves only this fragment in the container, and commitAllowingStateLoss lets the
        // commit go through even after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, sortFragment).commitAllowingStateLoss();
    }

    void save(DishCateV2TO category, List<? extends DishItemInfo> dishes) {
        // Sends the category's id together with the dishes in the order given.
        getPresenter().submitDishes(false, category.id, dishes);
    }

    @Override
    public void saveResult(boolean success, boolean quit) {
        // A failed save only shows the failure toast and returns, so no refresh is posted.
        if (!success) {
            ToastUtils.showMessage(getString(R.string.save_failed));
            return;
        }
        ToastUtils.showMessage(getString(R.string.save_success));
        DishEventPoster.INSTANCE.refreshAllDish();
    }

    /**
     * The dish list in sort mode: dishes are dragged into order and saved with the bottom button.
     */
    public static class SortFragment extends BaseDishListFragmentV2 {

        @Override
        protected void initView(View layout) {
            super.initView(layout);
            tvBottomSave.setOnClickListener(v -> {
                DishCateV2TO category = getCurrentCategory();
                // Nothing is saved unless a category is current, the item adapter exists and the
                // fragment sits inside this activity.
                if (category != null && itemAdapter != null && getActivity() instanceof DishSortListActivityV2) {
                    ((DishSortListActivityV2) getActivity()).save(category, itemAdapter.getData());
                }
            });
        }

        @Override
        public BaseDishListCateAdapter createCateAdapter(List<DishCateV2TO> categories) {
            return new DishSortListCateAdapter(categories, getCurrentCategoryIndex());
        }

        @Override
        public BaseDishListItemAdapter createItemAdapter(List<? extends DishItemInfo> dishes) {
            // The wildcard list is cast to List<DishItemInfo> so the adapter can be typed.
            DishSortListItemAdapter<DishItemInfo> adapter = new DishSortListItemAdapter<>((List<DishItemInfo>) dishes);
            // Drag chain: the callback wraps the adapter, and the touch helper wraps the callback
            // and attaches to rvDishesList. enableDragItem then hands the helper to the adapter.
            // The save button sends whatever order itemAdapter.getData() holds after the drags.
            ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(adapter);
            callback.setDragMoveFlags(3);
            DragItemTouchHelper touchHelper = new DragItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(rvDishesList);
            adapter.enableDragItem(touchHelper);
            return adapter;
        }
    }
}
