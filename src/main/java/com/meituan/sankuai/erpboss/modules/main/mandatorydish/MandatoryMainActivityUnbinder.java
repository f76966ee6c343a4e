/*
 * Looks up the sort list and the save button of a MandatoryMainActivity when constructed and
 * writes them into its fields. Both views are required. unbind sets both fields to null and drops
 * the target, so a second call throws IllegalStateException.
 */
package com.meituan.sankuai.erpboss.modules.main.mandatorydish;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class MandatoryMainActivityUnbinder<T extends MandatoryMainActivity> implements Unbinder {
  protected T target;

  public MandatoryMainActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rvSort = finder.findRequiredViewAsType(source, R.id.rvPayListSort, "field 'rvSort'", RecyclerView.class);
    target.btnSave = finder.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSort = null;
    target.btnSave = null;

    this.target = null;
  }
}
