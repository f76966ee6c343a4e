/*
 * Binds the outside-channel views of a DishOutChannelContainer by resource ID into its fields.
 * Clicks on three views go to its onClick through debouncing listeners. Two of those views, the
 * category and unit rows, are also stored on the target; the jump-to-diff view is kept only here.
 * unbind nulls the ten target fields, detaches all three listeners and drops the target, so a
 * second call throws.
 */
package com.meituan.sankuai.erpboss.widget;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishOutChannelUnbinder<T extends DishOutChannelContainer> implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * These are this class's own references to the clickable views. unbind clears the target's
     * copies before detaching listeners, and one of the views has no target field at all.
     */
    private View outChannelCategoryView;
    private View outChannelUnitView;
    private View jumpToDiffView;

    public DishOutChannelUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.rlIsChannelOut = finder.findRequiredView(source, R.id.rl_is_channel_out, "field 'rlIsChannelOut'");
        // Looked up once and shared: the same view becomes the target's field and also gets the
        // click listener. The description string names both uses in the error thrown for a missing
        // ID.
        outChannelCategoryView = finder.findRequiredView(source, R.id.rl_out_channel_category, "field 'rlOutChannelCategory' and method 'onClick'");
        target.rlOutChannelCategory = outChannelCategoryView;
        outChannelCategoryView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.evOutChannelCategory = finder.findRequiredViewAsType(source, R.id.ev_out_channel_category, "field 'evOutChannelCategory'", TextView.class);
        outChannelUnitView = finder.findRequiredView(source, R.id.rl_out_channel_unit, "field 'rlOutChannelUnit' and method 'onClick'");
        target.rlOutChannelUnit = outChannelUnitView;
        outChannelUnitView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.rlOutChannelDiff = finder.findRequiredView(source, R.id.rl_out_channel_diff, "field 'rlOutChannelDiff'");
        target.tvDiffCount = finder.findRequiredViewAsType(source, R.id.tv_diff_count, "field 'tvDiffCount'", TextView.class);
        target.rlSingSaleStatus = finder.findRequiredView(source, R.id.rl_sing_sale_status, "field 'rlSingSaleStatus'");
        target.rgIsChannelOut = finder.findRequiredViewAsType(source, R.id.rg_is_channel_out, "field 'rgIsChannelOut'", RadioGroup.class);
        target.rgSingIsSale = finder.findRequiredViewAsType(source, R.id.rg_sing_is_sale, "field 'rgSingIsSale'", RadioGroup.class);
        target.evOutChannelUnit = finder.findRequiredViewAsType(source, R.id.ev_out_channel_unit, "field 'evOutChannelUnit'", TextView.class);
        // Bound only for its click; the target holds no field for this view.
        jumpToDiffView = finder.findRequiredView(source, R.id.tv_jump_to_diff, "method 'onClick'");
        jumpToDiffView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Reached on a second unbind call, which fails fast.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rlIsChannelOut = null;
        target.rlOutChannelCategory = null;
        target.evOutChannelCategory = null;
        target.rlOutChannelUnit = null;
        target.rlOutChannelDiff = null;
        target.tvDiffCount = null;
        target.rlSingSaleStatus = null;
        target.rgIsChannelOut = null;
        target.rgSingIsSale = null;
        target.evOutChannelUnit = null;

        // Removing the listeners drops each view's hold on its anonymous listener, and through it
        // on target.
        outChannelCategoryView.setOnClickListener(null);
        outChannelCategoryView = null;
        outChannelUnitView.setOnClickListener(null);
        outChannelUnitView = null;
        jumpToDiffView.setOnClickListener(null);
        jumpToDiffView = null;

        this.target = null;
    }
}
