/*
 * Edits the sale time for a batch of dishes passed in by spu id and sends it through the
 * presenter. A radio group chooses between an unlimited time and a custom one entered in
 * DishSaleTimeContainer, whose visibility follows the choice. Confirming in the toolbar shows a
 * dialog, then loading, then builds the request from the current radio choice. requestSuccess
 * closes the loading and, on success, returns RESULT_OK with the custom time to the caller.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.ConfirmDialogBuilder;
import com.meituan.sankuai.cep.component.rxmvpkit.factory.RequiresPresenter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchModifyDishSellTimeTO;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.DishSaleTimeContainer;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import unnamed.BatchModifySellTimePresenter;

@RequiresPresenter(BatchModifySellTimePresenter.class)
public class BatchModifySellTimeDetailActivity extends BaseMvpActivity<BatchModifySellTimePresenter>
        implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.saleTimeContainer)
    DishSaleTimeContainer mDishSaleTimeContainer;
    @BindView(R.id.rg_sing_sale_time)
    RadioGroup mRadioGroup;

    protected LoadingDialog mLoadingDialog;


    /**
     * Created once in initData and reused for every confirm, so its fields carry over between
     * attempts.
     */
    BatchModifyDishSellTimeTO mBatchModifyDishSellTimeTO;
    int selectDishCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_modify_dish_sell_time_detail, true);
        initData();
        initToolbar();
        mLoadingDialog = LoadingDialog.newInstance();
        mRadioGroup.setOnCheckedChangeListener(this);
    }


    private void initData() {
        Intent intent = getIntent();
        // Only used in the confirm message; 0 when the caller passed no count.
        selectDishCount = intent.getIntExtra("count", 0);
        mBatchModifyDishSellTimeTO = new BatchModifyDishSellTimeTO();
        mBatchModifyDishSellTimeTO.spuIdList = intent.getIntegerArrayListExtra("spuIds");
    }


    private void initToolbar() {
        setToolbarBackgroundNew(R.color.toolbar_background);
        setToolbarTitleColorNew(R.color.toolbar_title_color);
        setRightViewTextColor(R.color.toolbar_right_text_color);
        setToolbarTitleSize(18.0F);
        setRightViewTextSize(15);
        setToolbarTitle(R.string.modify_time);
        setRightViewText(R.string.confirm);
        // This later call replaces the right text color set a few lines above.
        setRightViewTextColor(R.color.boss_brand_text_color_1);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmModifySaleTime();
            }

        });
        showBackButton();
    }


    private void confirmModifySaleTime() {
        ConfirmDialogBuilder.with(BatchModifySellTimeDetailActivity.this).message(getString(R.string.confirm_batch_modify_time, selectDishCount))
                .negativeText(R.string.cancel)
                .positiveText(R.string.sing_button_confirm)
                .onConfirm(() -> {
                    // The loading dialog stays up until requestSuccess dismisses it.
                    mLoadingDialog.showLoading(getSupportFragmentManager());
                    getPresenter().confirmModify(getBatchModifyDishSellTimeTO());
                }).show();
    }


    private BatchModifyDishSellTimeTO getBatchModifyDishSellTimeTO() {
        // Unlimited sets changeSaleTime to 1, and custom sets 2 and copies the container data;
        // with no button checked, the previous values are sent unchanged.
        switch (mRadioGroup.getCheckedRadioButtonId()) {
        case R.id.rb_sing_sale_time_unlimit:
            mBatchModifyDishSellTimeTO.changeSaleTime = 1;
            break;
        case R.id.rb_sing_sale_time_custom:
            mBatchModifyDishSellTimeTO.changeSaleTime = 2;
            mBatchModifyDishSellTimeTO.saleTimeTO = mDishSaleTimeContainer.getData();

            break;
        default:
            break;
        }
        return mBatchModifyDishSellTimeTO;
    }

    public void requestSuccess(boolean success) {
        mLoadingDialog.dismiss();
        if (success) {
            ToastUtils.showMessage("修改成功");
            Intent intent = new Intent();
            // Only the custom choice puts SellTimeTO in the result, so a saleTimeTO left over from
            // an earlier custom attempt is not returned after switching to unlimited.
            if (mBatchModifyDishSellTimeTO.changeSaleTime == 2) {
                intent.putExtra("SellTimeTO", mBatchModifyDishSellTimeTO.saleTimeTO);
            }
            setResult(RESULT_OK, intent);
            finish();

        } else {
            ToastUtils.showMessage("修改失败");
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hides the time editor for the unlimited choice and shows it for the custom one.
        switch (checkedId) {
        case R.id.rb_sing_sale_time_unlimit:
            mDishSaleTimeContainer.setVisibility(View.GONE);
            break;
        case R.id.rb_sing_sale_time_custom:
            mDishSaleTimeContainer.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }

    }
}
