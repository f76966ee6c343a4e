/*
 * Collects a batch of dishes and hands their spu ids and the total selected count to the sale-time
 * detail screen, then applies the returned sale time locally. On RESULT_OK the time is written
 * through DishDataManager for the current selection and the data is marked changed. The screen
 * then finishes, which lets the base class post a refresh.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.Intent;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSelection;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.SaleTimeBean;

import java.util.ArrayList;

/**
 * 批量修改菜品售卖时间
 */
public class BatchModifySellTimeActivity extends BatchSelectDishActivity {

    @Override
    protected int getSelectDishType() {
        return 5;
    }

    @Override
    protected void clickSingleBottomButton() {

        DishSelection data = getSelectedData();
        Intent i = new Intent(this, BatchModifySellTimeDetailActivity.class);
        // Only spu ids are passed on; the list is cast to ArrayList to fit the intent extra.
        i.putIntegerArrayListExtra("spuIds", (ArrayList<Integer>) data.getSpuIds());
        i.putExtra("count", getSelectedCount());
        startActivityForResult(i, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Null when the detail screen returned the unlimited choice, because it only adds this
            // extra for a custom time.
            SaleTimeBean saleTimeTO = data.getParcelableExtra("SellTimeTO");
            DishDataManager.INSTANCE.batchModifyDishSellTime(saleTimeTO, getSelectedData());
            setDataChanged();
            logEventMGE("b_i973nrl6");
            finish();
        }
    }

    @Override
    protected int getSingleBottomButtonText() {
        return R.string.modify_time;
    }

    @Override
    protected String getCid() {
        return "c_qsn0hqd0";
    }
}
