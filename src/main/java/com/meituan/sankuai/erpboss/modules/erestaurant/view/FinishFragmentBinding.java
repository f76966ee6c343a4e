/*
 * Looks up six required views by id in a source and stores them in the fields of a FinishFragment
 * subclass, then nulls them all in unbind. Construction performs the binding, and unbind may be
 * called only once per instance.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class FinishFragmentBinding<T extends FinishFragment> implements Unbinder {
    protected T target;

    /**
     * Any id the finder cannot resolve to a view of the named type makes the lookup throw, leaving
     * the fields already assigned in place.
     */
    public FinishFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.message = finder.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        target.finish = finder.findRequiredViewAsType(source, R.id.finish, "field 'finish'", TextView.class);
        target.noMapping = finder.findRequiredViewAsType(source, R.id.no_mapping, "field 'noMapping'", TextView.class);
        target.mapping = finder.findRequiredViewAsType(source, R.id.mapping, "field 'mapping'", TextView.class);
        target.printerSetting = finder.findRequiredViewAsType(source, R.id.printer_setting, "field 'printerSetting'", LinearLayout.class);
        target.mTips = finder.findRequiredViewAsType(source, R.id.mapping_finish_waimai_tips, "field 'mTips'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.message = null;
        target.finish = null;
        target.noMapping = null;
        target.mapping = null;
        target.printerSetting = null;
        target.mTips = null;

        // Clearing target last is what makes a repeat unbind hit the guard above.
        this.target = null;
    }
}
