/*
 * Binds two required views from a source into a DishMappingActivity subclass and clears them again
 * on unbind. The constructor fills both fields, and unbind may run once afterwards.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.takeway.IndicatorView;

public class DishMappingActivityBinding<T extends DishMappingActivity> implements Unbinder {
    protected T target;

    public DishMappingActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mStepView = finder.findRequiredViewAsType(source, R.id.step_header, "field 'mStepView'", IndicatorView.class);
        target.mWaimaiLoginParent = finder.findRequiredViewAsType(source, R.id.dish_mapping_waimai_login, "field 'mWaimaiLoginParent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mStepView = null;
        target.mWaimaiLoginParent = null;

        this.target = null;
    }
}
