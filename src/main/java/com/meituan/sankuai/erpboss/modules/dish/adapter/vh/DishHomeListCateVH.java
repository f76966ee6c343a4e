/*
 * Adds one text view for the category's dish count on top of the base category row fields, looked
 * up after the base constructor runs.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter.vh;

import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;

public class DishHomeListCateVH extends BaseDishCateVH {

    public TextView tvCateDishNum;

    public DishHomeListCateVH(View itemView) {
        super(itemView);
        tvCateDishNum = getView(R.id.tvCateDishNum);
    }
}
