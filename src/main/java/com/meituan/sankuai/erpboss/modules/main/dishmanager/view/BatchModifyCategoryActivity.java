/*
 * Batch category-change screen. The bottom button checks the selection state and opens
 * ChooseCategoryActivity; the category id returned from it is sent with the selection to the
 * presenter's modifyCategory. The presenter answers through showModifyComplete, which on success
 * marks data changed, asks for a full refresh and closes. The chosen category id also decides the
 * reported source category position.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.app.Activity;
import android.content.Intent;

import com.meituan.sankuai.cep.component.rxmvpkit.factory.RequiresPresenter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import unnamed.BatchModifyDishCategoryPresenter;

@RequiresPresenter(BatchModifyDishCategoryPresenter.class)
public class BatchModifyCategoryActivity extends BatchSelectDishActivity<BatchModifyDishCategoryPresenter> {

    private int changeToCategoryId;

    @Override
    protected int getToolbarTitle() {
        return R.string.batch_modify_category;
    }

    @Override
    protected String getCid() {
        return "c_1477j6s8";
    }


    @Override
    protected int getSingleBottomButtonText() {
        return R.string.modify_category;
    }

    @Override
    protected int getSelectDishType() {
        return 5;
    }

    @Override
    protected void clickSingleBottomButton() {
        // A state of -1 means nothing is selected and 3 means dishes and combos are mixed; any
        // other state is passed on as chooseType.
        int chooseCategoryType = getSelectedData().getSelectionState();

        if (chooseCategoryType == -1) {
            ToastUtils.showCenterToast("请选择菜品后再进行操作");
        } else if (chooseCategoryType == 3) {
            ToastUtils.showCenterToast("您同时勾选了菜品和套餐，不能一起修改分类");
        } else {
            Intent intent = new Intent(this, ChooseCategoryActivity.class);
            intent.putExtra("chooseType", chooseCategoryType);
            startActivityForResult(intent, 0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result starts the change, whatever the request code; a missing id reads as 0.
        if (resultCode == Activity.RESULT_OK) {
            changeToCategoryId = data.getIntExtra("selectCategoryId", 0);
            // 点击确定开始修改分类
            showLoading();
            getPresenter().modifyCategory(changeToCategoryId, getSelectedData());
        }
    }

    @Override
    protected int getSourceCategoryPosition() {
        // Once a target is chosen, this is its index in DishDataManager; e.g. id 12 gives
        // getCateIndex(12), while 0 (nothing chosen yet) falls back to the superclass.
        return changeToCategoryId > 0 ? DishDataManager.INSTANCE.getCateIndex(changeToCategoryId) : super.getSourceCategoryPosition();
    }

    /**
     * 修改分类完成时回调
     *
     * @param isSuccess 是否修改成功
     */
    public void showModifyComplete(boolean isSuccess) {

        ToastUtils.showCenterToast(isSuccess ? "修改成功" : "修改失败");
        dismissLoading();
        // A failure only shows the toast and leaves the screen open for another try.
        if (isSuccess) {
            setDataChanged();
            setRefreshAllData(true);
            logEventMGE("b_8k46qd4o");
            finish();
        }
    }

}
