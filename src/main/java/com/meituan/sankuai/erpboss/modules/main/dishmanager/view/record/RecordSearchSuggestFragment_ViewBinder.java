/*
 * Binds a RecordSearchSuggestFragment by creating a RecordSearchSuggestFragmentUnbinder, which
 * fills rvSuggestList at once; the returned Unbinder later clears that field.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view.record;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecordSearchSuggestFragment_ViewBinder implements ViewBinder<RecordSearchSuggestFragment> {
    public RecordSearchSuggestFragment_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, RecordSearchSuggestFragment target, Object source) {
        return new RecordSearchSuggestFragmentUnbinder<>(target, finder, source);
    }
}
