/*
 * Adds the select_all_dish TextView binding to what the dish list fragment unbinder already binds
 * for a PrinterDishSelectFragment, and clears it after the superclass unbind.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.BaseDishListFragmentUnbinder;

public class PrinterDishSelectFragmentBinder<T extends PrinterDishSelectFragment> extends BaseDishListFragmentUnbinder<T> {
  public PrinterDishSelectFragmentBinder(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mCategoryDishSelectAllText = finder.findRequiredViewAsType(source, R.id.select_all_dish, "field 'mCategoryDishSelectAllText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    // Superclass bindings are released first, and the extra field is then cleared through the
    // local captured above.
    super.unbind();

    target.mCategoryDishSelectAllText = null;
  }
}
