/*
 * Binds the shop list fragment's RecyclerView field by resource id and throws if the layout lacks
 * it. unbind nulls the field and throws if called a second time.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class TakeawayShopListFragBinding<T extends TakeawayShopListFrag> implements Unbinder {
  protected T target;

  public TakeawayShopListFragBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mList = null;

		this.target = null;
  }
}
