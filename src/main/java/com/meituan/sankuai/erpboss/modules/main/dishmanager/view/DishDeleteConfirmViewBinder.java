/*
 * Binds the delete-confirm message, the channel radio group and the top area to the target, and
 * routes clicks on the cancel and confirm views to the target's onClick. The two clicked views are
 * kept in this binder's own fields because the target holds no reference to them, and unbind needs
 * them to remove the listeners.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.meituan.sankuai.erpboss.R;

public class DishDeleteConfirmViewBinder<T extends DishDeleteConfirmActivity> implements Unbinder {
    protected T target;
    private View cancelView;
    private View confirmView;

    public DishDeleteConfirmViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.tvDeleteConfirmMessage = finder.findRequiredViewAsType(source, R.id.tv_delete_confirm_message, "field 'tvDeleteConfirmMessage'", TextView.class);
        target.rgDeleteChannel = finder.findRequiredViewAsType(source, R.id.rg_delete_channel, "field 'rgDeleteChannel'", RadioGroup.class);
        target.rlDeleteConfirmTop = finder.findRequiredView(source, R.id.rl_delete_confirm_top, "field 'rlDeleteConfirmTop'");
        cancelView = finder.findRequiredView(source, R.id.tv_delete_cancel, "method 'onClick'");
        // Both listeners call the same onClick with the clicked view, so the target must tell
        // cancel from confirm by the view it receives; the debouncing listener drops rapid repeat
        // clicks.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        confirmView = finder.findRequiredView(source, R.id.tv_delete_confirm, "method 'onClick'");
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvDeleteConfirmMessage = null;
        target.rgDeleteChannel = null;
        target.rlDeleteConfirmTop = null;

        // Removing each listener drops the anonymous class, which captured target, so the views no
        // longer reach the target.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;

        this.target = null;
    }
}
