/*
 * Fills PayThunderSettingActivity's two annotated view fields when constructed, and clears them
 * again when unbind is called. The constructor uses Butter Knife's findRequiredViewAsType for each
 * view, so a missing view or one of the wrong type fails the binding. unbind can be called only
 * once, because it clears the stored target and a second call throws IllegalStateException.
 */
package com.meituan.sankuai.erpboss.modules.main.paymanager;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

// Generated code from Butter Knife. Do not modify!
public class PayThunderSettingUnbinder<T extends PayThunderSettingActivity> implements Unbinder {
  protected T target;

  public PayThunderSettingUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.rvPayThunder = finder.findRequiredViewAsType(source, R.id.rvPayThunder, "field 'rvPayThunder'", RecyclerView.class);
    target.srlThunder = finder.findRequiredViewAsType(source, R.id.srlThunder, "field 'srlThunder'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvPayThunder = null;
    target.srlThunder = null;

    // Clearing the stored target is what makes a second unbind call fail the null check above.
    this.target = null;
  }
}
