/*
 * Manages the library of dish specs: it lists them, opens the add or edit screen, and hands a copy
 * of the list to the sort screen. The list comes either from the launch bundle or, when that is
 * empty, from the presenter. Presenter results are written into mDishDataList in place, and the
 * adapter that was built from that list is then notified. Any DishSpecEvent posted on the EventBus
 * triggers a fresh load, so changes saved elsewhere show up here.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishSpecAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpecV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.DishSpecEvent;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DishAttrContracts;
import unnamed.DishSpecPresenter2;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.EventBus;

public class DishSpecLibManagerActivity extends BaseDishPropertyLibManagerActivity<DishSpecV2TO> implements DishAttrContracts.DishAttrView<DishSpecV2TO, DishAttrContracts.DishAttrPresenter> {
    private DishSpecAdapter mAdapter;

    public static void launch(Context context) {

        IntentCenter.startActivity(context, DishSpecLibManagerActivity.class, false, null);
    }

    public static void launch(Context context, ArrayList<DishSpecV2TO> data) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", data);
        IntentCenter.startActivity(context, DishSpecLibManagerActivity.class, false, bundle);
    }

    /**
     * With canOperation false the list is read-only, because item clicks are ignored.
     */
    public static void launch(Context context, ArrayList<DishSpecV2TO> data, boolean canOperation) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", data);
        bundle.putBoolean("can_operation", canOperation);
        IntentCenter.startActivity(context, DishSpecLibManagerActivity.class, false, bundle);
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        super.parseBundle(bundle);
        if (bundle == null) {
            return;
        }
        mDishDataList = bundle.getParcelableArrayList("data");
        // Defaults to true when the key is absent, as it is with the two-argument launch.
        mCanOperation = bundle.getBoolean("can_operation", true);
        // Keeps the list non-null so the adapter and showDishAttrDataSuccess can use it without
        // checks.
        if (mDishDataList == null) {
            mDishDataList = new ArrayList<>();
        }
    }

    @Override
    protected void initObjects() {
        super.initObjects();
        new DishSpecPresenter2(this);

        // Reloads on the main thread for every DishSpecEvent. Index 4 is what
        // DishSpecSortListActivity posts after a saved sort, and only that case also logs a stats
        // event.
        addSubscribe(EventBus.getInstance().toObservable(DishSpecEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    getPresenter().loadDishAttrs();
                    if (event.index == 4) {
                        logEventMGE("b_bavisv3r");
                    }
                }));

    }

    @Override
    protected String getToolbarTitle() {
        // Sets the page identity as a side effect of supplying the title.
        setIdentity("manageSpecPage");
        return getString(R.string.dish_spec_manager);
    }

    @Override
    protected void onAddViewClick() {
        // Passes null where the item click passes the tapped spec.
        AddDishSpecActivity.launch(this, null);
    }

    @Override
    protected void onSortViewClick() {
        // Sends deep copies so reordering on the sort screen cannot move the live objects. 14 is
        // the request code, and true asks the sort screen to commit the order itself.
        DishSpecSortListActivity.launch(this, cloneDishAttrData(), 14, true);
    }

    @Override
    protected void setRecyclerViewAdapter(RecyclerView recyclerView) {
        mAdapter = new DishSpecAdapter(mDishDataList, mCanOperation);
        mAdapter.setEmptyView(getEmptyView("暂无规格"));
        mAdapter.bindToRecyclerView(recyclerView);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Read-only mode: taps do nothing.
            if (!mCanOperation) {
                return;
            }
            DishSpecV2TO data = (DishSpecV2TO) adapter.getItem(position);
            if (data == null) {
                return;
            }
            AddDishSpecActivity.launch(this, data);
        });
    }

    @Override
    protected void fetchData() {
        // Loads only when nothing came in through the bundle, so a launch with data shows at once
        // without a request.
        if (mDishDataList == null || mDishDataList.isEmpty()) {
            if (getPresenter() != null) getPresenter().loadDishAttrs();
        }
    }

    /*********************************************************************************************
     * Dish attr view interface
     *
     *********************************************************************************************/

    @Override
    public void showDishAttrDataSuccess(List<DishSpecV2TO> data) {
        // Clearing and refilling keeps the same list object that the adapter was built from.
        if (!mDishDataList.isEmpty()) {
            mDishDataList.clear();
        }
        mDishDataList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    public void showDishAttrDataFail(String message) {
        ToastUtils.showMessage(message);
    }


    /**
     * Copies each spec with clone() in the adapter's current order, giving the caller a list it
     * can change freely.
     */
    public ArrayList<DishSpecV2TO> cloneDishAttrData() {
        List<DishSpecV2TO> mAdapterData = mAdapter.getData();

        ArrayList<DishSpecV2TO> dishAttrV2TOS = new ArrayList<>();
        for (DishSpecV2TO attrV2TO : mAdapterData) {
            DishSpecV2TO clone = attrV2TO.clone();
            dishAttrV2TOS.add(clone);
        }
        return dishAttrV2TOS;
    }

    @Override
    protected String getCid() {
        return "c_4pbly0rx";
    }
}
