/*
 * Binds a PrinterManagerActivity by returning a new PrinterManagerActivityBinder, whose unbind()
 * releases the views and their listeners.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrinterManagerActivity_ViewBinder implements ViewBinder<PrinterManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, PrinterManagerActivity target, Object source) {
    return new PrinterManagerActivityBinder<>(target, finder, source);
  }
}
