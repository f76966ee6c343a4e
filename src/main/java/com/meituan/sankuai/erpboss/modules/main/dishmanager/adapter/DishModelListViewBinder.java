/*
 * Butterknife-style binder that, when constructed, looks up six views of a model row by id through
 * the Finder and writes them into the holder's fields. On unbind it clears those fields and its
 * own target. Butterknife's findRequiredView lookups throw when an id is missing, so the row
 * layout must contain every id listed here.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

public class DishModelListViewBinder<T extends DishModelListAdapter.DishModelListVH> implements Unbinder {
    protected T target;

    public DishModelListViewBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tvModelName = finder.findRequiredViewAsType(source, R.id.tv_model_name, "field 'tvModelName'", TextView.class);
        target.cbIsCheck = finder.findRequiredViewAsType(source, R.id.cb_is_check, "field 'cbIsCheck'", CheckBox.class);
        target.etModelPrice = finder.findRequiredViewAsType(source, R.id.et_model_price, "field 'etModelPrice'", InputCheckEditText.class);
        target.etModelPackerPrice = finder.findRequiredViewAsType(source, R.id.et_model_packer_price, "field 'etModelPackerPrice'", InputCheckEditText.class);
        target.etModelPackerCount = finder.findRequiredViewAsType(source, R.id.et_model_packer_count, "field 'etModelPackerCount'", InputCheckEditText.class);
        // Looked up without a type argument, unlike the five views above.
        target.llModelBottom = finder.findRequiredView(source, R.id.ll_model_bottom, "field 'llModelBottom'");
    }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvModelName = null;
    target.cbIsCheck = null;
    target.etModelPrice = null;
    target.etModelPackerPrice = null;
    target.etModelPackerCount = null;
    target.llModelBottom = null;
    this.target = null;
  }
}
