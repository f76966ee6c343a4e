/*
 * Lists the dishes of one category, each row with a count control that edits either the dish's
 * limit or its amount, as chosen by useLimit in the constructor. Binding runs the base row binding
 * first. It then loads the chosen field into the CountChangeView and installs a callback that
 * writes each change back into the same DishSpuBean, so the category's own list holds the edited
 * values.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.widget.CountChangeView;

public class DishSelectAdapter extends DishBaseAdapter {


  /**
   * When true, the counter shows and stores spu.limit; when false, it shows and stores spu.amount.
   */
  private boolean useLimit;

  public DishSelectAdapter(DishCateBean cate, boolean useLimit) {
    super(cate);
    this.useLimit = useLimit;
  }

  @Override public void bindItem(DishViewHolder holder, int position) {
    bindSelectItem((DishSelectViewHolder) holder, position);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast expects holders made by createSelectViewHolder.
    bindSelectItem((DishSelectViewHolder) holder, position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createSelectViewHolder(parent, viewType);
  }

  public DishSelectViewHolder createSelectViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_item_dish_select, parent, false);
    return new DishSelectViewHolder(view);
  }

  public void bindSelectItem(DishSelectViewHolder holder, int position) {
    super.bindItem(holder, position);
    // Rows come from cate.dishSpuList, so position indexes that list.
    final DishSpuBean spu = cate.dishSpuList.get(position);
    if (useLimit) {
      holder.countView.setCurrentCount(spu.limit);
    } else {
      holder.countView.setCurrentCount(spu.amount);
    }
    holder.countView.setCountChangeCallBack(new CountChangeView.CountChangeViewCallback() {
      @Override public void onCountChanged(boolean isAdd, int currentCount) {
        // The useLimit check is made again when the count changes, so the display and the
        // write-back use the same field.
        if (useLimit) {
          spu.limit = currentCount;
        } else {
          spu.amount = currentCount;
        }
      }

      @Override public void onCountCleared() {

      }
    });
  }
}
