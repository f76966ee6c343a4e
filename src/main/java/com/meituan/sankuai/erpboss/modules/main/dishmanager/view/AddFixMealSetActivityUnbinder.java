/*
 * Binds the fixed-meal screen to its activity in the same way as the combo screen. The parent
 * binds first, then this class looks up thirteen views by id and assigns them to target fields,
 * including the price and pack-count texts and the dish list. Three clickable views route to the
 * target's single onClick. unbind lets the parent clear first, nulls the thirteen fields, and then
 * detaches the three listeners through private copies, so it must follow construction and run only
 * once.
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

public class AddFixMealSetActivityUnbinder<T extends AddFixMealSetActivity> extends AddDishActivityUnbinder<T> {
  /**
   * These hold the same view objects that got listeners, including rl_dish_category, which has no
   * target field. unbind needs them because the target fields are already null by the time the
   * listeners are removed.
   */
  private View addSpuButtonView;

  private View dishBottomDeleteView;

  private View dishCategoryView;

  public AddFixMealSetActivityUnbinder(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    target.tvDishName = finder.findRequiredViewAsType(source, R.id.tv_dish_name, "field 'tvDishName'", TextView.class);
    target.tvDishCategory = finder.findRequiredViewAsType(source, R.id.tv_dish_category, "field 'tvDishCategory'", TextView.class);
    target.evDishName = finder.findRequiredViewAsType(source, R.id.ev_dish_name, "field 'evDishName'", EditText.class);
    target.evDishCategory = finder.findRequiredViewAsType(source, R.id.ev_dish_category, "field 'evDishCategory'", TextView.class);
    target.dishSetBottomContainer = finder.findRequiredViewAsType(source, R.id.dsc_dish_set_bottom_container, "field 'dishSetBottomContainer'", DishSetBottomContainer.class);
    view = finder.findRequiredView(source, R.id.tv_add_spu_button, "field 'tvAddSpuButton' and method 'onClick'");
    // castView checks that the view already found is a TextView before storing it in the field,
    // and throws a cast error naming that field if it isn't. The listener is then set on the same
    // uncast reference.
    target.tvAddSpuButton = finder.castView(view, R.id.tv_add_spu_button, "field 'tvAddSpuButton'", TextView.class);
    addSpuButtonView = view;
    // Clicks are debounced and forwarded to target.onClick with the clicked view, which is this
    // button here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llComboNoGroup = finder.findRequiredView(source, R.id.ll_combo_no_group, "field 'llComboNoGroup'");
    target.llComboSpuContainer = finder.findRequiredView(source, R.id.ll_combo_spu_container, "field 'llComboSpuContainer'");
    target.tvComboDishTotalPrice = finder.findRequiredViewAsType(source, R.id.tv_combo_dish_total_price, "field 'tvComboDishTotalPrice'", TextView.class);
    target.tvComboTotalPrice = finder.findRequiredViewAsType(source, R.id.tv_combo_total_price, "field 'tvComboTotalPrice'", TextView.class);
    target.tvComboPackCount = finder.findRequiredViewAsType(source, R.id.tv_combo_pack_count, "field 'tvComboPackCount'", TextView.class);
    target.rvComboDishList = finder.findRequiredViewAsType(source, R.id.rv_combo_dish_list, "field 'rvComboDishList'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.tv_dish_bottom_delete, "field 'tvDishBottomDelete' and method 'onClick'");
    target.tvDishBottomDelete = view;
    dishBottomDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is bound only to receive clicks, so it is not written to any target field.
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
    // The target is read into a local before super.unbind() runs, so the lines below use the
    // reference held at that point.
    T target = this.target;

    super.unbind();
    target.tvDishName = null;
    target.tvDishCategory = null;
    target.evDishName = null;
    target.evDishCategory = null;
    target.dishSetBottomContainer = null;
    target.tvAddSpuButton = null;
    target.llComboNoGroup = null;
    target.llComboSpuContainer = null;
    target.tvComboDishTotalPrice = null;
    target.tvComboTotalPrice = null;
    target.tvComboPackCount = null;
    target.rvComboDishList = null;
    target.tvDishBottomDelete = null;

    // The listeners are removed through the private copies, since the target fields were nulled
    // just above. A second unbind would reach these lines with null references.
    addSpuButtonView.setOnClickListener(null);
    addSpuButtonView = null;
    dishBottomDeleteView.setOnClickListener(null);
    dishBottomDeleteView = null;
    dishCategoryView.setOnClickListener(null);
    dishCategoryView = null;
  }
}
