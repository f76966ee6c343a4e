/*
 * Shows a category list in which each row carries a badge with how many items the category holds,
 * and reports a selected category by posting a QuantityHolder on the event bus. The base adapter's
 * create and bind hooks and RecyclerView's own callbacks all route through createCountViewHolder
 * and bindCountItem, so the layout and badge logic live in one place. Within bindCountItem the
 * base row binding runs first and the badge is set after it.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;

import java.util.List;

import unnamed.QuantityHolder;
import unnamed.EventBus;

public class DishCateCountAdapter extends DishCateBaseAdapter<DishCateCountAdapter.CateCountViewHolder> {

  public DishCateCountAdapter(List<DishCateBean> cateList, int side) {
    super(cateList, side);
  }

  public DishCateViewHolder createCateViewHolder(ViewGroup parent, int viewType) {
    return createCountViewHolder(parent, viewType);
  }

  /**
   * The cast assumes the holder came from createCateViewHolder here; any other DishCateViewHolder
   * would throw ClassCastException.
   */
  public void bindCateItem(DishCateViewHolder holder, int position) {
    bindCountItem((CateCountViewHolder) holder, position);
  }

  @Override public void onBindViewHolder(CateCountViewHolder holder, int position) {
    bindCountItem(holder, position);
  }

  @Override public CateCountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createCountViewHolder(parent, viewType);
  }

  public CateCountViewHolder createCountViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_item_home_dish_cate_old, parent, false);
    return new CateCountViewHolder(view);
  }

  /**
   * The count comes from DishDataManager.INSTANCE.getCateContentSize; a negative value hides the
   * badge, while zero shows "0".
   */
  public void bindCountItem(CateCountViewHolder countHolder, int position) {
    super.onBindViewHolder(countHolder, position);
    DishCateBean bean = cateList.get(position);
    int cateContentSize = DishDataManager.INSTANCE.getCateContentSize(bean);
    if (cateContentSize >= 0) {
      countHolder.countText.setVisibility(View.VISIBLE);
      // Counts above 99 are capped in the text: 150 shows as "99+", while 99 shows as "99".
      countHolder.countText.setText(String.valueOf(cateContentSize > 99 ? "99+" : cateContentSize));
    } else {
      countHolder.countText.setVisibility(View.GONE);
    }
  }

  /**
   * The selected category's type is wrapped in a QuantityHolder, where the list and simple
   * adapters post LevelHolder and IdHolder instead.
   */
  @Override public void onCategorySelected(int cateType) {
    EventBus.getInstance().post(new QuantityHolder(cateType));
  }

  static class CateCountViewHolder extends DishCateViewHolder {

    TextView countText;

    public CateCountViewHolder(View itemView) {
      super(itemView);
      countText = (TextView) itemView.findViewById(R.id.tvCateDishNum);
    }
  }
}
