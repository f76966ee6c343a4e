/*
 * Lists the configured printers and lets the user add, edit or delete them, with a banner counting
 * dishes that still lack a printer. The presenter calls back into showPrinterList,
 * deletePrinterSuccess and showOrHideWarning. pinterResponse is the local copy the adapter
 * renders, and it is kept in step by the remove, add and update helpers together with matching
 * notify calls. Row taps and added or changed printers arrive as EventBus events that are
 * subscribed in onCreate and cancelled in onDestroy.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.printer.PrinterDataManager;
import com.meituan.sankuai.erpboss.modules.printer.adapter.PrintersListAdapter;
import com.meituan.sankuai.erpboss.modules.printer.bean.PinterResp;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;
import com.meituan.sankuai.erpboss.widget.PrinterChooseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import unnamed.EventBus;
import unnamed.PrinterListContract;
import unnamed.PrinterListPresenterImpl;
import unnamed.PrinterRespBinderBean;
import unnamed.PrinterViewBinderBean;

public class PrinterManagerActivity extends BaseStatisticsActivity<PrinterListContract.PrinterListPresenter> implements PrinterListContract.PrinterListView {

    /**
     * Holds each EventBus subscription so unRegisterSubscribe can cancel them on destroy.
     */
    private List<Subscription> subscriptionList = new ArrayList<>();

    @BindView(R.id.rv_printer_list)
    RecyclerView rvPrinterList;

    private PrintersListAdapter printersListAdapter;

    @BindView(R.id.tv_printer_add)
    TextView tvPrinterAdd;

    @BindView(R.id.rl_printer_manager_container)
    RelativeLayout rlPrinterManagerContainer;
    @BindView(R.id.rl_printer_manager_parent)
    RelativeLayout rlPrinterManagerParent;

    @BindView(R.id.tv_dish_need_printer_count)
    TextView tvDishNeedPrinterWarning;

    private PrinterChooseDialog createPrinterChooseDialog = new PrinterChooseDialog();

    /**
     * Local printer list shared with the adapter; it stays null until the presenter delivers data
     * or addLocalData creates it.
     */
    private List<PinterResp> pinterResponse;


    private LoadingDialog loadingDialog;

    /**
     * Printer picked for deletion, remembered so deletePrinterSuccess knows which row to remove
     * once the presenter confirms.
     */
    private PinterResp tempPinterResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_printer_manager, true);
        // The new presenter is not stored here, and later calls reach it only through
        // getPresenter().
        new PrinterListPresenterImpl(this);
        // The loading dialog and state views are set up before initData fires the first request,
        // and initViews runs after it, so a list already stored by showPrinterList is passed into
        // the adapter constructor.
        initAbNormal();
        initData();
        initToolbar();
        initViews();
        // Subscribed last, after the adapter exists, so that menu and add/edit events can update
        // it.
        registerSubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, so the warning count reflects dishes configured in
        // the meantime.
        requestDishNeedPrinterData();
    }

    private void initAbNormal() {
        configStateView(rlPrinterManagerParent, rvPrinterList);
        configDefaultEmptyState(R.mipmap.boss_printer_icon, getResources().getString(R.string.printer_manager_no_data));
        setErrReloadCallBack(() -> {
            requestPrinterManagerData();
        });
        loadingDialog = LoadingDialog.newInstance();
    }


    private void initData() {
        requestPrinterManagerData();
        PrinterDataManager.INSTANCE.initPrinterData();
    }


    private void initViews() {
        initPrinterRv();
    }

    private void initPrinterRv() {
        if (printersListAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvPrinterList.setLayoutManager(linearLayoutManager);
            rvPrinterList.setItemAnimator(new DefaultItemAnimator());
            printersListAdapter = new PrintersListAdapter(this, pinterResponse);
            rvPrinterList.setAdapter(printersListAdapter);
        }
    }

    @OnClick(R.id.tv_printer_add)
    public void addPrinter() {
        createPrinterChooseDialog.show(this);
    }

    @OnClick(R.id.tv_dish_need_printer_count)
    public void toUnSetPrinterDishList() {
        startActivity(new Intent(this, NoPrinterDishesSelectActivity.class));
    }


    private void initToolbar() {
        setToolbarTitle(getString(R.string.printer_manager_title));
        setIdentity("printerSetting");
    }


    /**
     * Dispatches on the tapped icon id: edit opens CreateOrEditPrinterActivity with the printer's
     * cate and configId, and delete starts removal. Other ids are ignored.
     */
    private void handlePrinterMenuClick(View view, PinterResp pinterResp) {
        switch (view.getId()) {
            case R.id.iv_printer_edit:
                CreateOrEditPrinterActivity.lunch(this, pinterResp.cate, pinterResp.basedata.configId);
                break;
            case R.id.iv_printer_delete:
                deletePrinter(pinterResp);
                break;
        }
    }

    private void deletePrinter(PinterResp pinterResp) {
        tempPinterResp = pinterResp;
        getPresenter().deletePrinter(pinterResp.basedata.configId);
    }

    @Override
    public void showPrinterList(List<PinterResp> pinterResponse) {
        // Stored even when no adapter exists yet, so initPrinterRv can hand the list over later.
        this.pinterResponse = pinterResponse;
        if (printersListAdapter != null) {
            printersListAdapter.setItems(pinterResponse);
        }
    }


    @Override
    public void deletePrinterSuccess(long printerId) {
        // Deleting a printer can leave dishes without one, so the warning count is requested
        // again.
        requestDishNeedPrinterData();
        dismissLoading();
        ToastUtils.showCenterToast(getString(R.string.delete_dish_success));
        if (null != tempPinterResp) {
            // The returned index drives the row removal animation, and the empty state follows if
            // this was the last printer.
            notifyItemRemoved(removeLocalData(tempPinterResp));
        }
        isNeedShowEmpty();
        HashMap<String, Object> map = new HashMap<>();
        map.put("printer_id", printerId);
        logEventMGE("b_fz0wrqls", map);
    }

    @Override
    public void showLoading() {
        // The dialog goes through the fragment manager, so it is skipped once the activity is
        // destroyed.
        if (!isDestroyed()) {
            loadingDialog.showLoading(getSupportFragmentManager());
        }
    }

    @Override
    public void showNetWorkError() {
        dismissLoading();
        ToastUtils.showMessage(getString(R.string.network_error));
    }

    @Override
    public String getStringContent(int stringResId) {
        return getString(stringResId);
    }

    @Override
    public void showOrHideWarning(int count) {
        dismissLoading();
        // For example, a count of 3 is filled into the template, its HTML markup is rendered and
        // the banner is shown. A count of 0 or less hides the banner with GONE, so it takes no
        // space.
        if (count > 0) {
            String tip = getString(R.string.dish_need_printer_count, count + "");
            tvDishNeedPrinterWarning.setText(Html.fromHtml(tip));
            tvDishNeedPrinterWarning.setVisibility(View.VISIBLE);
        } else {
            tvDishNeedPrinterWarning.setVisibility(View.GONE);
        }
    }

    public void dismissLoading() {
        if (!isDestroyed()) {
            loadingDialog.dismiss();
        }
    }


    private int removeLocalData(PinterResp pinterResp) {
        // Matches by basedata.configId and removes the first match, returning its index. A null or
        // empty list, or no match, removes nothing and returns 0. Example: configIds 5, 7, 9 and a
        // request for 7 removes index 1 and returns 1.
        if (pinterResponse != null && pinterResponse.size() > 0) {
            for (int i = 0; i < pinterResponse.size(); i++) {
                PinterResp tempResp = pinterResponse.get(i);
                if (tempResp.basedata.configId == pinterResp.basedata.configId) {
                    pinterResponse.remove(tempResp);
                    return i;
                }
            }
        }
        return 0;
    }

    private int addLocalData(PinterResp pinterResp) {
        // Prepends, so a new printer always lands at position 0, which is the value returned. The
        // list is created on first use.
        if (pinterResponse == null) {
            pinterResponse = new ArrayList<>();
        }
        pinterResponse.add(0, pinterResp);
        return 0;
    }

    public int updateLocalData(PinterResp pinterResp) {
        // Replaces the matching entry and returns its index. With no match the list is unchanged
        // and 0 is returned, so row 0 is the one refreshed.
        if (pinterResponse != null && pinterResponse.size() > 0) {
            for (int i = 0; i < pinterResponse.size(); i++) {
                PinterResp tempResp = pinterResponse.get(i);
                if (tempResp.basedata.configId == pinterResp.basedata.configId) {
                    pinterResponse.set(i, pinterResp);
                    return i;
                }
            }
        }
        return 0;
    }

    private void notifyItemRemoved(int postion) {
        if (printersListAdapter != null) {
            printersListAdapter.notifyItemRemoved(postion);
            // Counts rows after the removed position using the already shrunk list, clamped to 0.
            // Removing the only printer gives 0 - 0 - 1 = -1, which is passed as 0.
            int itemCount = pinterResponse.size() - postion - 1;
            printersListAdapter.notifyItemRangeChanged(postion, itemCount < 0 ? 0 : itemCount);
        }
    }

    private void notifyItemInserted(int postion) {
        if (printersListAdapter != null) {
            printersListAdapter.notifyItemInserted(postion);
            printersListAdapter.notifyItemRangeChanged(postion, pinterResponse.size() - 1);
            rvPrinterList.scrollToPosition(postion);
        }
    }

    private void notifyItemChanged(int postion) {
        if (printersListAdapter != null) {
            printersListAdapter.notifyItemChanged(postion);
        }
    }

    private void isNeedShowEmpty() {
        if (pinterResponse == null || pinterResponse.size() == 0) {
            setUIStateToEmpty();
        }
    }

    private void isNeedShowNormal() {
        // Leaves a non-normal state such as empty only once the list has entries, and reloads the
        // adapter with them.
        if (pinterResponse != null && pinterResponse.size() > 0 && !isStateNormal()) {
            setUIStateToNormal();
            printersListAdapter.setItems(pinterResponse);
        }
    }


    private void registerSubscribe() {
        subscriptionList.add(EventBus.getInstance().toObservable(PrinterViewBinderBean.class)
                .subscribe(event -> {
                    handlePrinterMenuClick(event.view, event.response);
                }));
        subscriptionList.add(EventBus.getInstance().toObservable(PrinterRespBinderBean.class)
                .subscribe(event -> {
                    // Events without a response or basedata are ignored, because list matching and
                    // the toast both need basedata.
                    if (null != event.response && event.response.basedata != null) {
                        // When success is true, the printer with the same configId is replaced and
                        // its row refreshed. When it is false, the printer is prepended as new and
                        // row 0 is inserted. Either way a toast names the printer.
                        if (event.success) {
                            notifyItemChanged(updateLocalData(event.response));
                            ToastUtils.showCenterToast("修改了：" + event.response.basedata.name);
                        } else {
                            notifyItemInserted(addLocalData(event.response));
                            isNeedShowNormal();
                            ToastUtils.showCenterToast("新增了：" + event.response.basedata.name);
                        }
                    }
                }));
    }

    public void unRegisterSubscribe() {
        // Each subscription is cancelled only if it is still active; the list itself is not
        // cleared.
        if (subscriptionList.size() > 0) {
            for (Subscription subscription : subscriptionList) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
    }

    private void requestPrinterManagerData() {
        if (getPresenter() != null) {
            getPresenter().start();
        }
    }

    private void requestDishNeedPrinterData() {
        if (getPresenter() != null) {
            getPresenter().queryUnconfiguredDishCount();
        }
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are cancelled after the superclass teardown, so no further events reach
        // this activity.
        super.onDestroy();
        unRegisterSubscribe();
    }

    /**
     * @return CID
     */
    @Override
    protected String getCid() {
        return "c_wqic5dcd";
    }

    @Override
    protected void onFloatViewClick() {
        // Tapping the floating view only logs a click event.
        logEventMC("b_eco_yc05wtgu_mc");
    }
}
