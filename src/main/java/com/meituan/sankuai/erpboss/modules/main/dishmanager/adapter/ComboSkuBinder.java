/*
 * Binds the combo SKU row's views (delete button, name, original price, editable combo price and
 * count picker) onto a ComboSkuListVH, ButterKnife style. Construct once to bind, then call unbind
 * once to release the references.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.CountChangeView;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

/**
 * Source     :  com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.ComboSkuListAdapter.ComboSkuListVH
 */
public class ComboSkuBinder<T extends ComboSkuListAdapter.ComboSkuListVH> implements Unbinder {
    protected T target;

    /**
     * All five views are required, and a missing id throws during construction.
     */
    public ComboSkuBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.ivDeleteSkuBt = finder.findRequiredView(source, R.id.iv_delete_sku_bt, "field 'ivDeleteSkuBt'");
        target.tvSpuName = finder.findRequiredViewAsType(source, R.id.tv_spu_name, "field 'tvSpuName'", TextView.class);
        target.tvSkuOriginPrice = finder.findRequiredViewAsType(source, R.id.tv_sku_origin_price, "field 'tvSkuOriginPrice'", TextView.class);
        // The price field is a custom input-checking EditText, so the layout must use that class
        // for this id.
        target.etComboPrice = finder.findRequiredViewAsType(source, R.id.et_combo_price, "field 'etComboPrice'", InputCheckEditText.class);
        // The count picker must be a CountChangeView in the layout.
        target.dishSelectCount = finder.findRequiredViewAsType(source, R.id.cc_dish_select_count, "field 'dishSelectCount'", CountChangeView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivDeleteSkuBt = null;
        target.tvSpuName = null;
        target.tvSkuOriginPrice = null;
        target.etComboPrice = null;
        target.dishSelectCount = null;

        // Dropping the target ends this binder's use.
        this.target = null;
    }
}
