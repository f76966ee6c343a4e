/*
 * Screen that lists side dishes, either from a list passed in the intent or by asking
 * SideDishLibPresenter to load them, and shows the list in a RecyclerView with a bottom bar for
 * sort and add. Results arrive through SideDishView callbacks, and SideDishEvent posts from the
 * event bus are passed on to the presenter. mCanOperation decides whether the bottom bar shows,
 * whether tapping a row opens the edit screen, and which toolbar title is used. onCreate must
 * parse the bundle before building the toolbar, bottom bar and adapter, because all three read the
 * parsed values.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.SideDishAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.SideDishEvent;
import com.meituan.sankuai.erpboss.mvpbase.basestate.usages.StateEmptyCommonImage;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBus;
import unnamed.MainThreadScheduler2;
import unnamed.SideDishContract;
import unnamed.SideDishLibPresenter;

public class SideDishLibManagerActivity
        extends BossBaseActivity<SideDishLibPresenter>
        implements SideDishContract.SideDishView {

    /**
     * Bundle keys read by parseBundle. launch and SideDishSortListActivity both store the list
     * under the literal "data".
     */
    public static final String DATA = "data";
    public static final String CAN_OPERATION = "can_operation";
    @BindView(R.id.dish_property_manager_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.dish_property_manager_bottom_bar)
    DishPropertyBottomBar mBottomBar;
    /**
     * Starts as an empty list, so the no-extras path still gives the adapter a non-null list.
     */
    protected List<SideDishV2TO> mDishDataList = new ArrayList<>();
    protected boolean mCanOperation = true;
    private LinearLayoutManager mLinearLayoutManager;
    private SideDishAdapter mAdapter;

    public static void launch(Context ctx) {
        // A null bundle makes parseBundle return early, so the screen keeps an empty list and edit
        // rights, and fetchData then loads from the presenter.
        IntentCenter.startActivity(ctx, SideDishLibManagerActivity.class, false, null);
    }

    public static void launch(Context ctx, ArrayList<SideDishV2TO> list) {
        Bundle data = new Bundle();
        // CAN_OPERATION is not written here, so parseBundle falls back to true.
        data.putParcelableArrayList(DATA, list);
        IntentCenter.startActivity(ctx,
                SideDishLibManagerActivity.class, false, data);
    }

    public static void launch(Context ctx, ArrayList<SideDishV2TO> list, boolean canOperation) {
        Bundle data = new Bundle();
        data.putParcelableArrayList(DATA, list);
        data.putBoolean(CAN_OPERATION, canOperation);
        IntentCenter.startActivity(ctx, SideDishLibManagerActivity.class, false, data);
    }

    @Override
    protected SideDishLibPresenter presenterImpl() {
        return new SideDishLibPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_dish_property_manager, true);
        Bundle extras = getIntent().getExtras();
        parseBundle(extras);
        initToolBar();
        initObjects();
        initRecyclerView();
        initData();
        setListener();
    }

    protected void parseBundle(Bundle extras) {
        if (extras == null) {
            return;
        }
        // getParcelableArrayList returns null for a missing key, which the check below replaces
        // with an empty list.
        mDishDataList = extras.getParcelableArrayList(DATA);
        mCanOperation = extras.getBoolean(CAN_OPERATION, true);
        if (mDishDataList == null) {
            mDishDataList = new ArrayList<>();
        }
    }

    protected void initObjects() {
        mBottomBar.setVisibility(mCanOperation ? View.VISIBLE : View.GONE);
        initElevation();
        // fetchData is handed to useDefaultState as its callback, so it can run again after the
        // first load, and it still skips loading while the list is non-empty.
        useDefaultState(() -> fetchData());
        mBottomBar.setLeftText(getString(R.string.sort));
        mBottomBar.setLeftDrawable(R.mipmap.boss_brand_sort_icon);
        mBottomBar.setRightText(getString(R.string.dish_property_manager_add));
        mBottomBar.setRightDrawable(R.mipmap.boss_brand_add_icon);

        addSubscribe(EventBus.getInstance().toObservable(SideDishEvent.class)
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe((SideDishEvent event) -> {
                    if (event == null) {
                        return;
                    }
                    if (presenter != null) {
                        presenter.handleSideDishEvent(event);
                    }
                    // Index 4 is the value SideDishSortListActivity posts after a sort is saved.
                    if (event.index == 4) {
                        //排序完成点击确定，请调用这个接口
                        logEventMC("b_s5uqlswd");
                        logEventMC("b_dmx633ox");
                    }
                }));
    }

    protected void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // setHasFixedSize tells RecyclerView that item changes do not resize the view itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        setRecyclerViewAdapter(mRecyclerView);
    }

    private String getToolbarTitle() {
        // Runs only when mCanOperation is true, because initToolBar calls this method only in that
        // case.
        setIdentity("manageSideDishPage");
        return getString(R.string.side_dish_manager);
    }

    @Override
    protected String getCid() {
        return "c_jgzhj8d4";
    }


    protected void onAddViewClick() {
        // Passes null instead of an existing dish, whereas a row click passes the tapped item.
        AddSideDishActivity.launch(this, null);
    }

    protected void onSortViewClick() {
        // Sends copies so that reordering on the sort screen does not move the objects this list
        // holds. The value 15 is used as the request code.
        SideDishSortListActivity.launch(this, cloneDishAttrData(), 15, true);
    }

    protected void setRecyclerViewAdapter(RecyclerView recyclerView) {
        mAdapter = new SideDishAdapter(mDishDataList, mCanOperation);
        mAdapter.setEmptyView(getEmptyView("暂无加料"));
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // In view-only mode, rows cannot be tapped to open the edit screen.
            if (!mCanOperation) {
                return;
            }
            SideDishV2TO sideDish = (SideDishV2TO) adapter.getItem(position);
            if (sideDish == null) {
                return;
            }
            AddSideDishActivity.launch(this, sideDish);
        });
    }

    // Only ask the presenter for data when none was passed in
    protected void fetchData() {
        // Example: launched with three dishes in the bundle, the list is non-empty and no request
        // is made. Launched with none, or with an empty list, presenter.loadData is called.
        boolean success = mDishDataList != null && !mDishDataList.isEmpty();
        if (!success) {
            if (presenter != null) {
                presenter.loadData();
            }
        }
    }

    @Override
    public void showDishAttrDataSuccess(List<SideDishV2TO> list) {
        // The list is cleared and refilled in place rather than reassigned, so the list object
        // passed to SideDishAdapter in setRecyclerViewAdapter is the one that changes before
        // notifyDataSetChanged.
        if (!mDishDataList.isEmpty()) {
            mDishDataList.clear();
        }
        mDishDataList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateSideDish(List<SideDishV2TO> list, SideDishEvent event) {
        showDishAttrDataSuccess(list);
        if (event != null && 1 == event.index) {
            // indexOf compares with equals and gives -1 when the dish is absent, which the check
            // below skips.
            int index = mDishDataList.indexOf(event.sideDish);
            if (index > 0) {
                mRecyclerView.scrollToPosition(index);
            }
        }
    }

    public ArrayList<SideDishV2TO> cloneDishAttrData() {
        // Reads the adapter's current data, not mDishDataList, and clones each element one by one.
        List<SideDishV2TO> attrData = mAdapter.getData();
        ArrayList<SideDishV2TO> clone = new ArrayList<>();
        for (SideDishV2TO d : attrData) {
            clone.add(d.clone());
        }
        return clone;
    }

    protected void initToolBar() {
        // The title comes from getToolbarTitle in edit mode and from a fixed string in view-only
        // mode.
        setToolbarTitle(mCanOperation ? getToolbarTitle() : "查看全部");
    }

    private void initElevation() {
        ViewCompat.setElevation(mBottomBar, getResources().getDimension(R.dimen.elevation));
    }

    protected void initData() {
        fetchData();
    }

    protected void setListener() {
        mBottomBar.setOnLeftClickListener((View v) -> onSortViewClick());
        mBottomBar.setOnRightClickListener((View v) -> onAddViewClick());
    }

    protected View getEmptyView(String emptyHint) {
        // Builds a fresh empty-state view with the default image and the given text.
        // setRecyclerViewAdapter installs it as the adapter's empty view.
        StateEmptyCommonImage emptyCommonV2 = new StateEmptyCommonImage(this);
        emptyCommonV2.setDefalutImageRes();
        emptyCommonV2.setText(emptyHint);
        return emptyCommonV2;
    }
}
