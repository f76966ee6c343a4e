/*
 * Binds a CountChangeViewNew's reduce and increase buttons as ImageViews, plus its count text.
 * Both buttons forward clicks to the target's onClick through debouncing listeners. unbind nulls
 * the target's fields, detaches both listeners, and throws if it is called a second time.
 */
package com.meituan.sankuai.erpboss.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class CountChangeViewNewBinder<T extends CountChangeViewNew> implements Unbinder {
  protected T target;

  private View viewCountReduce;

  private View viewCountIncrease;

  public CountChangeViewNewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view = finder.findRequiredView(source, R.id.iv_count_reduce, "field 'ivtReduce' and method 'onClick'");
    // The found view is cast to ImageView for the target field. The untyped view is kept as well,
    // so its listener can be removed on unbind.
    target.ivtReduce = finder.castView(view, R.id.iv_count_reduce, "field 'ivtReduce'", ImageView.class);
    viewCountReduce = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_count_increase, "field 'ivIncrease' and method 'onClick'");
    // The same pattern applies to the increase button: a checked cast for the field, and the raw
    // view kept for unbinding.
    target.ivIncrease = finder.castView(view, R.id.iv_count_increase, "field 'ivIncrease'", ImageView.class);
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
    // A null target means the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivtReduce = null;
    target.ivIncrease = null;
    target.tvChangeCount = null;

    // Listeners are detached through the stored views, because the target's fields were nulled
    // just above.
    viewCountReduce.setOnClickListener(null);
    viewCountReduce = null;
    viewCountIncrease.setOnClickListener(null);
    viewCountIncrease = null;

    this.target = null;
  }
}
