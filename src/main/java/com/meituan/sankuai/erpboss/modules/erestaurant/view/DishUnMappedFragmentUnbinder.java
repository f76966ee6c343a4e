/*
 * Binds the fragment's recycler view from a view source into its field and clears it again on
 * unbind, keeping the target only until unbind runs.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishUnMappedFragmentUnbinder<T extends WaimaiDishUnMappedFragment> implements Unbinder {
  protected T target;

  public DishUnMappedFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
