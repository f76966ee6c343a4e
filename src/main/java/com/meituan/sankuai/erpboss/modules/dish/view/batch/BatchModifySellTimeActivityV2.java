/*
 * Batch sell-time screen. The bottom button passes the selected ids and the total count to a
 * detail activity. A RESULT_OK from that activity is treated as success through the base
 * showResult, which logs the event and closes this screen. No presenter is created here.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.batch;

import android.app.Activity;
import android.content.Intent;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.BatchModifySellTimeDetailActivity;

public class BatchModifySellTimeActivityV2 extends BatchSelectDishActivityV2 {
    @Override
    protected int getSelectDishType() {
        return 5;
    }

    @Override
    protected int getSingleBottomButtonText() {
        return R.string.modify_time;
    }

    @Override
    protected String getCid() {
        return "c_qsn0hqd0";
    }

    @Override
    protected String getSingleBid() {
        return "b_i973nrl6";
    }

    @Override
    protected void clickSingleBottomButton() {
        DishSelectionManager selection = getSelectedData();
        Intent intent = new Intent(this, BatchModifySellTimeDetailActivity.class);
        // The ids come from getAllSelectedIds under the key "spuIds"; "count" is the total from
        // getSelectedCount.
        intent.putIntegerArrayListExtra("spuIds", selection.getAllSelectedIds());
        intent.putExtra("count",getSelectedCount());
        startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // No message is passed, so the success path shows no toast; it only logs the event and
            // finishes.
            showResult(true, null);
        }

    }
}
