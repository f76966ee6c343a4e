/*
 * Looks up the six view fields of a RecordDishActivity from a source through a Finder, including
 * its DishSearchView and result FrameLayout, and releases them in unbind. The lookups run in the
 * constructor, so the activity's fields are already set when the caller gets this object. Unbind
 * nulls the same six fields and then its own target reference.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view.record;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.view.DishSearchView;

public class RecordDishActivityUnbinder<T extends RecordDishActivity> implements Unbinder {
    protected T target;
    public RecordDishActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredView throws if the id is absent, and the quoted text names the field in that
        // error.
        target.voiceBtn = finder.findRequiredView(source, R.id.voiceBtn, "field 'voiceBtn'");
        target.searchView = finder.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", DishSearchView.class);
        target.flResultContainer = finder.findRequiredViewAsType(source, R.id.flResultContainer, "field 'flResultContainer'", FrameLayout.class);
        target.tvRecordTitle = finder.findRequiredViewAsType(source, R.id.tvRecordTitle, "field 'tvRecordTitle'", TextView.class);
        target.tvRecordContent = finder.findRequiredViewAsType(source, R.id.tvRecordContent, "field 'tvRecordContent'", TextView.class);
        target.btnCreateDish = finder.findRequiredView(source, R.id.btnCreateDish, "field 'btnCreateDish'");
    }

    @Override
    public void unbind() {
        RecordDishActivity target = this.target;
        // Unbinding twice throws, because the first call left target null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.voiceBtn = null;
            target.searchView = null;
            target.flResultContainer = null;
            target.tvRecordTitle = null;
            target.tvRecordContent = null;
            target.btnCreateDish = null;
            this.target = null;
        }
    }
}
