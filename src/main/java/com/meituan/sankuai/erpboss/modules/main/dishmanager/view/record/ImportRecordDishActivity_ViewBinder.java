/*
 * Binds an ImportRecordDishActivity by passing the target, the view finder and the source to a new
 * ImportRecordDishUnbinder, and returns it.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view.record;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImportRecordDishActivity_ViewBinder implements ViewBinder<ImportRecordDishActivity> {
    @Override public Unbinder bind(Finder finder, ImportRecordDishActivity target, Object source) {
        return new ImportRecordDishUnbinder<>(target, finder, source);
    }
}
