/*
 * Butter Knife binder entry for PrinterSelectActivity: bind passes the target, finder and source
 * to PrinterSelectViewBinder and returns it.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrinterSelectActivity_ViewBinder implements ViewBinder<PrinterSelectActivity> {
    @Override
    public Unbinder bind(Finder finder, PrinterSelectActivity target, Object source) {
        return new PrinterSelectViewBinder<>(target, finder, source);
    }
}
