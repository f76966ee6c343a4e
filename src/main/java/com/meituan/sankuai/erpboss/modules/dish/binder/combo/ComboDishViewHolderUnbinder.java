/*
 * Fills the view fields of a ComboDishViewHolder from a row layout and later clears them. The
 * constructor resolves each field by id through the Finder. unbind nulls those same fields and the
 * stored holder, so a second unbind on the same instance throws.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.combo;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class ComboDishViewHolderUnbinder<T extends ComboDishViewBinder.ComboDishViewHolder> implements Unbinder
{
  /**
   * Holder being bound. It is null after unbind, which is the state the guard in unbind checks.
   */
  protected T target;

  public ComboDishViewHolderUnbinder(T target, Finder finder, Object source)
  {
    this.target = target;
    // Each typed lookup throws, naming the quoted field, when the id is absent or the view is not
    // of the requested class.
    target.helpIcon = finder.findRequiredViewAsType(source, R.id.combo_dish_help, "field 'helpIcon'", ImageView.class);
    target.mComboDishSkuTips = finder.findRequiredViewAsType(source, R.id.combo_dish_sku_tips, "field 'mComboDishSkuTips'", TextView.class);
    target.comboDishSkuList = finder.findRequiredViewAsType(source, R.id.combo_dish_sku_list, "field 'comboDishSkuList'", RecyclerView.class);
    target.addDishTips = finder.findRequiredViewAsType(source, R.id.add_dish_tips, "field 'addDishTips'", TextView.class);
    target.updateDishSortTips = finder.findRequiredViewAsType(source, R.id.update_dish_sort_tips, "field 'updateDishSortTips'", TextView.class);
    // findRequiredView does no cast, so this field only needs to be a View.
    target.dish_sku_list_area = finder.findRequiredView(source, R.id.dish_sku_list_area, "field 'dish_sku_list_area'");
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.helpIcon = null;
    target.mComboDishSkuTips = null;
    target.comboDishSkuList = null;
    target.addDishTips = null;
    target.updateDishSortTips = null;
    target.dish_sku_list_area = null;
    this.target = null;
  }
}
