/*
 * Sort screen that copies DishDataManager's category list into a local list and shows it through
 * CateSortAdapter with drag support. The adapter and the save both use this same list object. The
 * shared data changes only when the presenter calls saveSuccess, so leaving without saving keeps
 * the old order.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewkit.ItemDragCallback;
import com.meituan.sankuai.cep.component.rxmvpkit.factory.RequiresPresenter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpActivity;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.CateSortAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.CategoriesSortPresenter;
import unnamed.EventBus;

/**
 * Orders the dish and combo categories by dragging; the operation text saves the order.
 */
@RequiresPresenter(CategoriesSortPresenter.class)
public class CategoriesSortActivity extends BaseMvpActivity<CategoriesSortPresenter> {

    RecyclerView rvCateSort;
    TextView tvOperation;

    /**
     * A separate list, so dragging does not reorder the shared list before the save succeeds.
     */
    private final List<DishCateBean> cates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_categories_sort, true);
        setToolbarTitle(getString(R.string.category_sort));
        // With no shared data loaded, the list stays empty and saving sends an empty order.
        if (DishDataManager.INSTANCE.isDataNotNull()) {
            cates.addAll(DishDataManager.INSTANCE.getmAllDish().dishCateList);
        }
        rvCateSort.setLayoutManager(new LinearLayoutManager(this));
        rvCateSort.setAdapter(new CateSortAdapter(cates));
        new ItemDragCallback().attachToRecyclerView(rvCateSort);
        tvOperation.setText(R.string.save);
        tvOperation.setOnClickListener(v -> getPresenter().saveCatesSort(cates));
    }

    public void saveSuccess() {
        // Passed as another copy, so later changes to this screen's list cannot reach the shared
        // data.
        DishDataManager.INSTANCE.updateCatesSort(new ArrayList<>(cates));
        ToastUtils.showCenterToast(getString(R.string.save_success));
        // Other screens reload their category lists from the updated data.
        EventBus.getInstance().post(new DishRefreshAllEvent());
        finish();
    }

    @Override
    protected String getCid() {
        return "MEBSortCategoryPage";
    }
}
