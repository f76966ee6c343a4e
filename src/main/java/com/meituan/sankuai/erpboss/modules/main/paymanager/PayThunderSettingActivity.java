/*
 * Lets the user choose which payment methods use lightning pay and save that choice. onCreate
 * loads the list from getThunderList into PayListAdapter and records the list's hashCode as a
 * baseline. The toolbar's save button, and the save choice in the back-press dialog, send the
 * adapter's selected pay type ids to saveThunderList. A successful save closes the screen. Back
 * presses, from the toolbar or the system, compare the list's current hashCode with the baseline
 * to decide whether to ask about unsaved changes.
 */
package com.meituan.sankuai.erpboss.modules.main.paymanager;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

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

import unnamed.MainThreadScheduler;
import unnamed.PayListAdapter;

public class PayThunderSettingActivity extends BaseStatisticsActivity implements BaseView2 {

    @BindView(R.id.rvPayThunder)
    RecyclerView rvPayThunder;

    @BindView(R.id.srlThunder)
    SwipeRefreshLayout srlThunder;

    private PayListAdapter adapter;
    private List<PayListBean> dataList;
    /**
     * Hash of dataList taken when it loaded. Edits are detected only when the list's hashCode
     * changes, so they count only if they change that list or its beans' hashCode.
     */
    private int originalHash;
    @Override
    protected String getCid() {
        return "c_n6g97uyf";
    }

    ApiServiceNew mApiService = ApiFactory.getNewApiServce();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_pay_thunder_setting, true);
        initToolbar();
        initViews();
        request();
    }

    private void request() {
        srlThunder.setRefreshing(true);
        // The refresh listener is set again on every request; each time it points back at this
        // method.
        srlThunder.setOnRefreshListener(this::request);
        getPayThunderList();
    }

    private void initToolbar() {
        setToolbarTitle("闪电付");
        showBackButton();
        // Routing the toolbar back arrow through onBackPressed gives it the same unsaved-changes
        // check as the system back key.
        setLeftClickListener(v -> onBackPressed());
        setRightViewText(R.string.save);
        setRightViewTextColor(R.color.toolbar_right_text_color);
        setRightViewTextSize(15);
        // Saves whatever the adapter reports as selected at the moment of the click, even if
        // nothing changed.
        setRightClickListener(v -> savePayThunder(adapter.getSelectedPays()));
    }

    private void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPayThunder.setLayoutManager(manager);

        rvPayThunder.addItemDecoration(new DividerItemDecoration(this, null));

        adapter = new PayListAdapter(this);
        rvPayThunder.setAdapter(adapter);

        // The default-state callback reloads through request, so the spinner is shown before the
        // fetch.
        useDefaultState(() -> request());
    }

    public void saveSuccess() {
        logEventMC("b_9nmivhez");

        ToastUtils.showCenterToast("保存成功");
        // Finishing on success means no hash check is needed afterwards.
        finish();
    }

    @Override
    public void onBackPressed() {
        // A null dataList, meaning no successful load yet, or an unchanged hash, exits at once
        // without a dialog. Otherwise the dialog offers to discard and finish, or to save.
        if (dataList != null && dataList.hashCode() != originalHash) {
            DialogUtils.showSaveConfirm(this,
                    () -> finish(),
                    () -> savePayThunder(adapter.getSelectedPays())
            );
        } else {
            super.onBackPressed();
        }
    }

    public void getThunderListSuccess(List<PayListBean> list) {
        srlThunder.setRefreshing(false);

        dataList = list;
        // The baseline is recorded on every load, so a pull-to-refresh also discards any pending
        // change detection.
        originalHash = dataList.hashCode();
        adapter.setPayList(list);
    }

    private void getPayThunderList() {
        mApiService.getThunderList()
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<List<PayListBean>>>(this) {
                    @Override
                    public void succeed(ApiResponse<List<PayListBean>> response) {
                        // A null payload becomes an empty list, so dataList and the baseline hash
                        // are never left null after a success.
                        getThunderListSuccess(response.getData() == null ? new ArrayList<PayListBean>() : response.getData());
                    }

                    @Override
                    public void serverFailed(ApiResponse<List<PayListBean>> response) {
                        super.serverFailed(response);
                        // A server failure or error only stops the spinner. The previous dataList
                        // and baseline, if any, stay as they were.
                        srlThunder.setRefreshing(false);
                    }

                    @Override
                    public void error(Throwable e) {
                        super.error(e);
                        srlThunder.setRefreshing(false);
                    }
                });
    }

    private void savePayThunder(List<PayListBean> selectedPays) {
        SavePayIds payIds = new SavePayIds();
        // Ids are collected in the order getSelectedPays returns the beans. An empty selection
        // sends an empty id list.
        List<Integer> ids = new ArrayList<>();
        for (PayListBean bean: selectedPays) {
            ids.add(bean.getPayTypeId());
        }

        payIds.setPayTypeIds(ids);
        mApiService.saveThunderList(payIds)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse>(this) {
                    @Override
                    public void succeed(ApiResponse response) {
                        saveSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors only show a centred toast while the activity is alive.
                        // The screen stays open with the user's choices intact.
                        if (PayThunderSettingActivity.this.isAlive()) {
                            ToastUtils.showCenterToast(PayThunderSettingActivity.this.getString(R.string.network_error));
                        }
                    }
                });
    }
}
