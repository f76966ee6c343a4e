/*
 * Binds the six view fields of an ImportRecordDishActivity to views looked up in a source through
 * a ButterKnife Finder, and clears them again in unbind. All lookups run in the constructor, so a
 * missing id fails there, with the quoted field name in the error. Unbind nulls each field, so the
 * activity no longer holds its views.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view.record;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class ImportRecordDishUnbinder<T extends ImportRecordDishActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    protected T target;

    public ImportRecordDishUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.container = finder.findRequiredView(source, R.id.rlContainer, "field 'container'");
        target.rvCates = finder.findRequiredViewAsType(source, R.id.rvImportRecordCates, "field 'rvCates'", RecyclerView.class);
        target.rvDishes = finder.findRequiredViewAsType(source, R.id.rvImportRecordDishes, "field 'rvDishes'", RecyclerView.class);
        target.tvCateName = finder.findRequiredViewAsType(source, R.id.tvCurrentCategory, "field 'tvCateName'", TextView.class);
        target.btnImport = finder.findRequiredViewAsType(source, R.id.btnImportRecordDish, "field 'btnImport'", Button.class);
        target.emptyDishView = finder.findRequiredView(source, R.id.tvEmptyDishTips, "field 'emptyDishView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.container = null;
            target.rvCates = null;
            target.rvDishes = null;
            target.tvCateName = null;
            target.btnImport = null;
            target.emptyDishView = null;
            this.target = null;
        }
    }
}
