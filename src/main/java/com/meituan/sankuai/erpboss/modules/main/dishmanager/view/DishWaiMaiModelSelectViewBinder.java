/*
 * Binds the model-list RecyclerView of the target by id and nulls it on unbind, which must follow
 * the constructor and run once.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishWaiMaiModelSelectViewBinder<T extends DishWaiMaiModelSelectActivity> implements Unbinder {
    protected T target;

    public DishWaiMaiModelSelectViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Throws if rv_model_list is missing from source or is not a RecyclerView.
        target.rvModelList = finder.findRequiredViewAsType(source, R.id.rv_model_list, "field 'rvModelList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rvModelList = null;

        this.target = null;
    }
}
