/*
 * Shows the attribute library for picking attributes and keeps the picks in step with edits made
 * on other screens. Callers pass the current picks under "data", which become mSelectDataList.
 * Tapping a row toggles its mChoose flag and adds it to or removes it from mTempSelectList. The
 * search screen, opened with request code 10, returns a new pick list that replaces
 * mTempSelectList and resets every row's flag. Each DishAttrEvent reloads the list through the
 * presenter and then patches both pick lists for deleted or edited attributes.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Context;
import android.content.Intent;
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

public class DishAttrLibActivity extends BaseDishPropertyLibActivity<DishAttrV2TO>
        implements DishAttrContracts.DishAttrView<DishAttrV2TO, DishAttrContracts.DishAttrPresenter> {

    private DishAttrAdapter mAdapter;

    /**
     * Starts the screen for a result; parseBundle reads the list back under the same key.
     */
    public static void launch(Context context, ArrayList<DishAttrV2TO> selectList, int reqeustCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", selectList);
        IntentCenter.startActivityForResult(context, DishAttrLibActivity.class, false, bundle, reqeustCode);
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        super.parseBundle(bundle);

        if (bundle == null) {
            return;
        }

        mSelectDataList = bundle.getParcelableArrayList("data");
    }

    @Override
    protected void initObjects() {
        super.initObjects();
        new DishAttrPresenter2(this);
        // Events are handled on the main thread because the handler touches the adapter's list and
        // the pick lists; the reload is started first, then updateSelectList edits only the local
        // lists.
        addSubscribe(EventBus.getDefault().ofType(DishAttrEvent.class)
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(event -> {
                    if (event == null) {
                        return;
                    }

                    fetchData();

                    updateSelectList(event);
                }));
    }

    @Override
    protected String getToolbarTitle() {
        // The page identity is set here, as a side effect of asking for the title.
        setIdentity("attributeListPage");
        return getString(R.string.dish_attr_home);
    }

    @Override
    protected String getSearchEditTextHint() {
        return getString(R.string.dish_attr_home_search_hint);
    }

    @Override
    protected void onAddViewClick() {
        logEventMGE("b_kg24oytr");
        AddDishAttrActivity.launch(this, null);
    }

    @Override
    protected void onSearchViewClick() {
        // The search screen gets copies of the rows plus the current picks and answers under
        // request code 10, which onActivityResult handles.
        DishPropertySearchActivity.launch(this, getSearchEditTextHint(),
                cloneDishAttrData(), mTempSelectList, 10);
    }

    @Override
    protected void onManagerViewClick() {
        logEventMGE("b_wcfdoaf0");
        DishAttrLibManagerActivity.launch(this, cloneDishAttrData());
    }

    @Override
    protected void setRecyclerViewAdapter(RecyclerView recyclerView) {
        mAdapter = new DishAttrAdapter(mDishDataList);
        mAdapter.setEmptyView(getEmptyView("暂无属性"));
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            DishAttrV2TO dishAttrV2TO = (DishAttrV2TO) adapter.getItem(position);
            if (dishAttrV2TO == null) {
                return;
            }

            // The flag and the pick list change together so the row's look and mTempSelectList
            // agree; notifyItemChanged redraws only this row.
            dishAttrV2TO.mChoose = !dishAttrV2TO.mChoose;

            if (dishAttrV2TO.mChoose) {
                mTempSelectList.add(dishAttrV2TO);
            } else {
                mTempSelectList.remove(dishAttrV2TO);
            }

            adapter.notifyItemChanged(position);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case 10:
                ArrayList<DishAttrV2TO> selectData
                        = data.getParcelableArrayListExtra("select_data");
                mTempSelectList.clear();
                // The returned list replaces the picks wholesale, then each row is marked chosen
                // only if an equal item is in it, so rows picked or unpicked during search show
                // correctly here.
                mTempSelectList.addAll(selectData);

                List<DishAttrV2TO> dataList = mAdapter.getData();
                for (DishAttrV2TO dishAttrV2TO : dataList) {
                    if (mTempSelectList.contains(dishAttrV2TO)) {
                        dishAttrV2TO.setChoose(true);
                    } else {
                        dishAttrV2TO.setChoose(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void fetchData() {
        if (getPresenter() != null) {
            getPresenter().loadDishAttrs();
        }
    }

    @Override
    public void showDishAttrDataSuccess(List<DishAttrV2TO> dishAttrV2TOList) {
        // The list is cleared and refilled in place rather than replaced, since the adapter was
        // built over this same list; filterDishData sees the current picks before the new rows are
        // added.
        if (!mDishDataList.isEmpty()) {
            mDishDataList.clear();
        }

        filterDishData(dishAttrV2TOList, mTempSelectList);
        mDishDataList.addAll(dishAttrV2TOList);
        mAdapter.notifyDataSetChanged();
    }

    public void showDishAttrDataFail(String msg) {
        ToastUtils.showMessage(msg);
    }


    private void updateSelectList(DishAttrEvent event) {
        if (event.attr == null) {
            return;
        }

        // Matching uses indexOf, so only the first item equal to event.attr is removed (code 3) or
        // replaced with the edited object (code 2); other codes leave both lists alone.
        if (event.attrIndex == 3) { // delete attr!
            int indexSelect = mSelectDataList.indexOf(event.attr);
            if (indexSelect != -1) {
                mSelectDataList.remove(indexSelect);
            }
            int indexTempSelect = mTempSelectList.indexOf(event.attr);
            if (indexTempSelect != -1) {
                mTempSelectList.remove(indexTempSelect);
            }
        } else if (event.attrIndex == 2) {// an attribute is modified
            int indexSelect = mSelectDataList.indexOf(event.attr);
            if (indexSelect != -1) {
                mSelectDataList.set(indexSelect, event.attr);
            }
            int indexTempSelect = mTempSelectList.indexOf(event.attr);
            if (indexTempSelect != -1) {
                mTempSelectList.set(indexTempSelect, event.attr);
            }
        }
    }


    /**
     * Builds a new list of each row's clone() result, so screens that receive it do not share the
     * adapter's list.
     */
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
        return "c_4h23oape";
    }
}
