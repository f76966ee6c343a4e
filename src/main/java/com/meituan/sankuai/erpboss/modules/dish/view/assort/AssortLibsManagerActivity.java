/*
 * Shows the shop's dish categories and keeps them current. ClassifyLibsPresenter loads the list,
 * and getClassifyLibsSuccess copies it into categories, which the adapter reads. Every
 * DishCategoryRefreshEvent posted on the event bus starts a fresh load, so the list reloads
 * without waiting for a result from the screens it opens. Row clicks go to
 * AddOrEditAssortActivity, and the bottom bar goes to AssortLibsSortActivity or to a new category.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.AssortListAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.DishCategoryRefreshEvent;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClassifyLibContracts;
import unnamed.ClassifyLibsPresenter;
import unnamed.EventBus;
import unnamed.MainThreadScheduler2;

/**
 * The category manager of the dish home: every category with its specs, attributes and side
 * dishes. A row opens the category editor; the bottom bar sorts the categories (left) or adds one
 * (right).
 */
public class AssortLibsManagerActivity extends BaseStateActivity<ClassifyLibContracts.ClassifyLibPresenter>
        implements ClassifyLibContracts.ClassifyLibView {

    RecyclerView rvClassifyLibs;
    DishPropertyBottomBar bottomBar;

    /**
     * The adapter holds this same list, so it is updated in place and never replaced.
     */
    private final List<DishCateV2TO> categories = new ArrayList<>();
    private AssortListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_assort_libs_manager, true);
        setToolbarTitle(getString(R.string.assort_manage));
        setPresenter(new ClassifyLibsPresenter(this));
        adapter = new AssortListAdapter(categories);
        adapter.setOnItemClickListener((quickAdapter, view, position) ->
                AddOrEditAssortActivity.launchEdit(this, adapter.getItem(position)));
        rvClassifyLibs.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(rvClassifyLibs);
        ViewCompat.setElevation(bottomBar, getResources().getDimension(R.dimen.elevation));
        bottomBar.setLeftText(getString(R.string.sort));
        bottomBar.setLeftDrawable(R.mipmap.boss_brand_sort_icon);
        bottomBar.setRightText(getString(R.string.add_category));
        bottomBar.setRightDrawable(R.mipmap.boss_brand_add_icon);
        // Passes a copy, so reordering on the sort screen never touches this list. The order shown
        // here changes only after a reload.
        bottomBar.setOnLeftClickListener(v -> AssortLibsSortActivity.launch(this, new ArrayList<>(categories)));
        bottomBar.setOnRightClickListener(v -> AddOrEditAssortActivity.launchNewCate(this));
        // The empty state covers the list only, so the bar's 添加分类 stays for a shop without categories.
        configStateView((ViewGroup) rvClassifyLibs.getParent(), rvClassifyLibs);
        // Retry from the error state repeats the same presenter load.
        setErrReloadCallBack(() -> getPresenter().loadClassifyLibs());
        // observeOn moves event handling to the main thread before the presenter is called,
        // because the load ends in view updates.
        addSubscribe(EventBus.getInstance().toObservable(DishCategoryRefreshEvent.class)
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(event -> getPresenter().loadClassifyLibs()));
        getPresenter().loadClassifyLibs();
    }

    @Override
    public void getClassifyLibsSuccess(List<DishCateV2TO> cateList) {
        // Leaves any loading or error state before the rows are filled.
        setUIStateToNormal();
        // Clearing first makes a reload replace the rows rather than append to them. An empty
        // result leaves an empty list.
        categories.clear();
        categories.addAll(cateList);
        adapter.notifyDataSetChanged();
    }
}
