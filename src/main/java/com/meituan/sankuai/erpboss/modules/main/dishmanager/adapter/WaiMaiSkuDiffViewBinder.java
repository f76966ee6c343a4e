/*
 * Butterknife-style binder that fills a sku diff row holder's two TextViews, for the inner and
 * outer values, through the Finder, and clears them on unbind.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class WaiMaiSkuDiffViewBinder<T extends DishWaiMaiSkuDiffAdapter.SkuDiffListVH> implements Unbinder {
    protected T target;

    public WaiMaiSkuDiffViewBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tvInnerValue = finder.findRequiredViewAsType(source, R.id.tv_inner_value, "field 'tvInnerValue'", TextView.class);
        target.tvOuterValue = finder.findRequiredViewAsType(source, R.id.tv_outer_value, "field 'tvOuterValue'", TextView.class);
    }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvInnerValue = null;
    target.tvOuterValue = null;
    this.target = null;
  }
}
