/*
 * Looks up five views on a WaimaiDishMappingActivity through a Finder and stores them in the
 * activity's fields, then clears those fields when unbind is called.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.erestaurant.ui.DoubleRecyclerViewGroup;

public class WaimaiDishMappingViewBinding<T extends WaimaiDishMappingActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: if a view is missing or of the wrong type, construction throws.
   */
  public WaimaiDishMappingViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.topTipTv = finder.findRequiredViewAsType(source, R.id.topTipTv, "field 'topTipTv'", TextView.class);
    target.leftTv = finder.findRequiredViewAsType(source, R.id.leftTv, "field 'leftTv'", TextView.class);
    target.rightTv = finder.findRequiredViewAsType(source, R.id.rightTv, "field 'rightTv'", TextView.class);
    target.containerLeftTextRightText = finder.findRequiredViewAsType(source, R.id.containerLeftTextRightText, "field 'containerLeftTextRightText'", RelativeLayout.class);
    target.doubleRecyclerViewGroup = finder.findRequiredViewAsType(source, R.id.doubleRecyclerViewGroup, "field 'doubleRecyclerViewGroup'", DoubleRecyclerViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topTipTv = null;
    target.leftTv = null;
    target.rightTv = null;
    target.containerLeftTextRightText = null;
    target.doubleRecyclerViewGroup = null;

    this.target = null;
  }
}
