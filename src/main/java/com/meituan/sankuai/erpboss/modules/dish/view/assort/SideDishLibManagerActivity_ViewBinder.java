/*
 * Butter Knife ViewBinder for SideDishLibManagerActivity, which builds the binding object that
 * fills its @BindView fields.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SideDishLibManagerActivity_ViewBinder implements ViewBinder<SideDishLibManagerActivity> {
    @Override
    public Unbinder bind(Finder finder, SideDishLibManagerActivity target, Object source) {
        return new SideDishLibManagerActivityBinding<SideDishLibManagerActivity>(target, finder, source);
    }
}
