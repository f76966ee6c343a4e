/*
 * ButterKnife ViewBinder entry for PrinterNormalViewHolder. bind passes the holder, finder and
 * source to PrinterNormalViewHolderUnbinder, whose constructor fills the view fields and whose
 * unbind clears them.
 */
package com.meituan.sankuai.erpboss.modules.printer.binder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrinterNormalViewBinder$PrinterNormalViewHolder_ViewBinder
        implements ViewBinder<PrinterNormalViewBinder.PrinterNormalViewHolder> {
    @Override
    public Unbinder bind(Finder finder, PrinterNormalViewBinder.PrinterNormalViewHolder target, Object source) {
        return new PrinterNormalViewHolderUnbinder<>(target, finder, source);
    }
}
