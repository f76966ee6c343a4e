/*
 * Binds the single-category picker's category RecyclerView and its add-category TextView to the
 * activity, and nulls both plus the target on unbind.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class SelectSingleCategoryActivityBinding<T extends SelectSingleCategoryActivity> implements Unbinder {
  protected T target;

  public SelectSingleCategoryActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rvDishCategoryList = finder.findRequiredViewAsType(source, R.id.rv_dish_category_list, "field 'rvDishCategoryList'", RecyclerView.class);
    // The add-category view is a field only. No listener is attached here, so any click handling
    // is set up somewhere other than this binding.
    target.mAddCategoryView = finder.findRequiredViewAsType(source, R.id.add_category, "field 'mAddCategoryView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvDishCategoryList = null;
    target.mAddCategoryView = null;

    this.target = null;
  }
}
