/*
 * Looks up seven required views in a TabErestaurantFragmentNew's layout and assigns them to its
 * fields, then clears them all on unbind. The constructor must run before any of these fields are
 * read. Unbind works for one call only: it nulls target, so a repeat call throws
 * IllegalStateException.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.tablayout.TabLayout;

public class TabErestaurantFragmentNewBinder<T extends TabErestaurantFragmentNew> implements Unbinder {
    protected T target;

    public TabErestaurantFragmentNewBinder(T target, Finder finder, Object source) {
        this.target = target;

        // The tab layout is the app's own TabLayout widget class, so the layout must use that
        // class at this id or the typed lookup fails.
        target.mTabLayout = finder.findRequiredViewAsType(source, R.id.fragment_erestaurant_tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_erestaurant_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mAppBar = finder.findRequiredViewAsType(source, R.id.fragment_erestaurant_app_bar, "field 'mAppBar'", AppBarLayout.class);
        target.mCoordinatorLayout = finder.findRequiredViewAsType(source, R.id.fragment_erestaurant_coordinator_Layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mStateParent = finder.findRequiredViewAsType(source, R.id.fragment_erestaurant_state_parent, "field 'mStateParent'", FrameLayout.class);
        target.mTopImageView = finder.findRequiredViewAsType(source, R.id.fragment_erestaurant_top_img, "field 'mTopImageView'", ImageView.class);
        target.mToolbar = finder.findRequiredViewAsType(source, R.id.tl_toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling every field drops the fragment's references to these views, so they are not held
        // after unbinding.
        target.mTabLayout = null;
        target.mRecyclerView = null;
        target.mAppBar = null;
        target.mCoordinatorLayout = null;
        target.mStateParent = null;
        target.mTopImageView = null;
        target.mToolbar = null;

        this.target = null;
    }
}
