/*
 * Binds the registration-success fragment's shop id, login name and password text views and its
 * login button, and forwards debounced button taps to onClickBtn. The constructor throws if any
 * view is missing. The button view is also held so unbind can remove its listener, which captures
 * the fragment, before clearing the fields. A second unbind throws IllegalStateException.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class TakeawayRegSuccessFragBinding<T extends TakeawayRegSuccessFrag> implements Unbinder {
  protected T target;

  private View loginButtonView;

  public TakeawayRegSuccessFragBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTvShopId = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvShopId'", TextView.class);
    target.mTvLoginName = finder.findRequiredViewAsType(source, R.id.tv_loginname, "field 'mTvLoginName'", TextView.class);
    target.mTvPass = finder.findRequiredViewAsType(source, R.id.tv_loginpass, "field 'mTvPass'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClickBtn'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvShopId = null;
    target.mTvLoginName = null;
    target.mTvPass = null;
    target.mBtnLogin = null;

    // Detaching here drops the anonymous listener, which captures target, from the view.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;

		this.target = null;
  }
}
