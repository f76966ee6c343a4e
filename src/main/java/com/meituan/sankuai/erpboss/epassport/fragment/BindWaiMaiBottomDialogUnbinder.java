/*
 * Finds the dialog's close and bind-now views in the source through the Finder and gives each a
 * debouncing click listener that forwards to the target's handler. It keeps both views so that
 * unbind can detach the listeners and drop every reference. Bind happens in the constructor;
 * unbind may run only once.
 */
package com.meituan.sankuai.erpboss.epassport.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

/**
 * Binds the dialog's click listeners and clears them on unbind.
 */
public class BindWaiMaiBottomDialogUnbinder<T extends BindWaiMaiBottomDialog>
    implements Unbinder {
  protected T target;

  private View closeView;

  private View bindNowView;

  public BindWaiMaiBottomDialogUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView takes a description string naming the handler method, which is used in its
    // error message if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.img_close, "method 'onCloseClick'");
    this.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bind_now, "method 'onBindClick'");
    this.bindNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so a second call fails fast instead of dereferencing
    // the cleared views.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    // The listeners are removed before the fields are nulled, so the views no longer hold lambdas
    // that reference the dialog.
    this.closeView.setOnClickListener(null);
    this.closeView = null;
    this.bindNowView.setOnClickListener(null);
    this.bindNowView = null;
    this.target = null;
  }
}
