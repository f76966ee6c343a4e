/*
 * Hosts the home search screen, which shows a four-column grid of feature groups, titles and
 * items, plus a separate vertical list of search results that appears when a search runs. onCreate
 * builds both RecyclerView adapters, gets a SearchViewModel, connects the toolbar to it and then
 * asks it for recommendations. After that the view model drives the screen through two LiveData
 * streams. One carries the loading or content state; the other carries results tagged with a
 * StateTransformer state that decides which adapter receives the items. The activity also passes
 * itself to several binders and implements SearchHistoryListener by forwarding both calls to the
 * view model.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.presentation;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.main.home.search.StateTransformer;
import com.meituan.sankuai.erpboss.modules.main.home.search.binder.SearchFeatureTitleBinder;
import com.meituan.sankuai.erpboss.modules.main.home.search.binder.SearchGridItemBinder;
import com.meituan.sankuai.erpboss.modules.main.home.search.binder.SearchGroupBinder;
import com.meituan.sankuai.erpboss.modules.main.home.search.binder.SearchListItemBinder;
import com.meituan.sankuai.erpboss.modules.main.home.search.binder.SearchNoFeatureBinder;
import com.meituan.sankuai.erpboss.modules.main.home.search.binder.ViewTypeProvider;
import com.meituan.sankuai.erpboss.modules.main.home.search.repository.bean.HistoryFeature;
import com.meituan.sankuai.erpboss.modules.main.home.search.vm.BaseViewModel;
import com.meituan.sankuai.erpboss.modules.main.home.search.vm.SearchViewModel;
import com.meituan.sankuai.erpboss.widget.status.StatusBarHelper;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import unnamed.FeatureGroup;
import unnamed.FeatureListItem;
import unnamed.FeatureSearchItem;
import unnamed.FeatureTitle;
import unnamed.NoFeatureItem;

public class AppSearchActivity extends BaseStatisticsActivity implements SearchHistoryListener {
    /**
     * Column count of the feature grid. getSpanSize below returns each item's view type as its
     * span, so an item whose type is 4 fills a whole row and one whose type is 1 takes a quarter
     * of it.
     */
    static final int SPAN_COUNT = 4;
    @BindView(R.id.recycler_root)
    FrameLayout mRecycleRoot;
    @BindView(R.id.searchView)
    SearchToolBarView mSearchView;
    @BindView(R.id.search_recycle_view)
    RecyclerView mFeatureListView;
    @BindView(R.id.search_recycle_view_list)
    RecyclerView mSearchListView;
    @BindView(R.id.stub_state)
    FrameLayout mStubState;

    /**
     * Obtained through ViewModelProviders in onCreate, so it is scoped to this activity and
     * survives its configuration changes.
     */
    SearchViewModel mViewModel;
    /**
     * Adapter of the grid in mFeatureListView; mSearchListAdapter feeds the result list in
     * mSearchListView.
     */
    MultiTypeAdapter mFeatureMultiTypeAdapter;
    MultiTypeAdapter mSearchListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_home_search, false);
        configStateView(mStubState, mRecycleRoot);
        initImmersionBar();
        initFeatureListView();
        initSearchListView();
        // Both adapters must exist before the observers below run, because both result branches
        // write into them. The observers are attached before loadRecommendations, so its result is
        // displayed.
        mViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        observerSearchView();
        observerData();
        mViewModel.loadRecommendations();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page view on every resume, not only on first creation.
        StatsTracker.trackPage("c_eco_rzgttx7n");
    }

    private void initFeatureListView() {
        mFeatureMultiTypeAdapter = new MultiTypeAdapter();
        mFeatureMultiTypeAdapter.register(NoFeatureItem.class, new SearchNoFeatureBinder());
        mFeatureMultiTypeAdapter.register(FeatureGroup.class, new SearchGroupBinder(this));
        mFeatureMultiTypeAdapter.register(FeatureTitle.class, new SearchFeatureTitleBinder());
        mFeatureMultiTypeAdapter.register(FeatureSearchItem.class, new SearchGridItemBinder(this));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every item in the grid adapter must implement ViewTypeProvider; otherwise this
                // cast throws ClassCastException during layout.
                return ((ViewTypeProvider) mFeatureMultiTypeAdapter.getItems().get(position)).getViewType();
            }
        });
        mFeatureListView.setLayoutManager(gridLayoutManager);
        mFeatureListView.setAdapter(mFeatureMultiTypeAdapter);
    }

    private void initSearchListView() {
        mSearchListAdapter = new MultiTypeAdapter();
        mSearchListAdapter.register(FeatureListItem.class, new SearchListItemBinder(this));
        mSearchListView.setLayoutManager(new LinearLayoutManager(this));
        mSearchListView.setAdapter(mSearchListAdapter);
    }

    private void observerSearchView() {
        // The view model receives the toolbar view itself; the listener below handles cancel and
        // submitted keywords.
        mViewModel.bindSearchView(mSearchView);
        mSearchView.setSearchListener(new SearchToolBarView.SearchListener() {
            @Override
            public void onCancel() {
                // Cancel closes the whole screen rather than just clearing the query.
                finish();
            }

            @Override
            public void onSearch(String keyword) {
                mViewModel.search(keyword);
            }
        });
    }

    private void observerData() {
        mViewModel.uiState.observe(this, uiState -> {
            // States other than LOADING and CONTENT leave the state view unchanged.
            if (uiState == BaseViewModel.UIState.LOADING) {
                setUIStateToLoading();
            } else if (uiState == BaseViewModel.UIState.CONTENT) {
                setUIStateToNormal();
            }
        });
        mViewModel.getSearchResult().observe(this, result -> {
            // A null result leaves both lists as they are.
            if (result == null) {
                return;
            }
            // Search results go to the vertical list and make it visible; any other state replaces
            // the grid content instead.
            if (result.first == StateTransformer.STATE.STATE_SEARCH_LIST) {
                mSearchListView.setVisibility(View.VISIBLE);
                // The old item list is emptied before the new one is swapped in.
                // notifyDataSetChanged then redraws every row, since no diff is computed.
                mSearchListAdapter.getItems().clear();
                mSearchListAdapter.setItems((List) result.second);
                mSearchListAdapter.notifyDataSetChanged();
            } else {
                mFeatureMultiTypeAdapter.getItems().clear();
                mFeatureMultiTypeAdapter.setItems((List) result.second);
                mFeatureMultiTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first hides an open result list and closes the activity only when the list is
        // already gone, so leaving after a search takes two presses.
        if (mSearchListView.getVisibility() == View.VISIBLE) {
            mSearchListView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initImmersionBar() {
        StatusBarHelper.setup(this)
                .apply();
        StatusBarHelper.fitStatusBar(this, mSearchView);
    }

    @Override
    public void onClearHistory() {
        // Both history callbacks only forward to the view model; the activity keeps no history of
        // its own.
        mViewModel.resetHistory();
    }

    @Override
    public void addHistory(HistoryFeature historyFeature) {
        mViewModel.addHistory(historyFeature);
    }
}
