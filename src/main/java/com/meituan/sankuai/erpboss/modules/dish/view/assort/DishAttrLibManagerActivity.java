/*
 * Shows the attribute library for managing rather than picking: tapping a row opens the edit
 * screen, and add and sort actions start other screens. Rows come from the launch bundle when
 * given, in which case no load is made, or from the presenter otherwise. Each DishAttrEvent
 * reloads the list through the presenter. mCanOperation, read from the bundle, decides whether
 * rows can be opened for editing.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishAttrAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.DishAttrEvent;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DishAttrContracts;
import unnamed.DishAttrPresenter2;
import unnamed.EventBus;
import unnamed.MainThreadScheduler2;

public class DishAttrLibManagerActivity extends BaseDishPropertyLibManagerActivity<DishAttrV2TO>
        implements DishAttrContracts.DishAttrView<DishAttrV2TO, DishAttrContracts.DishAttrPresenter> {

    private DishAttrAdapter mAdapter;

    /**
     * Passes no bundle, so parseBundle returns at its null check and leaves mDishDataList and
     * mCanOperation untouched.
     */
    public static void launch(Context context) {
        IntentCenter.startActivity(context, DishAttrLibManagerActivity.class, false, null);
    }

    /**
     * Defaults to allowing edits.
     */
    public static void launch(Context context, ArrayList<DishAttrV2TO> dataList) {
        launch(context, dataList, true);
    }

    public static void launch(Context context, ArrayList<DishAttrV2TO> dataList, boolean canOperation) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", dataList);
        bundle.putBoolean("can_operation", canOperation);
        IntentCenter.startActivity(context, DishAttrLibManagerActivity.class, false, bundle);
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        super.parseBundle(bundle);
        if (bundle == null) {
            return;
        }

        mDishDataList = bundle.getParcelableArrayList("data");

        // Defaults to true when the key is missing; a missing list becomes an empty one so the
        // adapter gets a non-null list whenever a bundle was given.
        mCanOperation = bundle.getBoolean("can_operation", true);

        if (mDishDataList == null) {
            mDishDataList = new ArrayList<>();
        }
    }

    @Override
    protected void initObjects() {
        super.initObjects();
        new DishAttrPresenter2(this);
        addSubscribe(EventBus.getDefault().ofType(DishAttrEvent.class)
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(event -> {
                    // Every event reloads, whatever its code; code 4 also logs an event.
                    getPresenter().loadDishAttrs();
                    if (event.attrIndex == 4){
                        logEventMGE("b_dsse8omu");
                    }
                }));
    }

    @Override
    protected String getToolbarTitle() {
        setIdentity("manageAttributePage");
        return getString(R.string.dish_attr_manager);
    }

    @Override
    protected void onAddViewClick() {
        AddDishAttrActivity.launch(this, null);
    }

    @Override
    protected void onSortViewClick() {
        // The sort screen gets copies of the rows, request code 13 and true.
        DishAttrSortListActivity.launch(this, cloneDishAttrData(),
                13, true);
    }

    @Override
    protected void setRecyclerViewAdapter(RecyclerView recyclerView) {
        mAdapter = new DishAttrAdapter(mDishDataList, mCanOperation);
        mAdapter.setEmptyView(getEmptyView("暂无属性"));
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // With edits disabled, taps do nothing.
            if (!mCanOperation) {
                return;
            }
            DishAttrV2TO dishAttrV2TO = (DishAttrV2TO) adapter.getItem(position);
            if (dishAttrV2TO == null) {
                return;
            }

            AddDishAttrActivity.launch(this, dishAttrV2TO);
        });
    }

    @Override
    protected void fetchData() {
        // Loads only when no rows were handed in and a presenter exists; launching with three rows
        // shows those three, with no load until an event arrives.
        boolean isNeedFetchData = mDishDataList == null || mDishDataList.isEmpty();
        isNeedFetchData = isNeedFetchData && getPresenter() != null;

        if (isNeedFetchData) {
            getPresenter().loadDishAttrs();
        }
    }

    @Override
    public void showDishAttrDataSuccess(List<DishAttrV2TO> dishAttrV2TOList) {
        // Refilled in place because the adapter was built over this list.
        if (!mDishDataList.isEmpty()) {
            mDishDataList.clear();
        }
        mDishDataList.addAll(dishAttrV2TOList);
        mAdapter.notifyDataSetChanged();
    }

    public void showDishAttrDataFail(String msg) {
        ToastUtils.showMessage(msg);
    }


    public ArrayList<DishAttrV2TO> cloneDishAttrData() {
        List<DishAttrV2TO> dishAttrV2TOs = mAdapter.getData();
        ArrayList<DishAttrV2TO> clonedDishAttrs = new ArrayList<>();
        for (DishAttrV2TO attrV2TO : dishAttrV2TOs) {
            clonedDishAttrs.add(attrV2TO.clone());
        }
        return clonedDishAttrs;
    }

    @Override
    protected String getCid() {
        return "c_a60ucays";
    }
}
