/*
 * Binds the activity's three view fields by id from the given source, and clears them on unbind. A
 * second unbind throws, because target is already null.
 */
package com.meituan.sankuai.erpboss.schema;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class SchemaTestActivityUnbinder<T extends SchemaTestActivity> implements Unbinder {
    protected T target;

    public SchemaTestActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.tvTest = finder.findRequiredViewAsType(source, R.id.tvTest, "field 'tvTest'", TextView.class);
        target.webviewTest = finder.findRequiredViewAsType(source, R.id.webviewTest, "field 'webviewTest'", WebView.class);
        target.rvMultiSchema = finder.findRequiredViewAsType(source, R.id.rvMultiSchema, "field 'rvMultiSchema'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTest = null;
        target.webviewTest = null;
        target.rvMultiSchema = null;

        this.target = null;
    }
}
