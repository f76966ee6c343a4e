/*
 * Butter Knife's entry point for TabSettingFragmentNew: bind returns an unbinder built from the
 * target, the finder and the source view.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TabSettingFragmentNew_ViewBinder implements ViewBinder<TabSettingFragmentNew> {
    @Override
    public Unbinder bind(Finder finder, TabSettingFragmentNew target, Object source) {
        return new TabSettingFragmentNewUnbinder<>(target, finder, source);
    }
}
