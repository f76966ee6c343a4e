/*
 * Binds a GuideFinishDialog's two TextView fields and a debounced click on its container view,
 * which calls the dialog's onGuideFinish(). The constructor does all the binding and unbind()
 * undoes it, so they must be called in that order.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class GuideFinishDialogUnbinder<T extends GuideFinishDialog> implements Unbinder {
    protected T target;

    private View containerView;

    public GuideFinishDialogUnbinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.mSellerView = finder.findRequiredViewAsType(source, R.id.seller_no, "field 'mSellerView'", TextView.class);
        target.mAccountView = finder.findRequiredViewAsType(source, R.id.account, "field 'mAccountView'", TextView.class);
        // Only the container view is kept in a field, because unbind() has to detach its listener.
        containerView = finder.findRequiredView(source, R.id.container_ll, "method 'onGuideFinish'");
        containerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onGuideFinish();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() throws, because target is set to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mSellerView = null;
        target.mAccountView = null;

        // Detaching the listener ends the listener's reference to the dialog before the references
        // are dropped.
        containerView.setOnClickListener(null);
        containerView = null;

        this.target = null;
    }
}
