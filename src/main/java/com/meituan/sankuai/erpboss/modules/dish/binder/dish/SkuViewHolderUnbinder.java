/*
 * Binds and releases the ten view fields of a DishSkuViewBinder.DishSkuViewHolder: the default
 * price and member-price inputs, the add-SKU row, the weigh-dish switch with its spec row, and the
 * multiple-SKU container, edit row and list. The constructor resolves every field by resource id
 * through Butter Knife's Finder, and unbind nulls them all and then its own target.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

public class SkuViewHolderUnbinder<T extends DishSkuViewBinder.DishSkuViewHolder> implements Unbinder {
  protected T target;

  /**
   * Lookups run in declaration order when the unbinder is created, so the target's fields are
   * filled before the constructor returns. Fields that need a specific widget type use the typed
   * lookup, and plain containers use the untyped one.
   */
  public SkuViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.llDefaultSkuContainer = finder.findRequiredView(source, R.id.ll_default_sku_container, "field 'llDefaultSkuContainer'");
    target.evSkuPrice = finder.findRequiredViewAsType(source, R.id.ev_sku_price, "field 'evSkuPrice'", InputCheckEditText.class);
    target.evSkuVipPrice = finder.findRequiredViewAsType(source, R.id.ev_sku_vip_price, "field 'evSkuVipPrice'", InputCheckEditText.class);
    target.rlSkuAddContainer = finder.findRequiredView(source, R.id.rl_sku_add_container, "field 'rlSkuAddContainer'");
    target.tbIsWeighDish = finder.findRequiredViewAsType(source, R.id.tb_is_weigh_dish, "field 'tbIsWeighDish'", SwitchButton.class);
    target.rlWeighSkuSpecContainer = finder.findRequiredView(source, R.id.rl_weigh_sku_spec_container, "field 'rlWeighSkuSpecContainer'");
    target.tvWeighSkuSpecSelected = finder.findRequiredViewAsType(source, R.id.tv_weigh_sku_spec_selected, "field 'tvWeighSkuSpecSelected'", TextView.class);
    target.llMultipleSkuContainer = finder.findRequiredView(source, R.id.ll_multiple_sku_container, "field 'llMultipleSkuContainer'");
    target.rlEditMultipleSku = finder.findRequiredView(source, R.id.rl_edit_multiple_sku, "field 'rlEditMultipleSku'");
    target.rvMultipleSku = finder.findRequiredViewAsType(source, R.id.rv_multiple_sku, "field 'rvMultipleSku'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind once target has been cleared, throwing instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llDefaultSkuContainer = null;
    target.evSkuPrice = null;
    target.evSkuVipPrice = null;
    target.rlSkuAddContainer = null;
    target.tbIsWeighDish = null;
    target.rlWeighSkuSpecContainer = null;
    target.tvWeighSkuSpecSelected = null;
    target.llMultipleSkuContainer = null;
    target.rlEditMultipleSku = null;
    target.rvMultipleSku = null;

    // Dropping the target last releases the holder and arms the check above for any later call.
    this.target = null;
  }
}
