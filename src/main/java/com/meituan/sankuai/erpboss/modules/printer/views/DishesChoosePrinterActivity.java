/*
 * Lets the user choose printers for a set of dishes whose ids arrive in the intent. onCreate sets
 * the layout and the empty-state text, and creates PrinterDishConfigPresenterImpl with this view.
 * It then reads the dish ids, asks the presenter to load printers, and builds the list. Loaded
 * printers arrive through showPrinterList. On confirm, the configIds of the chosen printers are
 * collected into the request. The request is sent through modifyDishPrinter only when both the
 * printer list and the dish list are non-empty. On success the screen sets RESULT_OK and finishes.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.printer.adapter.PrintersSelectListAdapter;
import com.meituan.sankuai.erpboss.modules.printer.bean.PinterResp;
import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterDishConfigReq;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.PrinterDishConfigContract;
import unnamed.PrinterDishConfigPresenterImpl;

/**
 * @desc 为选中的菜品设置打印机
 */
public class DishesChoosePrinterActivity extends BaseStateActivity<PrinterDishConfigContract.PrinterDishConfigPresenter> implements PrinterDishConfigContract.PrinterDishConfigView {

    @BindView(R.id.rv_printer_select_list)
    RecyclerView rvPrinterSelectList;
    private LoadingDialog loadingDialog;
    private PrintersSelectListAdapter printersListAdapter;

    /**
     * Null until showPrinterList delivers the loaded printers.
     */
    public List<PinterResp> printerResponse;
    /**
     * The request is reused: spuIdList is set once from the intent, and printerConfigIds is
     * rebuilt on each confirm.
     */
    private PrinterDishConfigReq dishModifyPrinterBean = new PrinterDishConfigReq();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_dish_select_printer, true);
        loadingDialog = LoadingDialog.newInstance();
        useDefaultState();
        configDefaultEmptyState("没有搜索到打印机！\n请到打印机设置界面添加");
        new PrinterDishConfigPresenterImpl(this);
        initToolbar();
        initData();
        initView();
    }


    private void initView() {
        initPrintersRv();
    }

    private void initPrintersRv() {
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPrinterSelectList.setLayoutManager(manager);
        printersListAdapter = new PrintersSelectListAdapter(this, printerResponse);
        rvPrinterSelectList.setAdapter(printersListAdapter);
    }

    private void initPrinterData() {
        getPresenter().loadPrinters();
    }

    private void initData() {
        final Intent intent = getIntent();
        if (intent != null) {
            // Dish ids are read from the "select_dish_id_list" extra. checkData rejects an empty
            // list before any request is sent.
            dishModifyPrinterBean.spuIdList = intent.getIntegerArrayListExtra("select_dish_id_list");
        }
        initPrinterData();
    }

    private void initToolbar() {
        setToolbarTitle(getString(R.string.sing_add_printer_select));
        setRightViewText(R.string.sing_button_confirm);
        setRightClickListener(v -> savePrinterSelect());
    }

    private void savePrinterSelect() {
        // With no printers loaded, confirming shows a toast and closes without saving.
        if (printerResponse != null && printerResponse.size() > 0) {
            // The printer ids are rebuilt from the current choose flags each time, so a change
            // made after a rejected attempt is picked up.
            setSelectedPrinters();
            if (checkData()) {
                requestDishSetPrinters();
            }
        } else {
            ToastUtils.showCenterToast(getString(R.string.dish_select_un_printer));
            finish();
        }
    }

    private boolean checkData() {
        // Printers are checked before dishes, so only the first problem is reported.
        if (CollectionUtils.isEmpty(dishModifyPrinterBean.printerConfigIds)) {
            ToastUtils.showCenterToast(getString(R.string.single_dish_printer_warning));
            return false;
        } else if (CollectionUtils.isEmpty(dishModifyPrinterBean.spuIdList)) {
            ToastUtils.showCenterToast(getString(R.string.dish_select_printer_warning));
            return false;
        }
        return true;
    }

    private void setSelectedPrinters() {
        // For example, three printers with only the second chosen give a list holding that
        // printer's configId.
        List<Integer> printers = new ArrayList<>();
        for (PinterResp pinterResp : printerResponse) {
            if (pinterResp.basedata.choose) {
                printers.add(pinterResp.basedata.configId);
            }
        }
        dishModifyPrinterBean.printerConfigIds = printers;
    }

    /**
     * 请求设置打印机服务
     */
    private void requestDishSetPrinters() {
        // Nothing happens when no presenter is attached, and the loading dialog is not shown
        // either.
        if (getPresenter() != null) {
            showLoading();
            getPresenter().modifyDishPrinter(dishModifyPrinterBean);
        }
    }

    public void dismissLoading() {
        if (!isDestroyed()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading() {
        if (!isDestroyed()) {
            loadingDialog.showLoading(getSupportFragmentManager());
        }
    }

    @Override
    public void showNetWorkError() {
        // A network error closes the loading dialog before the message is shown.
        dismissLoading();
        ToastUtils.showMessage(getString(R.string.network_error));
    }

    @Override
    public String getStringContent(int strRes) {
        return getString(strRes);
    }

    @Override
    public void setDishPrinterSuccess() {
        dismissLoading();
        ToastUtils.showMessage(getString(R.string.dish_select_printer_success));
        // Tells the starting screen that the dishes' printers were saved.
        setResult(RESULT_OK);
        StatsTracker.trackEvent("c_2iatkixt", "b_l85q3foj");
        finish();
    }

    @Override
    public void showPrinterList(List<PinterResp> printerResponse) {
        // Keeps the same list that is passed to the adapter, so savePrinterSelect reads the choose
        // flags from the objects the list shows.
        this.printerResponse = printerResponse;
        printersListAdapter.setItems(printerResponse);
    }


}
