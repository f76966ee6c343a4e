/*
 * Binds and releases the five view fields of a ComboGroupViewHolder. The constructor looks each
 * one up by id in source through the Finder, failing on a missing or mistyped view. unbind nulls
 * them and the stored holder, so unbind may be called only once.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.combo;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class ComboGroupViewHolderUnbinder<T extends ComboGroupViewBinder.ComboGroupViewHolder> implements Unbinder
{
  protected T target;

  public ComboGroupViewHolderUnbinder(T target, Finder finder, Object source)
  {
    this.target = target;
    target.mComboGroupSkuTips = finder.findRequiredViewAsType(source, R.id.mCombo_group_sku_tips, "field 'mComboGroupSkuTips'", TextView.class);
    target.comboGroupSkuList = finder.findRequiredViewAsType(source, R.id.combo_group_sku_list, "field 'comboGroupSkuList'", RecyclerView.class);
    target.addComboTips = finder.findRequiredViewAsType(source, R.id.add_combo_tips, "field 'addComboTips'", TextView.class);
    target.updateComboSortTips = finder.findRequiredViewAsType(source, R.id.update_combo_sort_tips, "field 'updateComboSortTips'", TextView.class);
    target.comboGroupListArea = finder.findRequiredView(source, R.id.combo_group_list_area, "field 'comboGroupListArea'");
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    // Guards against a second unbind, since target is set to null at the end of the first.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.mComboGroupSkuTips = null;
    target.comboGroupSkuList = null;
    target.addComboTips = null;
    target.updateComboSortTips = null;
    target.comboGroupListArea = null;
    this.target = null;
  }
}
