/*
 * Binds the start-day and end-day DatePickerView fields of the target from source and releases
 * both on unbind.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.DatePickerView;

public class DaysSelectViewBinder<T extends DaysSelectActivity> implements Unbinder {
    protected T target;

    public DaysSelectViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Both pickers are fetched as DatePickerView, so the layout must hold that class under
        // these ids or binding throws.
        target.dpvStartDay = finder.findRequiredViewAsType(source, R.id.dpv_start_day, "field 'dpvStartDay'", DatePickerView.class);
        target.dpvEndDay = finder.findRequiredViewAsType(source, R.id.dpv_end_day, "field 'dpvEndDay'", DatePickerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind reaches here with target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.dpvStartDay = null;
        target.dpvEndDay = null;

        this.target = null;
    }
}
