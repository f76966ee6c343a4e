/*
 * Batch printer assignment screen built on the shared batch-select screen with select type 1. The
 * single bottom button opens printer selection, and the chosen printers come back as a
 * PrinterConfigSet event. That event triggers a presenter call that applies those printer ids to
 * the selected data. Event subscriptions are collected in a list and released in onDestroy.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.batch;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.view.DishPrinterSelectActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import unnamed.BatchDishContracts;
import unnamed.BatchModifyPrinterPresenterV2;
import unnamed.EventBus;
import unnamed.PrinterConfigSet;

public class BatchSetPrinterActivityV2 extends BatchSelectDishActivityV2<BatchDishContracts.BatchCategoryPresenter> {

    private List<Subscription> mSubscriptionList = new ArrayList<>();

    @Override
    protected void clickSingleBottomButton() {
        DishPrinterSelectActivity.launch(this);
    }

    @Override
    protected String getSingleBid() {
        return "b_aifooaqr"; // 点侧「选择打印机」按钮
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new BatchModifyPrinterPresenterV2(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Every PrinterConfigSet posted while subscribed shows loading and applies its ids to the
        // current selection, so repeated events repeat the request.
        mSubscriptionList.add(EventBus.getInstance().toObservable(PrinterConfigSet.class).subscribe(printerConfigSet -> {
            showLoading();
            getPresenter().applyCategories(getSelectedData(), printerConfigSet.getIds());
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Subscription subscription : mSubscriptionList) {
            // Only live subscriptions are unsubscribed; null or already finished entries are
            // skipped.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

}
