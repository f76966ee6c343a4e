/*
 * Binds the bottom-menu RecyclerView, a plain bottom-menu view and the parameter-list RecyclerView
 * into the dish-parameter target, and nulls the three fields on unbind.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishParamViewBinder2<T extends DishParamActivity> implements Unbinder {
    protected T target;

    public DishParamViewBinder2(T target, Finder finder, Object source) {
        this.target = target;

        target.rvBottomMenu = finder.findRequiredViewAsType(source, R.id.rv_bottom_menu, "field 'rvBottomMenu'", RecyclerView.class);
        // Only this lookup skips the class check, leaving cvBottomMenu a plain View.
        target.cvBottomMenu = finder.findRequiredView(source, R.id.cv_bottom_menu, "field 'cvBottomMenu'");
        target.rlDishParamList = finder.findRequiredViewAsType(source, R.id.rl_dish_param_list, "field 'rlDishParamList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // Throws when unbind runs a second time.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rvBottomMenu = null;
        target.cvBottomMenu = null;
        target.rlDishParamList = null;

        this.target = null;
    }
}
