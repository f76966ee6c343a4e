/*
 * Lets the user reorder payment methods by dragging and save the new order. onCreate starts
 * loading with the refresh spinner shown. getListSuccess then stores the list, records its
 * hashCode as a baseline and hands the same list object to the draggable adapter. Saving, from the
 * toolbar or from the back-press prompt, sends the payment type ids in the current list order, and
 * saveSuccess logs, toasts and finishes. onBackPressed treats a hash that differs from the
 * baseline as unsaved reordering.
 */
package com.meituan.sankuai.erpboss.modules.main.paymanager;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseItemDraggableAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.cep.component.recyclerviewadapter.callback.ItemDragAndSwipeCallback;
import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.main.paymanager.bean.PayListBean;
import com.meituan.sankuai.erpboss.modules.main.paymanager.bean.SavePayIds;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.DialogUtils;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DragItemTouchHelper;
import unnamed.MainThreadScheduler;

public class PayListSortActivity extends BaseStatisticsActivity implements BaseView2 {
    private RvListAdapter adapter;
    private List<PayListBean> dataList;
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private DragItemTouchHelper mItemTouchHelper;
    /**
     * Baseline for change detection. List.hashCode depends on element order, so moving items
     * normally changes it.
     */
    private int originalHash;
    @BindView(R.id.rvPayListSort)
    RecyclerView rvSort;
    @BindView(R.id.srlSortList)
    SwipeRefreshLayout srlSort;
    ApiServiceNew mApiService = ApiFactory.getNewApiServce();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initContentView(R.layout.boss_activity_pay_list_sort, true);
        initToolbar();
        // request() only starts the load. getListSuccess relies on the adapter that initViews
        // creates.
        request();
        initViews();
    }

    private void request() {
        this.srlSort.setRefreshing(true);
        getPayList();
    }

    private void initToolbar() {
        setToolbarTitle("付款方式排序");
        showBackButton();
        // The toolbar back button goes through onBackPressed, so it gets the same unsaved-order
        // prompt as the system back key.
        setLeftClickListener(view -> onBackPressed());
        setRightViewText(R.string.save);
        setRightViewTextColor(R.color.toolbar_right_text_color);
        setRightViewTextSize(15);
        // Sends whatever dataList holds now. Before a load it is null, and savePaySort then does
        // nothing.
        setRightClickListener(view -> savePaySort(this.dataList));
    }

    private void initViews() {
        this.srlSort.setOnRefreshListener(() -> request());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.rvSort.setLayoutManager(linearLayoutManager);
        this.rvSort.addItemDecoration(new DividerItemDecoration(this, null));
        // The adapter starts without data and is filled by getListSuccess.
        this.adapter = new RvListAdapter(R.layout.boss_item_pay_sort, null);
        this.rvSort.setAdapter(this.adapter);
        this.mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(this.adapter);
        this.mItemTouchHelper = new DragItemTouchHelper(this.mItemDragAndSwipeCallback);
        this.mItemTouchHelper.attachToRecyclerView(this.rvSort);
        // The touch helper is attached to the RecyclerView first, then handed to the adapter so
        // long-press drags go through it.
        this.adapter.enableDragItem(this.mItemTouchHelper);
        // The default state view's retry action reloads the list.
        useDefaultState(() -> request());
    }

    public void saveSuccess() {
        logEventMC("b_pbejyoyh");
        ToastUtils.showCenterToast("保存成功");
        finish();
    }

    @Override
    public void onBackPressed() {
        // The order was changed by dragging: ask whether to save before leaving
        if (this.dataList != null && this.dataList.hashCode() != this.originalHash) {
            // The first action discards the changes and closes; the second saves, and a successful
            // save closes through saveSuccess.
            DialogUtils.showSaveConfirm(this, () -> finish(), () -> savePaySort(this.dataList));
        } else {
            super.onBackPressed();
        }
    }

    public void getListSuccess(List<PayListBean> list) {
        this.srlSort.setRefreshing(false);
        this.dataList = list;
        // The baseline is reset on every load, including pull-to-refresh, so a reload clears any
        // pending reorder.
        this.originalHash = this.dataList.hashCode();
        this.adapter.setNewData(this.dataList);
    }

    private void getPayList() {
        this.mApiService.getPayList().observeOn(MainThreadScheduler.mainThread()).subscribe(new MvpDisposableObserver<ApiResponse<List<PayListBean>>>(this) {
            @Override
            public void succeed(ApiResponse<List<PayListBean>> apiResponse) {
                // Null data becomes an empty list, so dataList is never null after a successful
                // load.
                PayListSortActivity.this.getListSuccess(apiResponse.getData() == null ? new ArrayList<>() : apiResponse.getData());
            }

            @Override
            public void serverFailed(ApiResponse<List<PayListBean>> apiResponse) {
                super.serverFailed(apiResponse);
                // The spinner is stopped on server failure as well as on success.
                PayListSortActivity.this.srlSort.setRefreshing(false);
            }

            @Override
            public void error(Throwable th) {
                super.error(th);
                // The spinner is stopped on transport errors too, after the base class has handled
                // them.
                PayListSortActivity.this.srlSort.setRefreshing(false);
            }
        });
    }

    private void savePaySort(List<PayListBean> list) {
        // A null or empty list sends no request and gives no feedback.
        if (list != null && !list.isEmpty()) {
            List<Integer> arrayList = new ArrayList<>();
            for (PayListBean payListBean : list) {
                // Example: the order [Card id 4, Cash id 1] is sent as payTypeIds [4, 1], so list
                // position sets the saved order.
                arrayList.add(Integer.valueOf(payListBean.getPayTypeId()));
            }
            SavePayIds savePayIds = new SavePayIds();
            savePayIds.setPayTypeIds(arrayList);
            this.mApiService.savePayListSort(savePayIds).observeOn(MainThreadScheduler.mainThread()).subscribe(new MvpDisposableObserver<ApiResponse>(this) {
                @Override
                public void succeed(ApiResponse apiResponse) {
                    PayListSortActivity.this.saveSuccess();
                }

                @Override
                public void onError(Throwable th) {
                    // The network error toast is skipped once the activity is no longer alive.
                    if (PayListSortActivity.this.isAlive()) {
                        ToastUtils.showCenterToast(PayListSortActivity.this.getString(R.string.network_error));
                    }
                }
            });
        }
    }

    @Override
    protected String getCid() {
        return "c_7fmyflym";
    }

    private class RvListAdapter extends BaseItemDraggableAdapter<PayListBean, BaseViewHolder> {
        public RvListAdapter(int i, List<PayListBean> list) {
            super(i, list);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, PayListBean payListBean) {
            // Each row shows the method name with a drag marker drawn to the right of the text.
            baseViewHolder.setText(R.id.tvPayDes, payListBean.getPayTypeName());
            ((TextView) baseViewHolder.getView(R.id.tvPayDes)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.boss_brand_pay_sort_flag, 0);
        }
    }
}
