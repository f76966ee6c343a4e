/*
 * Fills and clears the view fields of a SinglePickerDialog. Construction looks up each view by id
 * in the source and assigns it. unbind nulls every field once, and a second call throws.
 */
package com.meituan.sankuai.erpboss.modules.account.view;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.SinglePickerView;

public class SinglePickerDialogUnbinder<T extends SinglePickerDialog> implements Unbinder {
  protected T target;

  public SinglePickerDialogUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup fails with an exception naming the field if the id is missing or has the
    // wrong type.
    target.mSinglePickerView = finder.findRequiredViewAsType(source, R.id.spv_start_province, "field 'mSinglePickerView'", SinglePickerView.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolBarLeft = finder.findRequiredViewAsType(source, R.id.toolbar_left, "field 'mToolBarLeft'", TextView.class);
    target.mToolBarRight = finder.findRequiredViewAsType(source, R.id.toolbar_right, "field 'mToolBarRight'", TextView.class);
    target.mToolBarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolBarTitle'", TextView.class);
    target.mDivider = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSinglePickerView = null;
    target.mToolbar = null;
    target.mToolBarLeft = null;
    target.mToolBarRight = null;
    target.mToolBarTitle = null;
    target.mDivider = null;

    // Dropping the target marks the bindings cleared and lets unbind detect a repeat call.
    this.target = null;
  }
}
