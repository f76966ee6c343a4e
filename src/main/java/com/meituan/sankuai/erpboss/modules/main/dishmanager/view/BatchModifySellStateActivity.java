/*
 * Lets the user start or stop selling the chosen dishes in one batch, on top of the shared batch
 * selection screen. Both bottom buttons lead to the same flow, differing only in a sell flag. When
 * the stored isRelatedWaiMai preference is on and at least one dish is selected, a channel picker
 * runs first; otherwise a plain confirmation sends channel 1. The confirmed choice shows loading
 * and calls the presenter. showModifySuccess then ends the loading and shows a toast; on success
 * it also marks the data changed and finishes.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.DialogInterface;
import android.os.Bundle;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.ConfirmDialogBuilder;
import com.meituan.sankuai.cep.component.rxmvpkit.factory.RequiresPresenter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishManagerConfigKeys;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.SwitchChannelDialog;

import unnamed.BatchModifySellStatePresenter;
import unnamed.SharedPrefsUtils;

/**
 * 批量修改销售状态
 */
@RequiresPresenter(BatchModifySellStatePresenter.class)
public class BatchModifySellStateActivity extends BatchSelectDishActivity<BatchModifySellStatePresenter> {

    boolean isRelatedWaiMai;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the key was never stored; the flag is only read later, at click
        // time.
        isRelatedWaiMai = SharedPrefsUtils.getPreferences(this).getBoolean(DishManagerConfigKeys.configName, false);

    }

    @Override
    protected int getSelectDishType() {
        return 5;
    }

    @Override
    protected int getSingleBottomButtonText() {
        return R.string.modify_state_start_sell;
    }

    @Override
    protected int getDoubleBottomButtonText() {
        return R.string.modify_state_stop_sell;
    }

    @Override
    protected boolean showDoubleButton() {
        return true;
    }

    @Override
    protected void clickSingleBottomButton() {
        // The base class only calls this when the total selection is positive, so a selection made
        // only of combos skips the channel picker and goes straight to the plain confirmation.
        if (isRelatedWaiMai && getSelectedDishCount() > 0) {
            confirmChannel(true);
        } else {
            confirmModify(true);
        }
    }

    @Override
    protected void clickDoubleBottomButton2() {
        if (isRelatedWaiMai && getSelectedDishCount() > 0) {
            confirmChannel(false);
        } else {
            confirmModify(false);
        }
    }

    private void confirmModify(final boolean sell) {
        // The count shown is the total selected, dishes and combos together, and confirming always
        // sends channel 1.
        ConfirmDialogBuilder.with(this).message(getString(R.string.confirm_modify_sell_state, (sell ? "启售" : "停售"), getSelectedCount()))
                .negativeText(R.string.cancel).positiveText(R.string.sing_button_confirm)
                .onConfirm(() -> confirmModify(sell, 1)).show();
    }

    private void confirmChannel(final boolean sell) {
        final SwitchChannelDialog switchDialog = new SwitchChannelDialog(this);
        switchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        switchDialog.setOnChannelSelectedListener(channel -> {
            // Channels 2 and 3 first show an extra tip that must be confirmed before the request;
            // any other channel is sent at once.
            if (channel == 2 || channel == 3) {
                ConfirmDialogBuilder.with(BatchModifySellStateActivity.this).message(R.string.sell_state_tips)
                        .positiveText(R.string.ensure)
                        .onConfirm(() -> confirmModify(sell, channel)).show();
            } else {
                confirmModify(sell, channel);
            }
        });
        switchDialog.updateSaleStatus(sell);
    }

    private void confirmModify(boolean sell, int channel) {
        showLoading();
        if (sell) {
            getPresenter().sellDishes(channel, getSelectedData());
        } else {
            getPresenter().stopSellDishes(channel, getSelectedData());
        }
    }

    /**
     * A type of 1 logs one event id and every other value logs the other; on failure the screen
     * stays open so the user can try again.
     */
    public void showModifySuccess(boolean success, int type) {
        dismissLoading();
        if (success) {
            ToastUtils.showMessage("修改成功");
            setDataChanged();
            if (type == 1) {
                logEventMGE("b_rnzxbfke");
            } else {
                logEventMGE("b_a01q1b75");
            }
            finish();
        } else {
            ToastUtils.showMessage("修改失败");
        }
    }
}
