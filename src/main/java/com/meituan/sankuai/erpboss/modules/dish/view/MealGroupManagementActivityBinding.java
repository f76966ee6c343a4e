/*
 * Binds the meal-group management screen: a RecyclerView and two RelativeLayouts go into activity
 * fields. A separate view at add_meal_group only forwards clicks to onAddMealGroup. The binding
 * keeps that view itself so unbind can remove its listener after clearing the fields and before
 * dropping the target.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class MealGroupManagementActivityBinding<T extends MealGroupManagementActivity> implements Unbinder {
  protected T target;

  private View addMealGroupView;

  public MealGroupManagementActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.rlBossGroupManagementParent = finder.findRequiredViewAsType(source, R.id.rl_boss_group_management_parent, "field 'rlBossGroupManagementParent'", RelativeLayout.class);
    target.rlBossGroupManagementContainer = finder.findRequiredViewAsType(source, R.id.rl_boss_group_management_container, "field 'rlBossGroupManagementContainer'", RelativeLayout.class);
    View view;
    // The add_meal_group view is only a click hook here, and no activity field refers to it.
    view = finder.findRequiredView(source, R.id.add_meal_group, "method 'onAddMealGroup'");
    addMealGroupView = view;
    // Clicks go to onAddMealGroup rather than a shared onClick, so this handler has only the one
    // view to deal with.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddMealGroup(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.rlBossGroupManagementParent = null;
    target.rlBossGroupManagementContainer = null;

    // addMealGroupView is non-null here because the constructor throws if the view is missing, and
    // the target check above stops a second pass.
    addMealGroupView.setOnClickListener(null);
    addMealGroupView = null;

    this.target = null;
  }
}
