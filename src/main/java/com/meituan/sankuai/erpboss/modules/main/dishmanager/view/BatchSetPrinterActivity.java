/*
 * Batch printer screen built on BatchSelectDishActivity. The base class handles dish selection;
 * this class supplies the title, the button text and the dish type. The bottom button opens
 * PrinterSelectActivity. The chosen printer ids come back as a PrinterConfigSet event, which
 * starts the presenter call, and the outcome arrives in changeResult.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import com.meituan.sankuai.cep.component.rxmvpkit.factory.RequiresPresenter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import rx.Subscription;
import unnamed.BatchSetPrinterPresenter;
import unnamed.EventBus;
import unnamed.PrinterConfigSet;

/**
 * 批量设置打印机: the bottom button opens printer selection, and the printers chosen there are set
 * on every selected dish (single dishes only, so combo categories are not offered).
 */
@RequiresPresenter(BatchSetPrinterPresenter.class)
public class BatchSetPrinterActivity extends BatchSelectDishActivity<BatchSetPrinterPresenter> {

    /**
     * Kept in a field so onDestroy can stop listening for printer events.
     */
    private Subscription printerSubscription;

    @Override
    protected int getToolbarTitle() {
        return R.string.batch_set_printer;
    }

    @Override
    protected int getSingleBottomButtonText() {
        return R.string.choose_printer;
    }

    @Override
    protected int getSelectDishType() {
        return 1;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The printer screen answers with a PrinterConfigSet event rather than an activity result.
        printerSubscription = EventBus.getInstance().toObservable(PrinterConfigSet.class).subscribe(printerConfigSet -> {
            // The loading indicator stays up until changeResult dismisses it.
            showLoading();
            getPresenter().applyPrinterConfig(getSelectedData(), printerConfigSet.ids);
        });
    }

    @Override
    protected void clickSingleBottomButton() {
        PrinterSelectActivity.launch(this);
    }

    /**
     * 批量设置打印机完成时回调
     */
    public void changeResult(boolean isSuccess) {
        dismissLoading();
        ToastUtils.showCenterToast(isSuccess ? "设置成功" : "设置失败");
        // Only a success marks the data as changed and closes the screen. On failure the user
        // stays on the screen with the selection still in place.
        if (isSuccess) {
            setDataChanged();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops later PrinterConfigSet events from reaching the presenter for a
        // destroyed screen.
        if (printerSubscription != null && !printerSubscription.isUnsubscribed()) {
            printerSubscription.unsubscribe();
        }
    }
}
