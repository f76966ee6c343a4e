/*
 * Binds the delete-confirmation screen: a message TextView, a RadioGroup, a top layout View, and
 * two click-only views, cancel and confirm, whose clicks both go to the activity's onClick. Only
 * the click views are stored in the binding's own fields. Unbind nulls the activity fields,
 * removes both listeners and drops the target.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishDeleteConfirmV2ActivityBinding<T extends DishDeleteConfirmV2Activity> implements Unbinder {
  protected T target;

  private View cancelView;

  private View confirmView;

  public DishDeleteConfirmV2ActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvDeleteConfirmMessage = finder.findRequiredViewAsType(source, R.id.tv_delete_confirm_message, "field 'tvDeleteConfirmMessage'", TextView.class);
    target.rgDeleteChannel = finder.findRequiredViewAsType(source, R.id.rg_delete_channel, "field 'rgDeleteChannel'", RadioGroup.class);
    // Bound as a plain View, so no type check is made for it.
    target.rlDeleteConfirmTop = finder.findRequiredView(source, R.id.rl_delete_confirm_top, "field 'rlDeleteConfirmTop'");
    View view;
    // No activity field refers to the cancel view. It is kept only in cancelView so unbind can
    // detach its listener.
    view = finder.findRequiredView(source, R.id.tv_delete_cancel, "method 'onClick'");
    cancelView = view;
    // Cancel and confirm share one onClick, so the activity tells them apart by the View argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDeleteConfirmMessage = null;
    target.rgDeleteChannel = null;
    target.rlDeleteConfirmTop = null;

    // cancelView and confirmView are non-null here, because the constructor either assigned them
    // or threw.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
