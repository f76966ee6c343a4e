/*
 * Binds the single FrameLayout container of an AssortLibsSortActivity, and unbind nulls it. A
 * second unbind throws because target is already null.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class AssortLibsSortBinder<T extends AssortLibsSortActivity> implements Unbinder {
    protected T target;

    public AssortLibsSortBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Required lookup: a layout without this ID fails here rather than later.
        target.flContainer = finder.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.flContainer = null;

        this.target = null;
    }
}
