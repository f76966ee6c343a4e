/*
 * Connects the logout row of a SafeCenterActivity to its handleAccountLogout method and later
 * disconnects it. The constructor does the wiring at once, and unbind may be called exactly once
 * afterwards.
 */
package com.meituan.sankuai.erpboss.modules.setting.safecenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class SafeCenterActivityUnbinder<T extends SafeCenterActivity> implements Unbinder {
  protected T target;
  private View accountLogoutView;

  public SafeCenterActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    // The row must exist in the layout; the last argument describes this binding in the error that
    // a missing view produces.
    View view = finder.findRequiredView(source, R.id.account_logout_rl, "method 'handleAccountLogout'");
    this.accountLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleAccountLogout();
      }
    });

  }

  @Override
  public void unbind() {
    if(this.target == null){
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // The view is kept only so its listener can be cleared here, and nulling target makes a
      // second unbind throw.
      this.accountLogoutView.setOnClickListener(null);
      this.accountLogoutView = null;
      this.target = null;
    }
  }
}
