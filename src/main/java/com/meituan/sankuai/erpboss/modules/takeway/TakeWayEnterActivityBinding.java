/*
 * Binds the activity's step indicator and login container to its fields by resource id, and fails
 * fast if either view is missing from the layout. unbind clears both fields and can run only once.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class TakeWayEnterActivityBinding<T extends TakeWayEnterActivity> implements Unbinder {
  protected T target;

  public TakeWayEnterActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mIndicatorView = finder.findRequiredViewAsType(source, R.id.takeaway_stepview, "field 'mIndicatorView'", IndicatorView.class);
    target.mTakeawayLoginView = finder.findRequiredViewAsType(source, R.id.takeaway_login_view, "field 'mTakeawayLoginView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIndicatorView = null;
    target.mTakeawayLoginView = null;

		this.target = null;
  }
}
