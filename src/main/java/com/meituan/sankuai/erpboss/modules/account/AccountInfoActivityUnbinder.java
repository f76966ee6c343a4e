/*
 * Connects AccountInfoActivity to its layout: it looks up each required view by id through the
 * Finder and stores it in the activity's fields. It also attaches click listeners that call the
 * matching activity methods. Every view that gets a listener is also kept in a private field so
 * unbind can detach the listener later. unbind clears the activity fields, the listeners and its
 * own references, and can run only once.
 */
package com.meituan.sankuai.erpboss.modules.account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class AccountInfoActivityUnbinder<T extends AccountInfoActivity> implements Unbinder {
  /**
   * Non-null while bound; unbind uses null to detect a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View passwordLine;

  private View phoneLine;

  private View logoutView;

  private View switchStateView;

  private View safeCenterLine;

  public AccountInfoActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so
    // every view here must exist.
    view = finder.findRequiredView(source, R.id.password_line, "field 'mPassword' and method 'modifyPassword'");
    target.mPassword = view;
    passwordLine = view;
    // ButterKnife's debouncing listener ignores a click that arrives right after another, so a
    // quick double tap runs modifyPassword once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_line, "field 'mPhone' and method 'modifyPhoneNum'");
    target.mPhone = view;
    phoneLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyPhoneNum();
      }
    });
    view = finder.findRequiredView(source, R.id.logout_btn, "field 'mLogoutBtn' and method 'logout'");
    // castView checks that the found view really is a Button before it is assigned to mLogoutBtn.
    target.mLogoutBtn = finder.castView(view, R.id.logout_btn, "field 'mLogoutBtn'", Button.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    target.mMerchantNum = finder.findRequiredViewAsType(source, R.id.account_setting_merchant_num, "field 'mMerchantNum'", TextView.class);
    target.mAccount = finder.findRequiredViewAsType(source, R.id.account_setting_account, "field 'mAccount'", TextView.class);
    view = finder.findRequiredView(source, R.id.switch_state, "field 'eysOpen' and method 'onClick'");
    target.eysOpen = finder.castView(view, R.id.switch_state, "field 'eysOpen'", ImageView.class);
    switchStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through because the activity's onClick switches on its id.
        target.onClick(v);
      }
    });
    // The safe center row has a click handler but no field in the activity, so only the listener
    // reference is kept.
    view = finder.findRequiredView(source, R.id.safe_center_line, "method 'jump2SafeCenter'");
    safeCenterLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jump2SafeCenter();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently touching cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPassword = null;
    target.mPhone = null;
    target.mLogoutBtn = null;
    target.mMerchantNum = null;
    target.mAccount = null;
    target.eysOpen = null;

    // Listeners are removed before references are dropped so the views no longer call into the
    // activity.
    passwordLine.setOnClickListener(null);
    passwordLine = null;
    phoneLine.setOnClickListener(null);
    phoneLine = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    switchStateView.setOnClickListener(null);
    switchStateView = null;
    safeCenterLine.setOnClickListener(null);
    safeCenterLine = null;

    this.target = null;
  }
}
