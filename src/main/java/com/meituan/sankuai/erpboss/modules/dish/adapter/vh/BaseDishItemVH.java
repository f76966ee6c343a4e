/*
 * Holds a dish row's cover image, name, standard text and label strip. Each is looked up once when
 * the holder is created, so binding code can fill them for every item the row shows.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.LabelsView;

public class BaseDishItemVH extends BaseViewHolder {
    public LabelsView labelsView;

    public ImageView ivDishCover;
    public TextView tvDishName;
    public TextView tvDishStandard;

    public BaseDishItemVH(View view) {
        super(view);
        ivDishCover = getView(R.id.ivDishCover);
        tvDishName = getView(R.id.tvDishName);
        tvDishStandard = getView(R.id.tvDishStandard);
        // The label strip is found by the id labels, not by an id matching the field name, so the
        // item layout must define that id.
        labelsView = getView(R.id.labels);
    }
}
