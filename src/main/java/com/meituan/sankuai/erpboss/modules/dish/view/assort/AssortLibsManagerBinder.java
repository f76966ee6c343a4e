/*
 * Fills the classification list RecyclerView and the bottom bar of an AssortLibsManagerActivity
 * from source, and unbind nulls both fields. unbind is allowed only once.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class AssortLibsManagerBinder<T extends AssortLibsManagerActivity> implements Unbinder {
    protected T target;

    public AssortLibsManagerBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.rvClassifyLibs = finder.findRequiredViewAsType(source, R.id.rvClassifyLibs, "field 'rvClassifyLibs'", RecyclerView.class);
        // The bottom bar is requested as DishPropertyBottomBar, so the view at that ID must be
        // that class or a subclass.
        target.bottomBar = finder.findRequiredViewAsType(source, R.id.classificationBottomBar, "field 'bottomBar'", DishPropertyBottomBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rvClassifyLibs = null;
        target.bottomBar = null;

        this.target = null;
    }
}
