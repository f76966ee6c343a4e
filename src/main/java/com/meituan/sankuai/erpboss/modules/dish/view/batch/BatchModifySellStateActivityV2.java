/*
 * Batch start-sell and stop-sell screen with two bottom buttons. Each button records its status,
 * then either asks for a sale channel or shows a plain confirmation that uses channel 1. The
 * channel step is used only when the saved WaiMai flag is on and at least one dish is selected.
 * Both paths end in startSell or stopSell on the presenter with loading shown, and the recorded
 * status picks which event id is logged on success. Combo status checking is on, so some combos
 * cannot be picked.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.batch;

import android.os.Bundle;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishManagerConfigKeys;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.widget.SwitchChannelDialog;

import unnamed.BatchModifySellStatePresenterV2;

public class BatchModifySellStateActivityV2 extends BatchSelectDishActivityV2<BatchModifySellStatePresenterV2> {

    /**
     * Set to 1 by the start-sell button and 2 by stop-sell; getSingleBid reads it when the base
     * showResult logs success.
     */
    private int status = 1;

    /**
     * Read once in onCreate from the person preferences, defaulting to false.
     */
    private boolean isRelatedWaiMai;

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
    protected boolean checkComboState() {
        // Turns on the fragment's rule that blocks combos with status 2 and halt info.
        return true;
    }

    @Override
    protected String getSingleBid() {
        return status == 1 ? "b_rnzxbfke" : "b_a01q1b75";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the presenter is created, so it is set before any click can happen.
        isRelatedWaiMai = BossPreferencesManager.INSTANCE.getPersonPreferences().getBoolean(DishManagerConfigKeys.configName, false);

        new BatchModifySellStatePresenterV2(this);
    }

    @Override
    protected void clickSingleBottomButton() {
        status = 1;
        // A combo-only selection has a dish count of 0, so it skips the channel dialog and goes
        // straight to confirmation with channel 1.
        if (isRelatedWaiMai && getSelectedDishCount() > 0) {
            confirmChannel(true);
        } else {
            confirmModify(true);
        }
    }

    @Override
    protected void clickDoubleBottomButton2() {
        status = 2;
        if (isRelatedWaiMai && getSelectedDishCount() > 0) {
            confirmChannel(false);
        } else {
            confirmModify(false);
        }
    }

    private void confirmModify(boolean onSale) {
        // The text names the action and the total selected count; confirming uses channel 1.
        NormalDialog.create(this)
                .setContentText(getString(R.string.confirm_modify_sell_state, onSale ? "启售" : "停售", getSelectedCount()))
                .setButton1Text(R.string.cancel)
                .setButton2Text(R.string.sing_button_confirm)
                .setButton2Listener(() -> confirmModify(onSale, 1))
                .show();

    }

    // 售卖通道
    private void confirmChannel(final boolean onSale) {
        // Cancelling the channel dialog does nothing, so no request is sent and no loading is
        // shown.
        SwitchChannelDialog dlg = new SwitchChannelDialog(this);
        dlg.setOnCancelListener(dialogInterface -> {
        });
        dlg.setOnChannelSelectedListener((channnel) -> {
            // Channels 2 and 3 need an extra tip dialog to be confirmed before the change; any
            // other channel applies at once.
            if (channnel == 2 || channnel == 3) {
                NormalDialog.create(this)
                        .setContent(R.string.sell_state_tips)
                        .setButton2Text(R.string.ensure)
                        .setButton2Listener(() -> {
                            confirmModify(onSale, channnel);
                        })
                        .show();
            } else {
                confirmModify(onSale, channnel);
            }
        });
        // Called only after both listeners are set, with the on-sale flag.
        dlg.updateSaleStatus(onSale);
    }

    private void confirmModify(boolean onSale, int channel) {
        // Every confirmed path passes through here, so loading is shown before each presenter
        // call.
        showLoading();
        if (onSale) {
            getPresenter().startSell(channel, getSelectedData());
        } else {
            getPresenter().stopSell(channel, getSelectedData());
        }
    }

}
