/*
 * Binds the takeout SKU screen's model-list RecyclerView to the activity, and clears it along with
 * the target on unbind.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishWaiMaiSkuActivityBinding<T extends DishWaiMaiSkuActivity> implements Unbinder {
  protected T target;

  public DishWaiMaiSkuActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rvModelList = finder.findRequiredViewAsType(source, R.id.rv_model_list, "field 'rvModelList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvModelList = null;

    this.target = null;
  }
}
