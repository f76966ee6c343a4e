/*
 * Attaches the view with id searchView to the search activity's mDishSearchViewV2 field, failing
 * if the layout lacks it or it is not a DishSearchToolBarView, and clears that field on unbind.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.view.DishSearchToolBarView;

public class DishHomeSearchActivityBinding<T extends DishHomeSearchActivity>
        implements Unbinder {
    protected T target;

    public DishHomeSearchActivityBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mDishSearchViewV2 = finder
                .findRequiredViewAsType(source, R.id.searchView, "field 'mDishSearchViewV2'",
                        DishSearchToolBarView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is dropped after the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mDishSearchViewV2 = null;
        this.target = null;
    }
}
