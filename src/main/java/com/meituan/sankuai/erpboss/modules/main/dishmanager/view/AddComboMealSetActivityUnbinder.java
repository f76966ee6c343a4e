/*
 * Looks up the combo-meal screen's views in the given source through the Finder and stores them on
 * the target activity, after the parent class has done its own binding. Three of these views are
 * hooked to the target's onClick. unbind reverses this: the parent clears first, then the ten
 * target fields are nulled and the three kept listeners are detached and dropped. unbind works
 * only once, because the kept views are null after the first call.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.DishSetBottomContainer;

public class AddComboMealSetActivityUnbinder<T extends AddComboMealSetActivity> extends AddDishActivityUnbinder<T> {
  /**
   * These private copies of the clicked views are kept apart from the target fields, so unbind can
   * still detach each listener after the matching field has been nulled.
   */
  private View addOriginComboView;

  private View dishBottomDeleteView;

  private View dishCategoryView;

  public AddComboMealSetActivityUnbinder(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // Each required lookup fails with an error naming the quoted field if the id is missing from
    // the layout. A layout that drops one of these views therefore breaks construction instead of
    // leaving a null field.
    target.tvDishName = finder.findRequiredViewAsType(source, R.id.tv_dish_name, "field 'tvDishName'", TextView.class);
    target.tvDishCategory = finder.findRequiredViewAsType(source, R.id.tv_dish_category, "field 'tvDishCategory'", TextView.class);
    target.evDishName = finder.findRequiredViewAsType(source, R.id.ev_dish_name, "field 'evDishName'", EditText.class);
    target.evDishCategory = finder.findRequiredViewAsType(source, R.id.ev_dish_category, "field 'evDishCategory'", TextView.class);
    target.dishSetBottomContainer = finder.findRequiredViewAsType(source, R.id.dsc_dish_set_bottom_container, "field 'dishSetBottomContainer'", DishSetBottomContainer.class);
    target.rvComboList = finder.findRequiredViewAsType(source, R.id.rv_combo_list, "field 'rvComboList'", RecyclerView.class);
    target.llComboNoGroup = finder.findRequiredView(source, R.id.ll_combo_no_group, "field 'llComboNoGroup'");
    target.llComboSpuContainer = finder.findRequiredView(source, R.id.ll_combo_spu_container, "field 'llComboSpuContainer'");
    view = finder.findRequiredView(source, R.id.tv_add_origin_combo, "field 'tvAddOriginCombo' and method 'onClick'");
    target.tvAddOriginCombo = view;
    addOriginComboView = view;
    // This listener ignores a click that comes too soon after an earlier one, then passes the view
    // to target.onClick. That one method serves all three views and must tell them apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_dish_bottom_delete, "field 'tvDishBottomDelete' and method 'onClick'");
    target.tvDishBottomDelete = view;
    dishBottomDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_dish_category has no field on the target, only a listener. dishCategoryView is the only
    // reference unbind has for detaching it.
    view = finder.findRequiredView(source, R.id.rl_dish_category, "method 'onClick'");
    dishCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();
    target.tvDishName = null;
    target.tvDishCategory = null;
    target.evDishName = null;
    target.evDishCategory = null;
    target.dishSetBottomContainer = null;
    target.rvComboList = null;
    target.llComboNoGroup = null;
    target.llComboSpuContainer = null;
    target.tvAddOriginCombo = null;
    target.tvDishBottomDelete = null;

    addOriginComboView.setOnClickListener(null);
    addOriginComboView = null;
    dishBottomDeleteView.setOnClickListener(null);
    dishBottomDeleteView = null;
    dishCategoryView.setOnClickListener(null);
    dishCategoryView = null;
  }
}
