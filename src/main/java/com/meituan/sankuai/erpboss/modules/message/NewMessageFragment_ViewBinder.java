/*
 * Creates the unbinder that binds a NewMessageFragment's views from the given source, and returns
 * it so the caller can release them later.
 */
package com.meituan.sankuai.erpboss.modules.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewMessageFragment_ViewBinder implements ViewBinder<NewMessageFragment> {
    @Override
    public Unbinder bind(Finder finder, NewMessageFragment target, Object source) {
        return new NewMessageFragmentUnbinder<>(target, finder, source);
    }
}
