/*
 * Batch-delete screen built on BatchSelectDishActivity. The bottom button checks the selection
 * count against a limit of 50, asks for confirmation, then calls the presenter's batchDelete with
 * scope 1 while a loading indicator shows. A scope can also come back from another activity
 * through onActivityResult. The presenter reports back through showDeleteComplete, which closes
 * the screen unless nothing was deleted.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.Intent;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.cep.component.rxmvpkit.factory.RequiresPresenter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishManagerConfigKeys;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import unnamed.BatchDeleteDishPresenter;
import unnamed.SharedPrefsUtils;

@RequiresPresenter(BatchDeleteDishPresenter.class)
public class BatchDeleteDishActivity extends BatchSelectDishActivity<BatchDeleteDishPresenter> {

    /**
     * Upper limit on dishes per delete: 51 selected gets a toast, while 50 gets the confirmation
     * dialog.
     */
    private static final int DISH_SELECT_MAX = 50;
    private boolean isRelatedWaiMai;

    @Override
    protected int getToolbarTitle() {
        return R.string.batch_delete;
    }

    @Override
    protected int getSingleBottomButtonText() {
        return R.string.delete;
    }

    @Override
    protected int getSelectDishType() {
        return 5;
    }

    @Override
    protected void clickSingleBottomButton() {
        showDialogWithOutWaiMai();
    }

    private void showDialogWithOutWaiMai() {
        if (getSelectedCount() > DISH_SELECT_MAX) {
            ToastUtils.showCenterToast(getString(R.string.dish_delete_max_warning, DISH_SELECT_MAX));
        } else {
            // Only the right button deletes, using scope 1; the left button has no listener.
            NormalDialog
                    .create(this)
                    .setContentText(getString(R.string.confirm_delete_dish,getSelectedCount()))
                    .setButton1Text(R.string.cancel)
                    .setButton2Text(R.string.delete)
                    .setButton2Listener(() -> deleteDish(1))
                    .show();
        }
    }

    private void deleteDish(int chooseScope) {
        // The loading indicator is dismissed in showDeleteComplete.
        showLoading();
        getPresenter().batchDelete(getSelectedData(), chooseScope);
    }

    // 读取是否关联外卖
    private boolean getRelatedWaiMai() {
        isRelatedWaiMai = SharedPrefsUtils.getPreferences(this).getBoolean(DishManagerConfigKeys.configName, false);
        return isRelatedWaiMai;
    }


    /**
     * 批量删除菜品完成时回调
     *
     * @param successItemsCount 删除成功的菜品数量
     * @param failItemsCount    删除失败的菜品数量
     */
    public void showDeleteComplete(int successItemsCount, int failItemsCount) {
        dismissLoading();
        logEventMGE("b_9z6q216i");
        // Three outcomes. If nothing was deleted, a toast shows and the screen stays open. If
        // everything was deleted, a toast shows, the data is marked changed and the screen closes.
        // For a mix, a dialog shows both counts, and on confirm it also asks for a full refresh
        // before closing.
        if (successItemsCount == 0) {
            ToastUtils.showCenterToast("\u5220\u9664\u5931\u8d25");
        } else if (failItemsCount == 0) {
            ToastUtils.showCenterToast("\u5220\u9664\u6210\u529f");
            setDataChanged();
            finish();
        } else {
            NormalDialog
                    .create(this)
                    .setContentText(getString(R.string.delete_dish_part_success, successItemsCount, failItemsCount))
                    .setButton2Text(R.string.ensure)
                    .setButton2Listener(() -> {
                        setDataChanged();
                        setRefreshAllData(true);
                        finish();
                    })
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 18 with data triggers deletion, using the delete_scope extra, or 1 when
        // it is absent.
        if (data != null && resultCode == 18) {
            deleteDish(data.getIntExtra("delete_scope", 1));
        }
    }
}
