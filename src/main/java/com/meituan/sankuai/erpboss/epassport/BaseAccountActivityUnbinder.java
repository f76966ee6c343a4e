/*
 * Holds the activity for Butter Knife and drops it on unbind; a second unbind throws.
 */
package com.meituan.sankuai.erpboss.epassport;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Butter Knife unbinder for BaseAccountActivity, which binds no views of its own; page unbinders
 * extend it.
 */
public class BaseAccountActivityUnbinder<T extends BaseAccountActivity> implements Unbinder {
    protected T target;

    public BaseAccountActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference lets the activity be collected and makes a repeated unbind fail
        // above.
        target = null;
    }
}
