/*
 * Binds the combo editing screen's RecyclerView and save TextView to the activity's fields, and
 * clears both plus the target on unbind.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class CreateOrEditComboActivityBinding<T extends CreateOrEditComboActivity> implements Unbinder {
  protected T target;

  public CreateOrEditComboActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The save view is bound only as a field, and no click listener is set on it here.
    target.mSaveView = finder.findRequiredViewAsType(source, R.id.save_button, "field 'mSaveView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, because the first unbind has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSaveView = null;

    this.target = null;
  }
}
