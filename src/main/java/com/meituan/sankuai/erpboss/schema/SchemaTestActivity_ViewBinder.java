package com.meituan.sankuai.erpboss.schema;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the unbinder, which fills the activity's view fields.
 */
public final class SchemaTestActivity_ViewBinder implements ViewBinder<SchemaTestActivity> {
    @Override
    public Unbinder bind(Finder finder, final SchemaTestActivity target, Object source) {
        return new SchemaTestActivityUnbinder<>(target, finder, source);
    }
}
