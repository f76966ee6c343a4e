/*
 * Shows the dish spec library with a tick per row and keeps the ticked specs in mTempSelectList,
 * which the search screen can also rewrite. Specs arrive from the presenter through
 * showDishAttrDataSuccess. They are reloaded by fetchData, including whenever a DishSpecEvent is
 * posted. The search and manage screens are given clones of the rows. The search screen's result
 * replaces the temporary selection, after which filterDishData re-derives the rows against it.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishSpecAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpecV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.DishSpecEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.DishAttrContracts;
import unnamed.DishSpecPresenter2;
import unnamed.EventBus;
import unnamed.MainThreadScheduler2;

/**
 * Library screen for picking dish specs. Tapping a row toggles it in mTempSelectList.
 */
public class DishSpecLibActivity extends BaseDishPropertyLibActivity<DishSpecV2TO>
        implements DishAttrContracts.DishAttrView<DishSpecV2TO, DishAttrContracts.DishAttrPresenter> {

    /**
     * Matched in onActivityResult to pick out the search screen's answer.
     */
    private static final int REQUEST_SEARCH = 11;

    private DishSpecAdapter mAdapter;

    /**
     * The selection travels under "data", the key parseBundle reads back.
     */
    public static void launch(Context context, ArrayList<DishSpecV2TO> selectList, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", selectList);
        IntentCenter.startActivityForResult(context, DishSpecLibActivity.class, false, bundle, requestCode);
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        if (bundle != null) {
            mSelectDataList = bundle.getParcelableArrayList("data");
        }
    }

    @Override
    protected void initObjects() {
        super.initObjects();
        // Not kept here; fetchData reaches it afterwards through getPresenter().
        new DishSpecPresenter2(this);
        // Any posted DishSpecEvent reloads the library on the main thread; the subscription is
        // handed to addSubscribe.
        addSubscribe(EventBus.getInstance().toObservable(DishSpecEvent.class)
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(event -> fetchData()));
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.dish_spec_home);
    }

    @Override
    protected String getSearchEditTextHint() {
        return getString(R.string.dish_spec_home_search_hint);
    }

    @Override
    protected void onAddViewClick() {
        AddDishSpecActivity.launch(this, null);
    }

    @Override
    protected void onSearchViewClick() {
        // The search screen gets clones of the current rows plus the live temporary selection, and
        // answers under REQUEST_SEARCH.
        DishPropertySearchActivity.launch(this, getSearchEditTextHint(), cloneDishSpecData(), mTempSelectList,
                REQUEST_SEARCH);
    }

    @Override
    protected void onManagerViewClick() {
        DishSpecLibManagerActivity.launch(this, cloneDishSpecData());
    }

    @Override
    protected void setRecyclerViewAdapter(RecyclerView recyclerView) {
        mAdapter = new DishSpecAdapter(mDishDataList);
        mAdapter.setEmptyView(getEmptyView(getString(R.string.dish_spec_empty)));
        mAdapter.bindToRecyclerView(recyclerView);
        // A tap flips the row's flag and adds or removes that spec in mTempSelectList to match;
        // remove drops the first entry equal to it.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            DishSpecV2TO spec = mAdapter.getItem(position);
            if (spec == null) {
                return;
            }
            spec.setChoose(!spec.isChoose());
            if (spec.isChoose()) {
                mTempSelectList.add(spec);
            } else {
                mTempSelectList.remove(spec);
            }
            adapter.notifyItemChanged(position);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search, or one with no data, leaves the selection as it was. Otherwise the
        // returned list replaces it entirely, and a missing list empties it.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && data != null) {
            ArrayList<DishSpecV2TO> selected = data.getParcelableArrayListExtra("select_data");
            mTempSelectList.clear();
            if (selected != null) {
                mTempSelectList.addAll(selected);
            }
            filterDishData(mAdapter.getData(), mTempSelectList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void fetchData() {
        if (getPresenter() != null) {
            getPresenter().loadDishAttrs();
        }
    }

    @Override
    public void showDishAttrDataSuccess(List<DishSpecV2TO> specs) {
        mDishDataList.clear();
        // Fresh specs are filtered against the current selection before they enter mDishDataList,
        // so the first redraw already reflects it.
        filterDishData(specs, mTempSelectList);
        mDishDataList.addAll(specs);
        mAdapter.notifyDataSetChanged();
    }

    private ArrayList<DishSpecV2TO> cloneDishSpecData() {
        ArrayList<DishSpecV2TO> clones = new ArrayList<>();
        // Hands out spec.clone() of each adapter row instead of the row itself.
        for (DishSpecV2TO spec : mAdapter.getData()) {
            clones.add(spec.clone());
        }
        return clones;
    }
}
