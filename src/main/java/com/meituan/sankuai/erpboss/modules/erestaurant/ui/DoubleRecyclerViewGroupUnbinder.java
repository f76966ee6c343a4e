/*
 * Fills the seven view fields of a DoubleRecyclerViewGroup when constructed and clears them in
 * unbind. Each field is looked up by id through the Finder's findRequiredViewAsType, which
 * requires the view to be present and of the given type and uses the quoted field name in its
 * message. unbind nulls every field and then the target, so a second call throws
 * IllegalStateException instead of clearing again.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DoubleRecyclerViewGroupUnbinder<T extends DoubleRecyclerViewGroup> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks bindings that are already released.
     */
    protected T target;

    public DoubleRecyclerViewGroupUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.leftRecyclerView = finder.findRequiredViewAsType(source, R.id.leftRecyclerView, "field 'leftRecyclerView'", RecyclerView.class);
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvRight = finder.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
        target.topTitleContainer = finder.findRequiredViewAsType(source, R.id.topTitleContainer, "field 'topTitleContainer'", LinearLayout.class);
        target.rightRecyclerView = finder.findRequiredViewAsType(source, R.id.rightRecyclerView, "field 'rightRecyclerView'", RecyclerView.class);
        target.tvEmptyTip = finder.findRequiredViewAsType(source, R.id.tvEmptyTip, "field 'tvEmptyTip'", TextView.class);
        target.rightContainer = finder.findRequiredViewAsType(source, R.id.rightContainer, "field 'rightContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.leftRecyclerView = null;
            target.tvTitle = null;
            target.tvRight = null;
            target.topTitleContainer = null;
            target.rightRecyclerView = null;
            target.tvEmptyTip = null;
            target.rightContainer = null;
            this.target = null;
        }
    }
}
