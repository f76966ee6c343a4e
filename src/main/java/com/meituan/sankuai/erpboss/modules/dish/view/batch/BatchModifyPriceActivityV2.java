/*
 * Batch price change screen. The bottom button opens a price dialog capped at 99999.99. The
 * entered price goes to the presenter with the current selection while a loading dialog shows, and
 * the base showResult then closes the screen or shows a warning.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.batch;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.ModifyPriceDialog;

import unnamed.BatchModifyPricePresenterV2;

public class BatchModifyPriceActivityV2 extends BatchSelectDishActivityV2<BatchModifyPricePresenterV2> {

    @Override
    protected int getSelectDishType() {
        // Select type 8 goes to the fragment's category filter.
        return 8;
    }

    @Override
    protected int getSingleBottomButtonText() {
        return R.string.modify_price;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.batch_modify_price;
    }

    @Override
    protected String getCid() {
        return "c_1477j6s8";
    }

    @Override
    protected String getSingleBid() {
        return "b_tk3gurv1";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new BatchModifyPricePresenterV2(this);
    }

    @Override
    protected void clickSingleBottomButton() {
        ModifyPriceDialog.create(this)
                .setMessage(getString(R.string.confirm_modify_price, getSelectedCount()))
                .setCancelText(R.string.cancel)
                .setConfirmText(R.string.sing_button_confirm)
                .setMaxPrice(99999.99F)
                .setConfirmListener(price -> {
                    // Loading is shown before the presenter call, and the base showResult
                    // dismisses it when the outcome arrives.
                    showLoading();
                    getPresenter().applyPrice(price, getSelectedData());
                })
                .show();
    }
}
