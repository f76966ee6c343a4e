/*
 * Binds a RecordDishFragment by building a RecordDishFragmentUnbinder, which does the view lookup
 * in its constructor and is returned for later unbinding.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view.record;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecordDishFragment_ViewBinder implements ViewBinder<RecordDishFragment> {
    public RecordDishFragment_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, RecordDishFragment target, Object source) {
        return new RecordDishFragmentUnbinder<>(target, finder, source);
    }
}
