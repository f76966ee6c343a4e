/*
 * Caches the category row's name label and combo-group icon when the holder is built, so binding
 * code and subclasses such as the home-list holder can reach them without repeated lookups.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;

public class BaseDishCateVH extends BaseViewHolder {

    public TextView tvCateName;
    public ImageView comboGroupIcon;

    public BaseDishCateVH(View itemView) {
        super(itemView);
        tvCateName = getView(R.id.tvCateName);
        comboGroupIcon = getView(R.id.comboGroupIcon);
    }
}
