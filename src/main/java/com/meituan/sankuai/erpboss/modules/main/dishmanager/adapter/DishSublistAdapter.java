/*
 * Shows the dishes or combos of one category in boss_item_dish_sublist rows, and opens an edit
 * screen when a row is tapped. The click handler picks the screen by cate.type and, for combos, by
 * the combo's own type. It passes false and the tapped bean to that activity's launch method.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishComboBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.AddComboMealSetActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.AddFixMealSetActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.AddSingDishActivity;

public class DishSublistAdapter extends DishBaseAdapter {

  public DishSublistAdapter(DishCateBean cate) {
    super(cate);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((DishViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createSublistViewHolder(parent, viewType);
  }

  public DishViewHolder createSublistViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_item_dish_sublist, parent, false);
    return new DishViewHolder(view);
  }

  @Override
  public void bindItem(DishViewHolder holder, int position) {
    super.bindItem(holder, position);
    holder.itemView.setOnClickListener(v -> {
      // Checked at click time; a null category makes the tap do nothing.
      if (cate == null) {
        return;
      }
      // 2表示套餐
      if (cate.type == 2) {
        // The bounds are checked at click time, so a position past the list's current end opens
        // nothing.
        if (position < cate.comboList.size()) {
          DishComboBean comboBean = cate.comboList.get(position);
          // Combo type 2 opens AddFixMealSetActivity and type 3 opens AddComboMealSetActivity; a
          // combo of any other type is ignored.
          if (comboBean.type == 2) {
            AddFixMealSetActivity.launch(holder.itemView.getContext(), false, comboBean);
          } else if (comboBean.type == 3) {
            AddComboMealSetActivity.launch(holder.itemView.getContext(), false, comboBean);
          }
        }
        // 1表示单品
      } else if (cate.type == 1) {
        if (position < cate.dishSpuList.size()) {
          DishSpuBean spuBean = cate.dishSpuList.get(position);
          AddSingDishActivity.launch(holder.itemView.getContext(), false, spuBean);
        }
      }
    });
  }
}
