/*
 * Binds the single-dish editing screen: a RecyclerView, two bottom TextViews that also forward
 * clicks to the activity's onClick, and their container View. The two clickable views are also
 * kept in private fields of the binding. Unbind nulls the activity's fields first, then detaches
 * the listeners through those private copies, then drops the target.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class CreateOrEditSingleDishActivityBinding<T extends CreateOrEditSingleDishActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.tvBottomAdd so the listener can still be removed after unbind has
   * nulled the activity's field.
   */
  private View bottomAddView;

  private View bottomSaveView;

  public CreateOrEditSingleDishActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.rvSingleDish = finder.findRequiredViewAsType(source, R.id.rv_single_dish, "field 'rvSingleDish'", RecyclerView.class);
    View view;
    // One findRequiredView call followed by castView gives both the raw View for the listener and
    // the typed field from a single lookup.
    view = finder.findRequiredView(source, R.id.tv_bottom_add, "field 'tvBottomAdd' and method 'onClick'");
    target.tvBottomAdd = finder.castView(view, R.id.tv_bottom_add, "field 'tvBottomAdd'", TextView.class);
    bottomAddView = view;
    // Both bottom views send clicks to the same target.onClick, so that method must tell them
    // apart by the View it receives, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bottom_save, "field 'tvBottomSave' and method 'onClick'");
    target.tvBottomSave = finder.castView(view, R.id.tv_bottom_save, "field 'tvBottomSave'", TextView.class);
    bottomSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llBottomButtonContainer = finder.findRequiredView(source, R.id.ll_bottom_button, "field 'llBottomButtonContainer'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSingleDish = null;
    target.tvBottomAdd = null;
    target.tvBottomSave = null;
    target.llBottomButtonContainer = null;

    // Each anonymous listener holds the activity, so removing them keeps a view that outlives the
    // binding from keeping the activity reachable.
    bottomAddView.setOnClickListener(null);
    bottomAddView = null;
    bottomSaveView.setOnClickListener(null);
    bottomSaveView = null;

    this.target = null;
  }
}
