/*
 * Shared base of the screens that list one dish property library for management. onCreate calls
 * parseBundle first, because the mCanOperation value set there decides the title and, in
 * initObjects, whether the bottom bar shows. The sort and add clicks go to subclass hooks.
 * fetchData loads the list at startup and is also the retry action.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.mvpbase.basestate.usages.StateEmptyCommonImage;

import java.util.ArrayList;

import unnamed.DishAttrContracts;

/**
 * A screen that manages one dish property library (specs or attributes): the list, with sort on
 * the left of the bottom bar and add on the right. With "can_operation" false the list is only
 * shown.
 */
public abstract class BaseDishPropertyLibManagerActivity<T extends Parcelable>
        extends BaseStatisticsActivity<DishAttrContracts.DishAttrPresenter> {

    RecyclerView mRecyclerView;
    DishPropertyBottomBar mBottomBar;

    protected ArrayList<T> mDishDataList = new ArrayList<>();
    /**
     * Defaults to true, so the screen is editable unless a subclass's parseBundle turns it off.
     */
    protected boolean mCanOperation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_dish_property_manager, true);
        parseBundle(getIntent().getExtras());
        // In read-only mode the title becomes the see-all string in place of the subclass title.
        setToolbarTitle(mCanOperation ? getToolbarTitle() : getString(R.string.see_all));
        initObjects();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that changes to the items never resize the list view itself.
        mRecyclerView.setHasFixedSize(true);
        setRecyclerViewAdapter(mRecyclerView);
        mBottomBar.setOnLeftClickListener(v -> onSortViewClick());
        mBottomBar.setOnRightClickListener(v -> onAddViewClick());
        fetchData();
    }

    protected void parseBundle(Bundle bundle) {
    }

    protected void initObjects() {
        // GONE also gives the bar's space to the list. The click listeners stay set but cannot be
        // reached.
        mBottomBar.setVisibility(mCanOperation ? View.VISIBLE : View.GONE);
        ViewCompat.setElevation(mBottomBar, getResources().getDimension(R.dimen.elevation));
        mBottomBar.setLeftText(getString(R.string.sort));
        mBottomBar.setLeftDrawable(R.mipmap.boss_brand_sort_icon);
        mBottomBar.setRightText(getString(R.string.dish_property_manager_add));
        mBottomBar.setRightDrawable(R.mipmap.boss_brand_add_icon);
        // Retry from the default error state calls fetchData again.
        useDefaultState(() -> fetchData());
    }

    protected View getEmptyView(String emptyHint) {
        StateEmptyCommonImage emptyView = new StateEmptyCommonImage(this);
        emptyView.setDefalutImageRes();
        emptyView.setText(emptyHint);
        return emptyView;
    }

    protected abstract String getToolbarTitle();

    protected abstract void onAddViewClick();

    protected abstract void onSortViewClick();

    protected abstract void setRecyclerViewAdapter(RecyclerView recyclerView);

    protected abstract void fetchData();
}
