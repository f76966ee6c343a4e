/*
 * Binds the add-dish-unit screen's edit text and its parent RelativeLayout to fields on the target
 * activity, and clears them on unbind. The constructor does both lookups at once. Unbind may run
 * only once, and after it the binding no longer holds the activity.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.support.v7.widget.AppCompatEditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class AddDishUnitActivityBinding<T extends AddDishUnitActivity> implements Unbinder {
  protected T target;

  public AddDishUnitActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mEdittext = finder.findRequiredViewAsType(source, R.id.add_dish_unit_edittext, "field 'mEdittext'", AppCompatEditText.class);
    target.mEdittextParent = finder.findRequiredViewAsType(source, R.id.add_dish_unit_edittext_parent, "field 'mEdittextParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdittext = null;
    target.mEdittextParent = null;

    this.target = null;
  }
}
