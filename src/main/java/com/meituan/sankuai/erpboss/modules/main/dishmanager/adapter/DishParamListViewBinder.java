/*
 * Butterknife-style binder that fills a parameter row holder with four views found by id through
 * the Finder: the delete control, the name input, the label list and the add-label control. On
 * unbind it clears them all.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

public class DishParamListViewBinder<T extends DishParamListAdapter.DishParamListHV> implements Unbinder {
    protected T target;

    public DishParamListViewBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tvDishParamDelete = finder.findRequiredView(source, R.id.tv_dish_param_delete, "field 'tvDishParamDelete'");
        target.etParamNameValue = finder.findRequiredViewAsType(source, R.id.et_param_name_value, "field 'etParamNameValue'", InputCheckEditText.class);
        // The view is found by R.id.rl_dish_param_label_list and must be a RecyclerView for the
        // typed lookup to succeed.
        target.rvDishParamLabelList = finder.findRequiredViewAsType(source, R.id.rl_dish_param_label_list, "field 'rvDishParamLabelList'", RecyclerView.class);
        target.rlDishParamLabelAdd = finder.findRequiredView(source, R.id.rl_dish_param_label_add, "field 'rlDishParamLabelAdd'");
    }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvDishParamDelete = null;
    target.etParamNameValue = null;
    target.rvDishParamLabelList = null;
    target.rlDishParamLabelAdd = null;
    this.target = null;
  }
}
