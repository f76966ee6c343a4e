/*
 * Binds the five view fields of an AppSearchActivity in its constructor and clears them again in
 * unbind. It holds the target until then so that unbind can reach it.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.presentation;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class AppSearchActivityUnbinder<T extends AppSearchActivity> implements Unbinder {

    protected T target;

    public AppSearchActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredViewAsType fails for any id that is missing or has the wrong view type, so
        // the layout must contain all five views.
        target.mSearchView = finder.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", SearchToolBarView.class);
        target.mFeatureListView = finder.findRequiredViewAsType(source, R.id.search_recycle_view, "field 'mFeatureListView'", RecyclerView.class);
        target.mSearchListView = finder.findRequiredViewAsType(source, R.id.search_recycle_view_list, "field 'mSearchListView'", RecyclerView.class);
        target.mRecycleRoot = finder.findRequiredViewAsType(source, R.id.recycler_root, "field 'mRecycleRoot'", FrameLayout.class);
        target.mStubState = finder.findRequiredViewAsType(source, R.id.stub_state, "field 'mStubState'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSearchView = null;
        target.mFeatureListView = null;
        target.mSearchListView = null;
        target.mRecycleRoot = null;
        target.mStubState = null;

        this.target = null;
    }
}
