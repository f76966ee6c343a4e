/*
 * Holds the views of one dish row (cover image, name, price text and labels), found by id in the
 * row layout. It is shared by the dish list, batch-delete and search adapters.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.LabelsView;

public class DishViewHolder extends RecyclerView.ViewHolder {
    public ImageView coverView;
    public TextView nameView;
    public TextView standardView;
    public LabelsView labelsView;

    /**
     * The ids must exist in each layout that uses this holder, or the fields stay null.
     */
    public DishViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tvDishName);
        standardView = (TextView) itemView.findViewById(R.id.tvDishStandard);
        labelsView = (LabelsView) itemView.findViewById(R.id.labels);
        coverView = (ImageView) itemView.findViewById(R.id.ivDishCover);
    }
}
