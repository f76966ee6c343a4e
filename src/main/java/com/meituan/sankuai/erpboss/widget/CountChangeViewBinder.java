/*
 * Binds a CountChangeView's reduce view, increase view and count text for ButterKnife. Clicks on
 * both buttons go to the view's onClick through debouncing listeners. unbind clears those fields
 * and listeners, and it may be called only once: a second call throws IllegalStateException.
 */
package com.meituan.sankuai.erpboss.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class CountChangeViewBinder<T extends CountChangeView> implements Unbinder {
  protected T target;

  /**
   * Kept separately from the target's field so unbind can still detach the click listener after
   * that field is nulled.
   */
  private View viewCountReduce;

  private View viewCountIncrease;

  public CountChangeViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredView fails when the id is missing. The description string names the field and
    // method in that error.
    View view = finder.findRequiredView(source, R.id.iv_count_reduce, "field 'ivtReduce' and method 'onClick'");
    target.ivtReduce = view;
    viewCountReduce = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_count_increase, "field 'ivIncrease' and method 'onClick'");
    target.ivIncrease = view;
    viewCountIncrease = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvChangeCount = finder.findRequiredViewAsType(source, R.id.tv_change_count, "field 'tvChangeCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a repeated call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivtReduce = null;
    target.ivIncrease = null;
    target.tvChangeCount = null;

    viewCountReduce.setOnClickListener(null);
    viewCountReduce = null;
    viewCountIncrease.setOnClickListener(null);
    viewCountIncrease = null;

    this.target = null;
  }
}
