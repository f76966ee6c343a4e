/*
 * Shows a drag-to-reorder list of named items and returns the new order to its caller. The list
 * and a need_commit flag come from the launch extras. The list's hashCode at that moment is kept
 * so that isModify can tell whether dragging changed the order. Saving either passes the list to
 * commitSort, an empty hook for subclasses, or returns a copy as the activity result. Leaving with
 * unsaved changes asks first through a save dialog, and the titles, the empty view and the commit
 * step can be overridden.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseItemDraggableAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.cep.component.recyclerviewadapter.callback.ItemDragAndSwipeCallback;
import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.NormalSortData;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.mvpbase.basestate.usages.StateEmptyCommonImage;
import com.meituan.sankuai.erpboss.utils.DialogUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.DragItemTouchHelper;

public class CommonDishSortListActivity<T extends NormalSortData> extends BaseStateActivity {

    public static final String DATA = "data";
    public static final String NEED_COMMIT = "need_commit";
    @BindView(R.id.mean_commodity_save)
    TextView mNormalSave;
    @BindView(R.id.mean_commodity_recyclerview)
    RecyclerView mNormalSortRecyclerview;
    /**
     * Read from the extras; launch never sets it, so it is false unless a caller adds it.
     */
    private boolean mNeedCommit;
    private LoadingDialog mLoadingDialog;
    private ArrayList<T> mNormalSortDatas;
    private NormalSortAdapter mNormalSortAdapter;
    /**
     * hashCode of the list at launch, compared by isModify.
     */
    private int mOriginalHash;
    private NormalDialog mCommonDialog;

    public static void launch(Context context, ArrayList<? extends NormalSortData> dishSorts, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DATA, dishSorts);
        IntentCenter.startActivityForResult(context, CommonDishSortListActivity.class, false, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContentView(R.layout.boss_activity_normal_recyclerview_list, true);

        parseBundle(getIntent().getExtras());
        initToolBar();
        initObjects();

    }

    protected void parseBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        mNormalSortDatas = bundle.getParcelableArrayList(DATA);
        mNeedCommit = bundle.getBoolean(NEED_COMMIT);
        if (mNormalSortDatas != null) {
            // ArrayList.hashCode folds the element hashes in order, so a reorder normally changes
            // it.
            mOriginalHash = mNormalSortDatas.hashCode();
        }
    }

    protected void initToolBar() {

        setToolbarTitle(getToolbarTitle());

        // With no data, the save button gets no text and no listener.
        if (mNormalSortDatas == null || mNormalSortDatas.isEmpty()) {
            return;
        }

        mNormalSave.setText(getRightTitle());
        mNormalSave.setOnClickListener(v -> saveSort(mNeedCommit));
    }

    private void initObjects() {
        LinearLayoutManager normalSortLayoutManager = new LinearLayoutManager(this);
        normalSortLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mNormalSortRecyclerview.setLayoutManager(normalSortLayoutManager);
        mNormalSortRecyclerview.setHasFixedSize(true);
        mNormalSortRecyclerview.addItemDecoration(new DividerItemDecoration(this));
        mNormalSortAdapter = new NormalSortAdapter(mNormalSortDatas);
        mNormalSortAdapter.setEmptyView(getEmptyView("暂无数据"));
        // The drag callback and touch helper are attached before the adapter is bound, and
        // enableDragItem links the adapter to that same helper.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mNormalSortAdapter);
        DragItemTouchHelper itemTouchHelper = new DragItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mNormalSortRecyclerview);
        mNormalSortAdapter.enableDragItem(itemTouchHelper);
        mNormalSortAdapter.bindToRecyclerView(mNormalSortRecyclerview);
    }

    protected List<T> getNormalSortDatas() {
        // Null until initObjects has built the adapter; after that, the adapter's current,
        // possibly reordered, data.
        if (mNormalSortAdapter == null) {
            return null;
        }
        return mNormalSortAdapter.getData();
    }

    @Override
    public void onBackPressed() {
        if (isModify()) {
            showModifyDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still open as the activity goes away.
        closeModifyDialog();
        closeCommitDialog();
    }

    protected boolean isModify() {
        // Empty or missing data never counts as modified. Otherwise the hashes are compared: for
        // [a, b] the hash is 31*(31+h(a))+h(b), and after a swap to [b, a] it is
        // 31*(31+h(b))+h(a), which differs whenever h(a) differs from h(b).
        return !(getNormalSortDatas() == null || getNormalSortDatas().isEmpty()) && mOriginalHash != getNormalSortDatas().hashCode();
    }

    private void showModifyDialog() {
        // Built once and reused; button2 saves with the same needCommit flag as the save button,
        // and button1 leaves without saving.
        if (mCommonDialog == null) {
            mCommonDialog = DialogUtils.createSaveDialog((Context) this);
            mCommonDialog
                    .setButton2Listener(() -> saveSort(mNeedCommit))
                    .setButton1Listener(this::finish);
        }
        mCommonDialog.show();
    }

    private void closeModifyDialog() {
        if (mCommonDialog != null) {
            mCommonDialog.dismiss();
        }
    }

    public void showCommitDialog() {
        // Created lazily and reused for later commits.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.newInstance();
        }
        mLoadingDialog.showLoading(getSupportFragmentManager());
    }

    public void closeCommitDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    protected String getToolbarTitle() {
        return getString(R.string.sort);
    }

    protected void saveSort(boolean needCommit) {
        List<T> mealCommoditySortDataList = getNormalSortDatas();

        // Null data means the adapter is not ready yet, which is reported as a failed save.
        if (mealCommoditySortDataList == null) {
            ToastUtils.showMessage("保存失败");
            return;
        }

        if (needCommit) {
            commitSort(mealCommoditySortDataList);
        } else {
            setResult(mealCommoditySortDataList);
        }

    }

    protected void setResult(List<T> needCommitData) {
        // Copies the items into a new ArrayList, returns it as RESULT_OK under DATA, then
        // finishes.
        ArrayList<T> mealCommoditySortDataList = new ArrayList<>();
        mealCommoditySortDataList.addAll(needCommitData);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(DATA, mealCommoditySortDataList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public class NormalSortAdapter extends BaseItemDraggableAdapter<T, BaseViewHolder> {

        public NormalSortAdapter(List<T> data) {
            super(R.layout.boss_item_normal_sort, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {

            helper.setText(R.id.item_side_dish_name, item.getName());

        }
    }


    protected View getEmptyView(String tipInfo) {
        StateEmptyCommonImage image = new StateEmptyCommonImage(this);
        image.setDefalutImageRes();
        image.setText(tipInfo);
        return image;
    }

    /**
     * Empty here; subclasses that set need_commit override it to handle the commit step.
     */
    protected void commitSort(List<T> needCommitData) {

    }

    /**
     * String resource used as the save button text; subclasses may override it.
     */
    protected int getRightTitle() {
        return R.string.save;
    }


}
