/*
 * Binds the meal-group picker's list RecyclerView and its add TextView to the activity's fields,
 * and releases both on unbind.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class MealGroupSelectActivityBinding<T extends MealGroupSelectActivity> implements Unbinder {
  protected T target;

  public MealGroupSelectActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.combo_group_list, "field 'mRecyclerView'", RecyclerView.class);
    // This uses the same id as the clickable add view on the management screen, but here it is
    // bound only as a TextView field with no listener.
    target.mAddView = finder.findRequiredViewAsType(source, R.id.add_meal_group, "field 'mAddView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mAddView = null;

    this.target = null;
  }
}
