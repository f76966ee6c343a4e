/*
 * Wires the views of a dish list fragment layout into fields of the given fragment and later
 * clears them. The constructor looks up each view by id in source through the Finder and assigns
 * it to the matching target field. unbind reverses this by setting every field to null and
 * dropping the target, so the only valid order is construct, then a single unbind.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class BaseDishListFragmentV2Binding<T extends BaseDishListFragmentV2>
        implements Unbinder {
    protected T target;

    /**
     * Each lookup is required: under Butter Knife's Finder contract, a missing id or a view of the
     * wrong class fails here, and the quoted field name is what appears in that error.
     */
    public BaseDishListFragmentV2Binding(T target, Finder finder, Object source) {
        this.target = target;
        target.rvDishCategories = finder
                .findRequiredViewAsType(source, R.id.rvDishCategories, "field 'rvDishCategories'",
                        RecyclerView.class);
        target.tvCurrentCategory = finder
                .findRequiredViewAsType(source, R.id.tvCurrentCategory, "field 'tvCurrentCategory'",
                        TextView.class);
        target.tvSort = finder
                .findRequiredViewAsType(source, R.id.tvSort, "field 'tvSort'", TextView.class);
        target.llTitleContainer = finder
                .findRequiredViewAsType(source, R.id.llTitleContainer, "field 'llTitleContainer'",
                        LinearLayout.class);
        target.rvDishesList = finder
                .findRequiredViewAsType(source, R.id.rvDishesList, "field 'rvDishesList'",
                        RecyclerView.class);
        target.tvEmptyDishTips = finder
                .findRequiredViewAsType(source, R.id.tvEmptyDishTips, "field 'tvEmptyDishTips'",
                        TextView.class);
        // This view is bound with findRequiredView rather than the typed lookup, so the view under
        // ll_tv_bottom_save is assigned without a class check; its id also differs from the field
        // name.
        target.tvBottomSave = finder.findRequiredView(source, R.id.ll_tv_bottom_save, "field 'tvBottomSave'");
        target.llDishesContainer = finder
                .findRequiredViewAsType(source, R.id.llDishesContainer, "field 'llDishesContainer'",
                        RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rvDishCategories = null;
        target.tvCurrentCategory = null;
        target.tvSort = null;
        target.llTitleContainer = null;
        target.rvDishesList = null;
        target.tvEmptyDishTips = null;
        target.tvBottomSave = null;
        target.llDishesContainer = null;
        this.target = null;
    }
}
