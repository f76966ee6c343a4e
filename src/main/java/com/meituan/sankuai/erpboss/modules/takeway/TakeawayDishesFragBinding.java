/*
 * Wires the dish list fragment's views to its fields by resource id, and routes taps on the "all"
 * text and the done button to the fragment's handler methods. The constructor throws if any
 * required view is missing. The two clickable views are kept in fields so that unbind can detach
 * their listeners as well as null the fragment's references. unbind is single-use and throws once
 * the target has been cleared.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class TakeawayDishesFragBinding<T extends TakeawayDishesFrag> implements Unbinder {
  protected T target;

  private View tvAllView;

  private View doneButtonView;

  public TakeawayDishesFragBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll' and method 'onClickTvAll'");
    target.mTvAll = finder.castView(view, R.id.tv_all, "field 'mTvAll'", TextView.class);
    tvAllView = view;
    // The debouncing listener drops a repeated tap that comes in quick succession before
    // forwarding to the fragment.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTvAll();
      }
    });
    target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.btn_done, "field 'mBtnDone' and method 'onClickDone'");
    target.mBtnDone = finder.castView(view, R.id.btn_done, "field 'mBtnDone'", Button.class);
    doneButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone();
      }
    });
    target.mTvNothing = finder.findRequiredViewAsType(source, R.id.tv_nothing, "field 'mTvNothing'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvAll = null;
    target.mList = null;
    target.mBtnDone = null;
    target.mTvNothing = null;

    // Removing the listener frees the anonymous listener's hold on the fragment.
    tvAllView.setOnClickListener(null);
    tvAllView = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;

		this.target = null;
  }
}
