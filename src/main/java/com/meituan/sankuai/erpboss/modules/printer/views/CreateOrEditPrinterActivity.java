/*
 * Screen for creating or editing a printer, acting as the view in PrinterEditContract. onCreate
 * constructs PrinterEditPresenterImpl with this view. It then gives getPresenter() the printer id
 * and category from the intent and builds a multi-type list in which each row bean class has its
 * own binder, all sharing the presenter. Only then does it call start. The presenter fills the
 * list through showPrinterDetail and refreshes rows by class or as a whole. Saving starts from the
 * toolbar button; on success the screen shows a toast, logs an event and finishes.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.printer.adapter.PrinterMultiTypeAdapter;
import com.meituan.sankuai.erpboss.modules.printer.binder.PrinterAreaViewBinder;
import com.meituan.sankuai.erpboss.modules.printer.binder.PrinterBillViewBinder;
import com.meituan.sankuai.erpboss.modules.printer.binder.PrinterBuzzeViewBinder;
import com.meituan.sankuai.erpboss.modules.printer.binder.PrinterComboSwitchViewBinder;
import com.meituan.sankuai.erpboss.modules.printer.binder.PrinterDishSwitchViewBinder;
import com.meituan.sankuai.erpboss.modules.printer.binder.PrinterDishViewBinder;
import com.meituan.sankuai.erpboss.modules.printer.binder.PrinterMergeBinder;
import com.meituan.sankuai.erpboss.modules.printer.binder.PrinterMoreBinder;
import com.meituan.sankuai.erpboss.modules.printer.binder.PrinterNormalViewBinder;
import com.meituan.sankuai.erpboss.modules.printer.binder.PrinterOrderViewBinder;
import com.meituan.sankuai.erpboss.utils.ClassListFinder;
import com.meituan.sankuai.erpboss.utils.DialogUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.List;

import unnamed.PrinterAreaBinderBean;
import unnamed.PrinterBillBinderBean;
import unnamed.PrinterBuzzeBinderBean;
import unnamed.PrinterComboSwitchBinderBean;
import unnamed.PrinterDishBinderBean;
import unnamed.PrinterDishOrderBinderBean;
import unnamed.PrinterDishSwitchBinderBean;
import unnamed.PrinterEditContract;
import unnamed.PrinterEditPresenterImpl;
import unnamed.PrinterMergeDishBinderBean;
import unnamed.PrinterMoreBinderBean;
import unnamed.PrinterNormalBinderBean;

/**
 * @desc 创建 编辑 打印机
 */
