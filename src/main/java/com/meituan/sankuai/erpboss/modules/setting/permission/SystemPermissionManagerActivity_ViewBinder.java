/*
 * Binding entry point for SystemPermissionManagerActivity: bind does all the view lookups and
 * click wiring by constructing the unbinder, and the returned Unbinder is what undoes them.
 */
package com.meituan.sankuai.erpboss.modules.setting.permission;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * A {@link ViewBinder} for {@link SystemPermissionManagerActivity}.
 */
public final class SystemPermissionManagerActivity_ViewBinder implements ViewBinder<SystemPermissionManagerActivity> {
    @Override public Unbinder bind(Finder finder, SystemPermissionManagerActivity target, Object
            source) {
        return new SystemPermissionManagerActivity_Unbinder<>(target, finder, source);
    }
}
