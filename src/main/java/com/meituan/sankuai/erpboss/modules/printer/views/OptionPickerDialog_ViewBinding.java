/*
 * Binds the views of an OptionPickerDialog by id and releases them again, so the dialog's view
 * fields are filled only between construction and unbind. The constructor looks each view up in
 * the given source through the Finder and stores it in the matching field of the target. unbind
 * nulls those same fields and drops the target reference.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.wheelview.WheelView;

public class OptionPickerDialog_ViewBinding<T extends OptionPickerDialog> implements Unbinder {
    protected T target;

    /**
     * Every lookup is a required one, so a missing id fails here instead of leaving a null field.
     * tvEmptyView is kept as a plain view with no type cast.
     */
    public OptionPickerDialog_ViewBinding(T t, Finder finder, Object source) {
        this.target = t;
        t.wvOptionList = finder.findRequiredViewAsType(source, R.id.wv_option_list, "field 'wvOptionList'", WheelView.class);
        t.tbToolBar = finder.findRequiredViewAsType(source, R.id.tb_tool_bar, "field 'tbToolBar'", Toolbar.class);
        t.tvTitleLeft = finder.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
        t.tvTitleRight = finder.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
        t.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        t.tvEmptyView = finder.findRequiredView(source, R.id.tv_empty_view, "field 'tvEmptyView'");
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A null target means unbind has already run, so a second call fails fast instead of
        // quietly doing nothing.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.wvOptionList = null;
        t.tbToolBar = null;
        t.tvTitleLeft = null;
        t.tvTitleRight = null;
        t.tvTitle = null;
        t.tvEmptyView = null;
        this.target = null;
    }
}