public class CreateOrEditPrinterActivity extends BaseStatisticsActivity<PrinterEditContract.PrinterEditPresenter> implements PrinterEditContract.PrinterEditView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private PrinterMultiTypeAdapter mCreateOrEditPrinterAdapter;
    private LoadingDialog loadingDialog;

    /**
     * The extras written here are the keys initData reads back.
     */
    public static void lunch(Context c, int printerType, int id) {
        Intent intent = new Intent(c, CreateOrEditPrinterActivity.class);
        intent.putExtra("printer_type", printerType);
        intent.putExtra("printer_id", id);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is not kept here; the getPresenter() calls below depend on this
        // construction having run first.
        new PrinterEditPresenterImpl(this);
        initData();
        initViews();
        // Called last, so the presenter has its id and category and the adapter exists before any
        // data is shown.
        getPresenter().start();
    }

    private void initData() {
        Intent thisIntent = getIntent();
        // Uses -1 when no id was passed, and 2 when no type was passed.
        getPresenter().setPrinterId(thisIntent.getIntExtra("printer_id", -1));
        getPresenter().setCate(thisIntent.getIntExtra("printer_type", 2));
    }

    private void initViews() {
        final PrinterEditContract.PrinterEditPresenter printerEditPresenter = getPresenter();
        initContentView(R.layout.boss_activity_create_or_edit_printer, true);
        setToolbarTitle(printerEditPresenter.getTitle());
        setRightViewText(R.string.save);
        // Save is requested through the presenter; the presenter answers through
        // savePrinterSuccess or showNotice.
        setRightClickListener(v -> printerEditPresenter.savePrinter());
        loadingDialog = LoadingDialog.newInstance();

        // Each register call pairs a row bean class with the binder that draws it, and every
        // binder gets the same presenter.
        mCreateOrEditPrinterAdapter = new PrinterMultiTypeAdapter();
        mCreateOrEditPrinterAdapter.register(PrinterAreaBinderBean.class, new PrinterAreaViewBinder(printerEditPresenter));
        mCreateOrEditPrinterAdapter.register(PrinterBillBinderBean.class, new PrinterBillViewBinder(printerEditPresenter));
        mCreateOrEditPrinterAdapter.register(PrinterBuzzeBinderBean.class, new PrinterBuzzeViewBinder(printerEditPresenter));
        mCreateOrEditPrinterAdapter.register(PrinterComboSwitchBinderBean.class, new PrinterComboSwitchViewBinder(printerEditPresenter));
        mCreateOrEditPrinterAdapter.register(PrinterDishBinderBean.class, new PrinterDishViewBinder(printerEditPresenter));
        mCreateOrEditPrinterAdapter.register(PrinterDishOrderBinderBean.class, new PrinterOrderViewBinder(printerEditPresenter));
        mCreateOrEditPrinterAdapter.register(PrinterDishSwitchBinderBean.class, new PrinterDishSwitchViewBinder(printerEditPresenter));
        mCreateOrEditPrinterAdapter.register(PrinterMergeDishBinderBean.class, new PrinterMergeBinder(printerEditPresenter));
        mCreateOrEditPrinterAdapter.register(PrinterMoreBinderBean.class, new PrinterMoreBinder(printerEditPresenter));
        mCreateOrEditPrinterAdapter.register(PrinterNormalBinderBean.class, new PrinterNormalViewBinder(printerEditPresenter));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mCreateOrEditPrinterAdapter);
    }

    @Override
    public void showPrinterDetail(List data) {
        // Replaces all rows with the presenter's list and redraws every row.
        mCreateOrEditPrinterAdapter.setItems(data);
        mCreateOrEditPrinterAdapter.notifyDataSetChanged();
    }

    @Override
    public void savePrinterSuccess() {
        dismissLoading();
        // The message depends on whether an existing printer was edited or a new one was created.
        ToastUtils.showCenterToast(getPresenter().isEditMode() ? "保存成功" : "创建成功");
        logEventMGE("b_idtg9e81", getPresenter().buildParams());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving with no unsaved changes closes the screen normally. With changes, edit mode
        // offers to discard (finish) or save, and create mode shows createSaveDialog.
        if (getPresenter().isChanged()) {
            if (getPresenter().isEditMode()) {
                DialogUtils.showSaveConfirm(this, this::finish, () -> getPresenter().savePrinter());
            } else {
                DialogUtils.createSaveDialog(this);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showLoading() {
        // runOnUiThread lets the presenter call this from any thread. The isDestroyed check skips
        // the dialog once the activity is gone.
        if (!isDestroyed()) {
            runOnUiThread(() -> loadingDialog.showLoading(getSupportFragmentManager()));
        }
    }

    @Override
    public void dismissLoading() {
        if (!isDestroyed()) {
            runOnUiThread(() -> loadingDialog.dismiss());
        }
    }

    @Override
    public void showNotice(String message) {
        // Any loading dialog is closed before the message is shown.
        dismissLoading();
        ToastUtils.showCenterToast(message);
    }

    @Override
    public void notifyItemChanged(Class<?> declaredClass) {
        // Finds the row holding an item of the given class. A negative index means no such row,
        // and nothing is refreshed.
        int index = ClassListFinder.indexOfClass(mCreateOrEditPrinterAdapter.getItems(), declaredClass);
        if (index >= 0) {
            mCreateOrEditPrinterAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void notifyAllItem() {
        mCreateOrEditPrinterAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getCid() {
        return "c_x7g4r7n5";
    }
}
