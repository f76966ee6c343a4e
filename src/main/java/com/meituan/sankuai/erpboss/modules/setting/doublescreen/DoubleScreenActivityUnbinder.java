/*
 * Binds DoubleScreenActivity's views on construction and releases them in unbind. The constructor
 * looks up the list and the save button in the source, failing if either is missing, and routes a
 * tap on the button to saveConfig through a debouncing listener. unbind detaches the listener and
 * nulls the fields.
 */
package com.meituan.sankuai.erpboss.modules.setting.doublescreen;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

/**
 * Binds the settings list and the save button, whose tap saves the configuration.
 */
public class DoubleScreenActivityUnbinder<T extends DoubleScreenActivity> implements Unbinder {
    protected T target;

    public DoubleScreenActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.mRvContent = finder.findRequiredViewAsType(source, R.id.mRvContent, "field 'mRvContent'", RecyclerView.class);
        target.mSaveButton = finder.findRequiredView(source, R.id.view_save, "field 'mSaveButton' and method 'saveConfig'");
        target.mSaveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.saveConfig();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, so unbind may run only once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The listener is removed while mSaveButton still refers to the button; once the field is
        // nulled there is nothing left to detach it from.
        target.mSaveButton.setOnClickListener(null);
        target.mRvContent = null;
        target.mSaveButton = null;
        this.target = null;
    }
}
