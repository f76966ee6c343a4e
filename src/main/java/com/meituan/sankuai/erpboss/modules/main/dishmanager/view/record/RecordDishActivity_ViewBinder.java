/*
 * Binds a RecordDishActivity by passing the target, the view finder and the source to a new
 * RecordDishActivityUnbinder, and returns it.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view.record;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecordDishActivity_ViewBinder implements ViewBinder<RecordDishActivity> {
    @Override public Unbinder bind(Finder finder, RecordDishActivity target, Object source) {
        return new RecordDishActivityUnbinder<>(target, finder, source);
    }
}
