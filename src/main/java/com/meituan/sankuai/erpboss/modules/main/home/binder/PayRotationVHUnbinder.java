/*
 * Sets two fields of the pay rotation holder, the flipping list and the detail view, when
 * constructed, and clears both on unbind. The target is released last, so a repeated unbind
 * throws.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.flipper.FlipperRecyclerView;

public class PayRotationVHUnbinder<T extends PayRotationBinder.PayRotationVH> implements Unbinder {
    protected T target;

    public PayRotationVHUnbinder(T target, Finder finder, Object source)
    {
        this.target = target;
        target.frvPayRotation = finder.findRequiredViewAsType(source, R.id.frv_pay_rotation, "field 'frvPayRotation'", FlipperRecyclerView.class);
        // Fetched as a plain View with no class check, unlike the list above.
        target.ivToDetail = finder.findRequiredView(source, R.id.iv_to_detail, "field 'ivToDetail'");
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // Guards against a second unbind after the target was released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.frvPayRotation = null;
        target.ivToDetail = null;
        this.target = null;
    }
}
