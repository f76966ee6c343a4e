/*
 * Binds sixteen views of the settings tab fragment's layout into the fragment's fields when this
 * class is constructed, and later clears them. The constructor looks up each view by resource id
 * in the given source through the Finder and assigns it cast to the field's type. unbind() nulls
 * the same fields and drops the target reference, so it can run only once per binding.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class TabSettingFragmentNewUnbinder<T extends TabSettingFragmentNew> implements Unbinder {

    /**
     * Fragment whose fields were filled; set to null by unbind() to mark that the bindings are
     * gone.
     */
    protected T target;

    /**
     * The obj argument is the view root the Finder searches; each lookup is required, so a missing
     * id or a view of another type fails here instead of leaving a null field.
     */
    public TabSettingFragmentNewUnbinder(T t, Finder finder, Object obj) {
        this.target = t;
        // The quoted string names the field and is used only in the failure message from a failed
        // lookup.
        t.mRecyclerView = finder.findRequiredViewAsType(obj, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        t.mPoiImage = finder.findRequiredViewAsType(obj, R.id.tab_setting_poi_image, "field 'mPoiImage'", ImageView.class);
        t.mPoiName = finder.findRequiredViewAsType(obj, R.id.tab_setting_poi_name, "field 'mPoiName'", TextView.class);
        t.mPoiId = finder.findRequiredViewAsType(obj, R.id.tab_setting_poi_id, "field 'mPoiId'", TextView.class);
        t.mPoiAddress = finder.findRequiredViewAsType(obj, R.id.tab_setting_poi_address, "field 'mPoiAddress'", TextView.class);
        t.mHeadLayout = finder.findRequiredViewAsType(obj, R.id.tab_setting_head_layout, "field 'mHeadLayout'", RelativeLayout.class);
        t.mCollapsingToolbarLayout = finder.findRequiredViewAsType(obj, R.id.tab_setting_collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        t.mAppBar = finder.findRequiredViewAsType(obj, R.id.tab_setting_app_bar, "field 'mAppBar'", AppBarLayout.class);
        t.mCoordinatorLayout = finder.findRequiredViewAsType(obj, R.id.tab_setting_coordinator_Layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        t.mToolbarText = finder.findRequiredViewAsType(obj, R.id.tab_setting_toolbar_text, "field 'mToolbarText'", TextView.class);
        t.mStateParent = finder.findRequiredViewAsType(obj, R.id.state_parent, "field 'mStateParent'", RelativeLayout.class);
        t.mTvUpgrade = finder.findRequiredViewAsType(obj, R.id.boss_fragment_setting_upgrade_text, "field 'mTvUpgrade'", TextView.class);
        t.mTvUpgradeCmb = finder.findRequiredViewAsType(obj, R.id.tv_upgrade_cmb, "field 'mTvUpgradeCmb'", TextView.class);
        t.mTvToRenew = finder.findRequiredViewAsType(obj, R.id.boss_fragment_setting_renew_text, "field 'mTvToRenew'", TextView.class);
        // The field named linearLayout actually holds a ConstraintLayout, matching the class
        // passed to the lookup.
        t.linearLayout = finder.findRequiredViewAsType(obj, R.id.boss_fragment_setting_upgrade, "field 'linearLayout'", ConstraintLayout.class);
        t.ivBg = finder.findRequiredViewAsType(obj, R.id.iv_updgrade_bg, "field 'ivBg'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Reading target into a local first lets the null check detect a second call to unbind().
        T t = this.target;
        if (t == null) {
            // Calling unbind() twice is treated as an error rather than ignored.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling each field releases the fragment's references to the view tree, so the views can
        // be collected after the fragment's view is destroyed.
        t.mRecyclerView = null;
        t.mPoiImage = null;
        t.mPoiName = null;
        t.mPoiId = null;
        t.mPoiAddress = null;
        t.mHeadLayout = null;
        t.mCollapsingToolbarLayout = null;
        t.mAppBar = null;
        t.mCoordinatorLayout = null;
        t.mToolbarText = null;
        t.mStateParent = null;
        t.mTvUpgrade = null;
        t.mTvUpgradeCmb = null;
        t.mTvToRenew = null;
        t.linearLayout = null;
        t.ivBg = null;
        // Cleared last, so a later unbind() call reaches the exception above.
        this.target = null;
    }
}
