/*
 * Batch category change screen. The bottom button reads the selection state from the shared
 * selection manager and rejects an empty or mixed dish-and-combo selection with a toast. Otherwise
 * it hands the state and selection to the presenter, then opens the single-category picker in
 * batch mode.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.batch;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.view.SelectSingleCategoryActivity;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import unnamed.BatchModifyCategoryPresenterV2;

public class BatchModifyCategoryActivityV2 extends BatchSelectDishActivityV2<BatchModifyCategoryPresenterV2> {

    @Override
    protected int getSelectDishType() {
        return 5;
    }

    @Override
    protected int getSingleBottomButtonText() {
        return R.string.modify_category;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.batch_modify_category;
    }

    @Override
    protected String getCid() {
        return "c_1477j6s8";
    }

    @Override
    protected String getSingleBid() {
        return "b_8k46qd4o";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new BatchModifyCategoryPresenterV2(this);
    }

    @Override
    protected void clickSingleBottomButton() {
        DishSelectionManager selectedData = getSelectedData();
        // The states -1 and 3 are the only ones refused; any other value is passed to both the
        // presenter and the picker.
        int checkState = selectedData.getSelectionState();
        if (checkState == -1) {
            ToastUtils.showCenterToast("请选择菜品后再进行操作");
        } else if (checkState == 3) {
            ToastUtils.showCenterToast("您同时勾选了菜品和套餐，不能一起修改分类");
        } else {
            // The presenter gets the state and selection first; the picker is then launched with
            // the same state and the "batch" tag.
            getPresenter().applyCategory(checkState, selectedData);
            SelectSingleCategoryActivity.lunch(this, checkState, "batch");
        }
    }
}
