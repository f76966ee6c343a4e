/*
 * Binds the four edit fields of a SingModelView, along with a delete view and a scan view, and
 * clears them again on unbind. Clicks on the delete and scan views both go through debouncing
 * listeners to the target's single onClick, which has to tell them apart by view id. unbind may
 * run only once; a second call throws IllegalStateException.
 */
package com.meituan.sankuai.erpboss.widget;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class SingModelViewBinder<T extends SingModelView> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept here so unbind can detach its listener.
   */
  private View viewSingModelDel;

  private View viewSingModelScan;

  public SingModelViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.evSingModelName = finder.findRequiredViewAsType(source, R.id.ev_sing_model_name, "field 'evSingModelName'", EditText.class);
    target.evSingModelPrice = finder.findRequiredViewAsType(source, R.id.ev_sing_model_price, "field 'evSingModelPrice'", EditText.class);
    target.evSingModelVipPrice = finder.findRequiredViewAsType(source, R.id.ev_sing_model_vip_price, "field 'evSingModelVipPrice'", EditText.class);
    target.evSingModelNo = finder.findRequiredViewAsType(source, R.id.ev_sing_model_no, "field 'evSingModelNo'", EditText.class);
    // The delete view is bound both as a target field and as a click source.
    View view = finder.findRequiredView(source, R.id.iv_sing_model_del, "field 'tvSingModelDel' and method 'onClick'");
    target.tvSingModelDel = view;
    viewSingModelDel = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The scan view is bound only for its click and has no target field, so this reference is the
    // only way unbind can detach its listener.
    view = finder.findRequiredView(source, R.id.iv_sing_model_scan, "method 'onClick'");
    viewSingModelScan = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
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

    target.evSingModelName = null;
    target.evSingModelPrice = null;
    target.evSingModelVipPrice = null;
    target.evSingModelNo = null;
    target.tvSingModelDel = null;

    // Listeners are removed through the stored views, because the target's fields were just
    // nulled.
    viewSingModelDel.setOnClickListener(null);
    viewSingModelDel = null;
    viewSingModelScan.setOnClickListener(null);
    viewSingModelScan = null;

    // A null target marks this binder as used, which the check at the start of unbind relies on.
    this.target = null;
  }
}
