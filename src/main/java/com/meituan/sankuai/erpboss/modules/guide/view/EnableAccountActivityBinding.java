/*
 * Binds the four views of the enable-account screen to activity fields. Each is a required lookup
 * that fails if the id is missing or the view has another type, and no click listeners are
 * attached, so unbind only nulls fields.
 */
package com.meituan.sankuai.erpboss.modules.guide.view;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class EnableAccountActivityBinding<T extends EnableAccountActivity> implements Unbinder
{
    protected T target;

    public EnableAccountActivityBinding(final T target, final Finder finder, final Object o) {
        this.target = target;
        target.etEnableCode = finder.findRequiredViewAsType(o, R.id.et_enable_code, "field 'etEnableCode'", EditText.class);
        target.gotoBuy = finder.findRequiredViewAsType(o, R.id.goto_buy, "field 'gotoBuy'", TextView.class);
        target.buttonComplete = finder.findRequiredViewAsType(o, R.id.button_complete, "field 'buttonComplete'", TextView.class);
        target.account_tip = finder.findRequiredViewAsType(o, R.id.enable_account_tip, "field 'account_tip'", TextView.class);
    }

    @Override
    public void unbind() {
        // Clearing this.target last makes a second unbind hit the null check and throw, so the
        // bindings are released exactly once.
        final T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.etEnableCode = null;
        target.gotoBuy = null;
        target.buttonComplete = null;
        target.account_tip = null;
        this.target = null;
    }
}
