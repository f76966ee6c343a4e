/*
 * Holds a row's category name TextView, looked up once in the constructor so each bind reuses it
 * instead of searching the row again.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;

public class DishCateViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public DishCateViewHolder(View itemView) {
        super(itemView);
        this.nameView = (TextView) itemView.findViewById(R.id.tvCateName);
    }
}
