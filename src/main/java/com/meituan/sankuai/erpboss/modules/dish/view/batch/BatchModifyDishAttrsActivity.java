/*
 * Batch attribute editing screen. When at least one dish is selected, the bottom button opens the
 * attribute list screen with an empty starting list. The attributes that screen returns with
 * RESULT_OK are handed to the presenter together with the fragment's selection manager.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.batch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.DishAttrListActivity;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;

import unnamed.BatchDishContracts;
import unnamed.BatchModifyDishAttrsPresenter;

public class BatchModifyDishAttrsActivity extends BatchSelectDishActivityV2<BatchDishContracts.BatchAttrPresenter> {

    @Override
    protected int getSelectDishType() {
        // Select type 1 goes to the fragment's category filter, unlike the 5 used by most sibling
        // screens.
        return 1;
    }

    @Override
    protected int getSingleBottomButtonText() {
        return R.string.modify_attrs;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.batch_modify_attrs;
    }

    @Override
    protected String getCid() {
        return "c_axwa2vkp";
    }

    @Override
    protected String getSingleBid() {
        return "b_3q4bywfb";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new BatchModifyDishAttrsPresenter(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only the result code is checked.
        if (resultCode == Activity.RESULT_OK) {
            // The list under the "data" extra is passed on unchanged to applyAttrs.
            final ArrayList attrs = data.getParcelableArrayListExtra("data");
            getPresenter().applyAttrs(attrs, mBatchSelectDishFragment.getSelectionManager());
        }
    }

    @Override
    protected void clickSingleBottomButton() {
        // This counts dishes only: a selection of combos alone passes the base check but is
        // refused here with a message.
        if (getSelectedDishCount() > 0) {
            // Request code 23 is sent, but onActivityResult does not compare it.
            DishAttrListActivity.launch(this, new ArrayList<>(), 23);
        } else {
            ToastUtils.showMessage("请先选择要修改的菜品");
        }
    }


}
