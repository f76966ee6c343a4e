/*
 * Lets the user pick side dishes from a library that the presenter loads, starting from the
 * selection passed in under DATA. mSelectDataList keeps the incoming selection, and
 * mTempSelectList is the working copy changed by item taps, by the search screen's result (request
 * code 12), and by SideDishEvent add, update and delete events, which are routed through the
 * presenter back into updateSideDish. Each data load clears and refills the list shown and marks
 * the items found in the working selection as chosen. Save returns the working selection; Back
 * returns the original unless the two lists' hashes differ, in which case a save dialog is shown.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.SideDishAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.SideDishEvent;
import com.meituan.sankuai.erpboss.mvpbase.basestate.usages.StateEmptyCommonImage;
import com.meituan.sankuai.erpboss.utils.DialogUtils;
import com.meituan.sankuai.erpboss.utils.ImageResources;

import java.util.ArrayList;
import java.util.List;

import unnamed.SideDishContract;
import unnamed.SideDishLibPresenter;
import unnamed.MainThreadScheduler2;
import unnamed.EventBus;

public class SideDishLibActivity extends BossBaseActivity<SideDishLibPresenter> implements SideDishContract.SideDishView {
    public static final String DATA = "data";
    @BindView(R.id.side_dish_lib_content)
    RelativeLayout mContent;
    @BindView(R.id.side_dish_lib_empty_view)
    LinearLayout mEmptyView;
    @BindView(R.id.side_dish_lib_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.side_dish_lib_search_edittext)
    TextView mSearchTextView;
    @BindView(R.id.side_dish_lib_searchview)
    LinearLayout mSearchview;
    @BindView(R.id.side_dish_lib_add)
    TextView mSideDishAdd;
    @BindView(R.id.side_dish_lib_empty_view_add)
    TextView mSideDishEmptyAdd;
    @BindView(R.id.side_dish_lib_save)
    TextView mSideDishSave;
    /**
     * The selection the caller passed in. It is returned unchanged by setOriginalResult, except
     * that update and delete events are applied to it too.
     */
    protected ArrayList<SideDishV2TO> mSelectDataList;
    /**
     * The working selection; it starts as a copy of mSelectDataList and is returned by
     * setNewResult.
     */
    protected ArrayList<SideDishV2TO> mTempSelectList;
    /**
     * Backing list of SideDishAdapter; showDishAttrDataSuccess clears and refills it on each load.
     */
    protected ArrayList<SideDishV2TO> mDishDataList = new ArrayList<>();
    private SideDishAdapter mAdapter;
    private NormalDialog mCommonDialog;

    public static void launch(Context context, ArrayList<SideDishV2TO> select, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DATA, select);
        IntentCenter.startActivityForResult(context, SideDishLibActivity.class, false, bundle, requestCode);
    }

    @Override
    protected SideDishLibPresenter presenterImpl() {
        return new SideDishLibPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_side_dish_lib, true);
        ImageResources.setPlaceholderImage(findViewById(R.id.side_dish_lib_empty_view_icon));
        parseBundle(getIntent().getExtras());
        initToolBar();
        initObjects();
        initRecyclerView();
        initData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeModifyDialog();
    }

    protected void initToolBar() {
        setIdentity("sideDishListPage");
        setToolbarTitle(R.string.side_dish_home);
        setRightViewText(R.string.dish_property_manager);
        // The manager screen gets copies of the loaded items from cloneDishAttrData rather than
        // the adapter's own list.
        setRightClickListener(v -> {
            logEventMC("b_fn235ti9");
            logEventMC("b_sb885bbg");
            SideDishLibManagerActivity.launch(SideDishLibActivity.this, cloneDishAttrData());
        });
    }

    private void parseBundle(Bundle bundle) {
        if(bundle == null) {
            return;
        }
        // May stay null if the extra is missing; initObjects then replaces it with an empty list.
        mSelectDataList = bundle.getParcelableArrayList(DATA);
    }

    private void initData() {
        fetchData();
    }

    @Override
    public void onBackPressed() {
        if(isModify()) {
            showModifyDialog();
        } else {
            setOriginalResult();
        }
    }

    protected void setListener() {
        // The search screen gets copies of the items and the current working selection; request
        // code 12 is the one onActivityResult handles.
        mSearchview.setOnClickListener(v ->
                                               DishPropertySearchActivity.launch(SideDishLibActivity.this,
                                                                                 getSearchEditTextHint(),
                                                                                 cloneDishAttrData(),
                                                                                 mTempSelectList,
                                                                                 12));

        mSideDishAdd.setOnClickListener(v -> {
            logEventMC("b_7msbbkl6");
            logEventMC("b_vrq0ez5q");
            AddSideDishActivity.launch(SideDishLibActivity.this, null); //add
        });

        mSideDishSave.setOnClickListener(v -> {
            setNewResult();
        });

        mSideDishEmptyAdd.setOnClickListener(v -> {
            logEventMC("b_7msbbkl6");
            logEventMC("b_vrq0ez5q");
            AddSideDishActivity.launch(SideDishLibActivity.this, null);
        });
    }

    protected void initObjects() {
        if(mSelectDataList == null) {
            mSelectDataList = new ArrayList<>();
        }
        // A separate copy, so toggles do not touch mSelectDataList until a result is chosen;
        // isModify compares the two.
        mTempSelectList = new ArrayList<>(mSelectDataList);
        useDefaultState(() -> fetchData());
        //更新，删除，添加 会触发这个更新
        addSubscribe(EventBus.getDefault().observe(SideDishEvent.class)
                             .observeOn(MainThreadScheduler2.mainThread())
                             .subscribe(sideDishEvent -> {
                                 // Update, delete and add events are passed to the presenter,
                                 // which is expected to call back into updateSideDish with fresh
                                 // data.
                                 if(sideDishEvent == null) {
                                     return;
                                 }
                                 if(presenter != null) {
                                     presenter.handleSideDishEvent(sideDishEvent);
                                 }
                             }));
    }

    protected String getSearchEditTextHint() {
        return getString(R.string.side_dish_home_search_hint);
    }

    protected void initRecyclerView() {
        // canScrollVertically() returning false, together with nested scrolling disabled below,
        // leaves scrolling to the enclosing layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        mAdapter = new SideDishAdapter(mDishDataList);
        mAdapter.setEmptyView(getEmptyView("暂无加料"));
        mAdapter.bindToRecyclerView(mRecyclerView);
        // A tap flips the item's mChoose flag and adds it to or removes it from the working
        // selection; removal finds the item by equals.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            SideDishV2TO sideDishV2TO = ((SideDishAdapter) adapter).getItem(position);
            if(sideDishV2TO == null) {
                return;
            }

            sideDishV2TO.mChoose = !sideDishV2TO.mChoose;
            if(sideDishV2TO.mChoose) {
                mTempSelectList.add(sideDishV2TO);
            } else {
                mTempSelectList.remove(sideDishV2TO);
            }
            adapter.notifyItemChanged(position);
        });
    }

    protected void fetchData() {
        if(presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored.
        if(resultCode != RESULT_OK || data == null) {
            return;
        }
        if(requestCode == 12) {
            // The search screen's selection replaces the working selection wholesale, then each
            // loaded item's chosen flag is recomputed by contains, which uses equals.
            ArrayList<SideDishV2TO> selectData = data.getParcelableArrayListExtra("select_data");
            mTempSelectList.clear();
            mTempSelectList.addAll(selectData);
            List<SideDishV2TO> dataList = mAdapter.getData();
            for (SideDishV2TO to : dataList) {
                boolean chosen = mTempSelectList.contains(to);
                to.setChoose(chosen);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDishAttrDataSuccess(List<SideDishV2TO> data) {
        // Old items are cleared first, and the incoming items are marked from the working
        // selection before being added, so the first bind already shows them as chosen. An empty
        // result hides the content and shows the empty view.
        if(!mDishDataList.isEmpty()) {
            mDishDataList.clear();
        }
        filterDishData(data, mTempSelectList);
        mDishDataList.addAll(data);
        mAdapter.notifyDataSetChanged();
        mContent.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
        mEmptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateSideDish(List<SideDishV2TO> data, SideDishEvent sideDishEvent) {
        //删除 更新 新增
        updateSelectList(sideDishEvent);
        showDishAttrDataSuccess(data);
    }

    /**
     * index 3 removes the dish from both selections, 2 replaces the matching entry in both with
     * the event's object, and 1 appends it to the working selection only. Lookups use equals, and
     * a dish not found is left alone.
     */
    private void updateSelectList(SideDishEvent sideDishEvent) {
        if(sideDishEvent.sideDish == null) {
            return;
        }
        if(sideDishEvent.index == 3) {
            int position = mSelectDataList.indexOf(sideDishEvent.sideDish);
            if(position != -1) {
                mSelectDataList.remove(position);
            }

            int prevSelectIndex = mTempSelectList.indexOf(sideDishEvent.sideDish);
            if(prevSelectIndex != -1) {
                mTempSelectList.remove(prevSelectIndex);
            }

        } else if(sideDishEvent.index == 2) {
            int position = mSelectDataList.indexOf(sideDishEvent.sideDish);
            if(position != -1) {
                mSelectDataList.set(position, sideDishEvent.sideDish);
            }

            int prevSelectIndex = mTempSelectList.indexOf(sideDishEvent.sideDish);
            if(prevSelectIndex != -1) {
                mTempSelectList.set(prevSelectIndex, sideDishEvent.sideDish);
            }

        } else if(sideDishEvent.index == 1) {

            mTempSelectList.add(sideDishEvent.sideDish);
        }
    }

    /**
     * Copies each item with clone(), so other screens get their own list.
     */
    public ArrayList<SideDishV2TO> cloneDishAttrData() {
        List<SideDishV2TO> data = mAdapter.getData();
        ArrayList<SideDishV2TO> clones = new ArrayList<>();
        for (SideDishV2TO sd : data) {
            clones.add(sd.clone());
        }
        return clones;
    }

    /**
     * Returns the original selection with RESULT_OK, so Back without changes still sends a result.
     */
    protected void setOriginalResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(DATA, mSelectDataList);
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void setNewResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(DATA, mTempSelectList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * ArrayList hashes depend on order, so the same dishes chosen in a different order also count
     * as modified.
     */
    protected boolean isModify() {
        return mSelectDataList.hashCode() != mTempSelectList.hashCode();
    }

    /**
     * The dialog and its buttons are set up once: the save button returns the working selection
     * and the other button returns the original one.
     */
    private void showModifyDialog() {
        if(mCommonDialog == null) {
            mCommonDialog = DialogUtils.createSaveDialog((Context) this);
            mCommonDialog.setButton2Listener(SideDishLibActivity.this::setNewResult)
                         .setButton1Listener(SideDishLibActivity.this::setOriginalResult);
        }
        mCommonDialog.show();
    }

    private void closeModifyDialog() {
        if(mCommonDialog != null) {
            mCommonDialog.dismiss();
        }
    }

    /**
     * Only sets flags to true; an item not in the selection keeps whatever flag it already
     * carries. A null or empty list on either side returns at once.
     */
    protected void filterDishData(List<SideDishV2TO> all, List<SideDishV2TO> select) {
        if(all == null || all.isEmpty() || select == null || select.isEmpty()) {
            return;
        }

        for (SideDishV2TO propertyV2TO : all) {
            if(select.contains(propertyV2TO)) {
                propertyV2TO.setChoose(true);
            }
        }
    }

    /**
     * Builds the empty view given to the adapter with the default image and the given text.
     */
    protected View getEmptyView(String text) {
        StateEmptyCommonImage emptyCommonImage = new StateEmptyCommonImage(this);
        emptyCommonImage.setDefalutImageRes();
        emptyCommonImage.setText(text);
        return emptyCommonImage;
    }

    @Override
    protected String getCid() {
        return "c_3fna4ye4";
    }
}
