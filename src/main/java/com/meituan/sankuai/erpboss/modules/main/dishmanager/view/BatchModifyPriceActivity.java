/*
 * Batch price-change screen: the bottom button opens a ModifyPriceDialog showing the selected
 * count, and the entered price is sent with the selection to the presenter's modifyPrice while a
 * loading indicator shows.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import com.meituan.sankuai.cep.component.rxmvpkit.factory.RequiresPresenter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.ModifyPriceDialog;

import unnamed.BatchModifyPricePresenter;

@RequiresPresenter(BatchModifyPricePresenter.class)
public class BatchModifyPriceActivity extends BatchSelectDishActivity<BatchModifyPricePresenter> {

    @Override
    protected int getToolbarTitle() {
        return R.string.batch_modify_price;
    }

    @Override
    protected int getSingleBottomButtonText() {
        return R.string.modify_price;
    }

    @Override
    protected int getSelectDishType() {
        return 2;
    }

    @Override
    protected String getCid() {
        return "c_1477j6s8";
    }

    @Override
    protected void clickSingleBottomButton() {

        ModifyPriceDialog.create(this)
                .setMessage(getString(R.string.confirm_modify_price, getSelectedCount()))
                .setCancelText(R.string.cancel)
                .setConfirmText(R.string.sing_button_confirm)
                .setConfirmListener(price -> {
                    showLoading();
                    getPresenter().modifyPrice(price, getSelectedData());
                })
                .show();

    }

    /**
     * 批量菜品改价完成时回调
     *
     * @param isSuccess 是否改价成功
     */
    public void showModifySuccess(boolean isSuccess) {
        dismissLoading();
        ToastUtils.showCenterToast(isSuccess ? "改价成功" : "改价失败");
        // Data is marked changed and the screen closes whether or not the change succeeded; only a
        // success is logged.
        setDataChanged();
        if (isSuccess) {
            logEventMGE("b_tk3gurv1");
        }
        finish();
    }

}
