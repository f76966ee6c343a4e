/*
 * Row holder for the category dish selector; it adds the count control, looked up by
 * R.id.cc_dish_select_count, to the base dish row views.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.view.View;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.CountChangeView;

public class DishSelectViewHolder extends DishViewHolder {
  CountChangeView countView;

  public DishSelectViewHolder(View itemView) {
    super(itemView);
    countView = (CountChangeView) itemView.findViewById(R.id.cc_dish_select_count);
  }
}
