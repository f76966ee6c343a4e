/*
 * Extends the dish list fragment unbinder with one more binding, the select-all text of a
 * NoPrinterDishSelectFragment. The superclass constructor runs first with the same target, finder
 * and source.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.BaseDishListFragmentUnbinder;

public class NoPrinterDishSelectFragmentBinder<T extends NoPrinterDishSelectFragment> extends BaseDishListFragmentUnbinder<T> {
  public NoPrinterDishSelectFragmentBinder(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mCategoryDishSelectAllText = finder.findRequiredViewAsType(source, R.id.select_all_dish, "field 'mCategoryDishSelectAllText'", TextView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local before super.unbind() runs, so clearing the extra field does not depend on
    // this.target once the superclass has finished.
    T target = this.target;

    super.unbind();

    target.mCategoryDishSelectAllText = null;
  }
}
