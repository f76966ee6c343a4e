/*
 * Links WorkbenchFragment to ButterKnife's ViewBinder, so each bind() returns a new
 * WorkbenchFragmentBinding that binds the fragment's views.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkbenchFragment_ViewBinder implements ViewBinder<WorkbenchFragment> {

    @Override
    public Unbinder bind(Finder finder, WorkbenchFragment target, Object source) {
        return new WorkbenchFragmentBinding<>(target, finder, source);
    }

}
