/*
 * Assigns the register layout from a view source to the activity's field on construction. On
 * unbind it clears that field and the held target, so the activity no longer references the view.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class WaimaiNoLoginActivityUnbinder<T extends WaimaiNoLoginActivity> implements Unbinder {
  protected T target;

  public WaimaiNoLoginActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRegister = finder.findRequiredViewAsType(source, R.id.waimai_nologin_register, "field 'mRegister'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRegister = null;

    this.target = null;
  }
}
