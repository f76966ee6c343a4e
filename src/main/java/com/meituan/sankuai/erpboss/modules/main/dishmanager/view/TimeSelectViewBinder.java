/*
 * Binds the start-time and end-time TimePickerView fields of the target from source, and releases
 * them on unbind.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.TimePickerView;

public class TimeSelectViewBinder<T extends TimeSelectActivity> implements Unbinder {
    protected T target;

    public TimeSelectViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Both ids must resolve to TimePickerView instances in source, or the constructor throws
        // naming the field.
        target.dpvStartTime = finder.findRequiredViewAsType(source, R.id.dpv_start_time, "field 'dpvStartTime'", TimePickerView.class);
        target.dpvEndTime = finder.findRequiredViewAsType(source, R.id.dpv_end_time, "field 'dpvEndTime'", TimePickerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A second unbind finds no target and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.dpvStartTime = null;
        target.dpvEndTime = null;

        this.target = null;
    }
}
