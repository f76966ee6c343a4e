/*
 * Binds the tea dish SKU holder's views (two containers, an edit row, two InputCheckEditText price
 * inputs and a RecyclerView) and clears all six in unbind.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

public class TeaDishSkuViewHolderBinding<T extends TeaDishSkuViewBinder.DishSkuViewHolder> implements Unbinder {
    protected T target;

    public TeaDishSkuViewHolderBinding(T target, Finder finder, Object source) {
        this.target = target;

        // The containers and the edit row are stored as plain views; the price fields must be
        // InputCheckEditText and rvMultipleSku a RecyclerView, or construction throws.
        target.llDefaultSkuContainer = finder.findRequiredView(source, R.id.ll_default_sku_container, "field 'llDefaultSkuContainer'");
        target.evSkuPrice = finder.findRequiredViewAsType(source, R.id.ev_sku_price, "field 'evSkuPrice'", InputCheckEditText.class);
        target.evSkuVipPrice = finder.findRequiredViewAsType(source, R.id.ev_sku_vip_price, "field 'evSkuVipPrice'", InputCheckEditText.class);
        target.llMultipleSkuContainer = finder.findRequiredView(source, R.id.ll_multiple_sku_container, "field 'llMultipleSkuContainer'");
        target.rlEditMultipleSku = finder.findRequiredView(source, R.id.rl_edit_multiple_sku, "field 'rlEditMultipleSku'");
        // Only the RecyclerView reference is stored; this binding sets no adapter or layout
        // manager on it.
        target.rvMultipleSku = finder.findRequiredViewAsType(source, R.id.rv_multiple_sku, "field 'rvMultipleSku'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the first one cleared target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llDefaultSkuContainer = null;
        target.evSkuPrice = null;
        target.evSkuVipPrice = null;
        target.llMultipleSkuContainer = null;
        target.rlEditMultipleSku = null;
        target.rvMultipleSku = null;

        this.target = null;
    }
}
