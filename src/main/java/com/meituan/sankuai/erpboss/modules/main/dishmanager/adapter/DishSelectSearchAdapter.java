/*
 * Search-result version of the dish selector. Rows come from the untyped items list of
 * DishSearchListAdapter, are inflated from boss_item_dish_select_search, and carry a
 * CountChangeView that edits either the limit or the amount of each DishSpuBean, depending on
 * useLimit. The base's createItemViewHolder hook and RecyclerView's onCreateViewHolder both return
 * this holder type. Both bind paths reach bindSearchItem, which runs the base binding before
 * setting up the counter.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.widget.CountChangeView;

import java.util.List;

public class DishSelectSearchAdapter extends com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishSearchListAdapter {

  /**
   * Set at construction; it picks spu.limit over spu.amount for both the display and the
   * write-back.
   */
  boolean useLimit;

  public DishSelectSearchAdapter(List items, boolean useLimit) {
    super(items);
    this.useLimit = useLimit;
  }

  @Override
  public DishViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    return createSearchViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindSearchItem((DishViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createSearchViewHolder(parent, viewType);
  }

  public DishSelectSearchViewHolder createSearchViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_item_dish_select_search, parent, false);
    return new DishSelectSearchViewHolder(view);
  }

  @Override
  public void bindSearchItem(DishViewHolder holder, int position) {
    super.bindSearchItem(holder, position);
    // The cast holds only for holders made by createSearchViewHolder.
    DishSelectSearchViewHolder selectHolder = (DishSelectSearchViewHolder) holder;
    // Items is a raw List, so each entry bound here must be a DishSpuBean or the cast throws.
    final DishSpuBean spu = (DishSpuBean) items.get(position);
    if (useLimit) {
      selectHolder.countView.setCurrentCount(spu.limit);
    } else {
      selectHolder.countView.setCurrentCount(spu.amount);
    }
    selectHolder.countView.setCountChangeCallBack(new CountChangeView.CountChangeViewCallback() {
      @Override public void onCountChanged(boolean isAdd, int currentCount) {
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

  /**
   * Holder that adds the count control, found by R.id.cc_dish_select_count, to the base dish row
   * views.
   */
  static class DishSelectSearchViewHolder extends DishViewHolder {
    CountChangeView countView;

    public DishSelectSearchViewHolder(View itemView) {
      super(itemView);
      countView = (CountChangeView) itemView.findViewById(R.id.cc_dish_select_count);
    }
  }
}
