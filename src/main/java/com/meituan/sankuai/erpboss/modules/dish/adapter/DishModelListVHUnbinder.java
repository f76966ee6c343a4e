/*
 * Fills the six view fields of a WaiMaiSkusAdapter.DishModelListVH from the source when
 * constructed, and clears them in unbind. Each lookup goes through ButterKnife's Finder, which
 * throws if the id is missing or, for a typed lookup, if the view has another type. The quoted
 * field name serves as the description in that exception.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

public class DishModelListVHUnbinder<T extends WaiMaiSkusAdapter.DishModelListVH> implements Unbinder {
  protected T target;

  public DishModelListVHUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tvModelName = finder.findRequiredViewAsType(source, R.id.tv_model_name, "field 'tvModelName'", TextView.class);
    target.cbIsCheck = finder.findRequiredViewAsType(source, R.id.cb_is_check, "field 'cbIsCheck'", CheckBox.class);
    target.etModelPrice = finder.findRequiredViewAsType(source, R.id.et_model_price, "field 'etModelPrice'", InputCheckEditText.class);
    target.etModelPackerPrice = finder.findRequiredViewAsType(source, R.id.et_model_packer_price, "field 'etModelPackerPrice'", InputCheckEditText.class);
    target.etModelPackerCount = finder.findRequiredViewAsType(source, R.id.et_model_packer_count, "field 'etModelPackerCount'", InputCheckEditText.class);
    // llModelBottom is looked up as a plain View, so it gets no type check.
    target.llModelBottom = finder.findRequiredView(source, R.id.ll_model_bottom, "field 'llModelBottom'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the end of the first sets target to null.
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
