/*
 * Binds the SKU-difference screen's RecyclerView to the activity, and clears it along with the
 * target on unbind.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class WaiMaiSkuDiffActivityBinding<T extends WaiMaiSkuDiffActivity> implements Unbinder {
  protected T target;

  public WaiMaiSkuDiffActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rvSkuDiff = finder.findRequiredViewAsType(source, R.id.rv_sku_diff, "field 'rvSkuDiff'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSkuDiff = null;

    this.target = null;
  }
}
