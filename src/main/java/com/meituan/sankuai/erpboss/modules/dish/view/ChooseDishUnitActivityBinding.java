/*
 * Puts a TextView and a RecyclerView from the source into the target activity's fields. Unbind
 * releases both of them and then the target.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class ChooseDishUnitActivityBinding<T extends ChooseDishUnitActivity> implements Unbinder {
  protected T target;

  public ChooseDishUnitActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The field is typed as TextView, so any TextView or subclass at this id passes the typed
    // lookup.
    target.mEdit = finder.findRequiredViewAsType(source, R.id.choose_dish_unit_edit, "field 'mEdit'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.choose_dish_unit_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, because the first unbind has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdit = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
