/*
 * Binds the edit-confirmation screen's status RecyclerView to the activity and hooks two
 * click-only views, confirm and cancel, to the activity's onClick. Unbind clears the list field,
 * detaches both listeners and releases the target.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishEditConfirmActivityBinding<T extends DishEditConfirmActivity> implements Unbinder {
  protected T target;

  private View confirmView;

  private View cancelView;

  public DishEditConfirmActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.rvStatusList = finder.findRequiredViewAsType(source, R.id.rv_status_list, "field 'rvStatusList'", RecyclerView.class);
    View view;
    // The confirm view has no activity field. Only confirmView keeps it, for removing the listener
    // later.
    view = finder.findRequiredView(source, R.id.tv_edit_confirm, "method 'onClick'");
    confirmView = view;
    // Confirm and cancel share one onClick, so the activity tells them apart by the View passed
    // in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_edit_cancel, "method 'onClick'");
    cancelView = view;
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

    target.rvStatusList = null;

    // Both views were set in the constructor, which throws if either is missing, so these calls
    // cannot hit null.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
