/*
 * Batch delete screen. The bottom button checks the selection against a 50-item cap, asks for
 * confirmation, shows loading and hands the selection and a scope to the presenter. The presenter
 * is built with this activity in onCreate. The outcome comes back through showDeleteComplete,
 * which turns the success and failure counts into a toast or a dialog. A returned result that
 * carries a scope can also start the delete directly.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.batch;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishManagerConfigKeys;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.NormalDialog;

import unnamed.BatchDeleteDishPresenterV2;
import unnamed.BatchDishContracts;
import unnamed.SharedPrefsUtils;

/**
 * 批量删除页面
 */
public class BatchDeleteDishActivityV2 extends BatchSelectDishActivityV2<BatchDishContracts.BatchPricePresenter>{

    /**
     * Upper bound for one delete: with 51 selected the warning toast appears instead of the
     * confirmation dialog.
     */
    private static final int DISH_SELECT_MAX = 50;
    private boolean isRelatedWaiMai;

    @Override
    protected int getSingleBottomButtonText() {
        return R.string.delete;
    }

    @Override
    protected int getSelectDishType() {
        // Forwarded to the selection fragment, which passes it to the category filter to decide
        // which categories are listed.
        return 5;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.batch_delete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned presenter is not stored here; later calls reach it through getPresenter().
        new BatchDeleteDishPresenterV2(this);
    }

    @Override
    protected void clickSingleBottomButton() {
        showDialogWithOutWaiMai();
    }

    private void showDialogWithOutWaiMai() {
        // The base click handler already ensures at least one item is selected, so only the upper
        // limit is checked; the count covers dishes and combos together.
        if (getSelectedCount() > DISH_SELECT_MAX) {
            ToastUtils.showCenterToast(getString(R.string.dish_delete_max_warning, DISH_SELECT_MAX));
        } else {
            // Confirming calls deleteDish with scope 1.
            NormalDialog.create(this)
                    .setMessage(getString(R.string.confirm_delete_dish, getSelectedCount()))
                    .setGravity(Gravity.START | Gravity.CENTER_VERTICAL)
                    .setButton1Text(R.string.cancel)
                    .setButton2Text(R.string.delete)
                    .setButton2Listener(() -> deleteDish(1))
                    .show();
        }
    }

    private void deleteDish(int scope) {
        // Loading stays visible until showDeleteComplete dismisses it.
        showLoading();
        // The delete request goes through the presenter's applyPrice method with the live
        // selection manager and the scope.
        getPresenter().applyPrice(getSelectedData(), scope);
    }

    private boolean getRelatedWaiMai() {
        isRelatedWaiMai = SharedPrefsUtils.getPreferences(this).getBoolean(DishManagerConfigKeys.configName, false);
        return isRelatedWaiMai;
    }

    public void showDeleteComplete(int successCount, int failCount) {
        dismissLoading();
        logEventMGE("b_9z6q216i");
        // Zero successes counts as failure whatever failCount is; for example, 3 succeeded and 0
        // failed closes the screen, while 3 and 2 shows the partial-success dialog.
        if (successCount == 0) {
            ToastUtils.showCenterToast("删除失败");
        } else if (failCount == 0) {
            ToastUtils.showCenterToast("删除成功");
            finish();
        } else {
            // 部分成功
            NormalDialog.create(this)
                    .setMessage(getString(R.string.delete_dish_part_success, successCount, failCount))
                    .setButton2Text(R.string.ensure)
                    .setButton2Listener(() -> {
                        // Only the partial-success path sets the refresh flag before closing; full
                        // success finishes without it.
                        setRefreshAllData(true);
                        finish();
                    })
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 带回删除范围时按该范围删除
        if (data != null && resultCode == 18) {
            // A missing extra falls back to scope 1; the scope goes straight to deleteDish,
            // skipping the count check and the confirmation.
            int scope = data.getIntExtra("delete_scope", 1);
            deleteDish(scope);
        }
    }

    @Override
    protected String getSingleBid() {
        // This is the same event id that showDeleteComplete logs itself, since that path does not
        // go through the base showResult.
        return "b_9z6q216i";
    }
}
