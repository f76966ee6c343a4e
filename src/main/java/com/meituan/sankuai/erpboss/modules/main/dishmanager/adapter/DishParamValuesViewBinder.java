/*
 * Butterknife-style binder that fills a parameter value holder's single InputCheckEditText from
 * the Finder, and clears it on unbind.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

public class DishParamValuesViewBinder<T extends DishParamValuesAdapter.DishParamValuesVh> implements Unbinder {
    protected T target;

    public DishParamValuesViewBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.etParamAddLabelValue = finder.findRequiredViewAsType(source, R.id.et_param_add_label_value, "field 'etParamAddLabelValue'", InputCheckEditText.class);
    }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.etParamAddLabelValue = null;
    this.target = null;
  }
}
