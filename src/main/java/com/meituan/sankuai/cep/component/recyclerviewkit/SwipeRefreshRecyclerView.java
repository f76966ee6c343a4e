/*
 * A FrameLayout that stacks a RecyclerView wrapped in a SwipeRefreshLayout with an EmptyLayout and
 * drives paged loading. Callers set the adapter, layout manager, decoration and OnLoadListener,
 * then call setup(), which applies them and shows the loading look. Pull-to-refresh, a tap on the
 * empty view, or scrolling to the end calls loadData, which asks the OnLoadListener for data. The
 * caller hands each page back through setupRecyclerList. offset, currentPage, hasMore and loading
 * are shared by these paths, and the loading flag stops refresh and load-more while a load is
 * pending.
 */
package com.meituan.sankuai.cep.component.recyclerviewkit;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import unnamed.GenericListAdapter;

/**
 * 封装带有下拉刷新以及加载更多功能的RecyclerView控件
 */
public class SwipeRefreshRecyclerView<T> extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;

    private GenericListAdapter<T> adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Insertion position for the next page in the adapter; reset to 0 on refresh.
     */
    private int offset;
    private int limit;
    /**
     * 0 for the first page or a refresh; incremented before each load-more request.
     */
    private int currentPage;

    private boolean hasMore;
    /**
     * Set when a load is requested and cleared only in setupRecyclerList.
     */
    private boolean loading;
    private boolean loadMoreEnabled;
    private OnLoadListener onLoadListener;
    private View footerView;

    public SwipeRefreshRecyclerView(Context context) {
        super(context);
        initView();
    }

    public SwipeRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SwipeRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.component_swipe_refresh_recyclerview, this, true);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        this.emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
    }

    /**
     * Must run after the setters, since it reads the adapter, layout manager and decoration fields
     * once; setter calls made later do not reach the RecyclerView.
     */
    public void setup() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.biz_swiperefresh_color1, R.color.biz_swiperefresh_color2, R.color.biz_swiperefresh_color3, R.color.biz_swiperefresh_color4);

        emptyLayout.setOnLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries without resetting offset or currentPage, unlike onRefresh.
                loading = true;
                loadData(true);
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        // The scroll listener is attached only here, so load-more must be enabled before setup().
        if (loadMoreEnabled){
            recyclerView.addOnScrollListener(new LoadMoreScrollListener());
        }
        showLoading(true);
    }

    public final void setupRecyclerList(List<T> list) {
        loading = false;
        // A null list, or an empty first page, shows the no-data look and ends the refresh
        // spinner.
        if (null == list || (list.size() == 0 && currentPage == 0)) {
            showEmpty(emptyLayout);
            hideRefreshing();
            return;
        }

        emptyLayout.hide();
        // A page shorter than limit ends paging. For example, with limit 20 a page of 20 leaves
        // hasMore true and a page of 12 sets it false; an empty later page also sets it false.
        hasMore = (list.size() != 0 && list.size() >= limit);
        if (currentPage == 0) {
            adapter.clearItems();
            hideRefreshing();
        } else if (!hasMore){
            // When a later page ends paging, the footer is removed before its rows are inserted.
            adapter.removeFooter(footerView);
        }

        // The value returned by insertItems becomes the offset for the following page.
        offset = adapter.insertItems(offset, list);

        // The footer is added on the first page when load-more is on; hasFooter stops a refresh
        // from adding a second one.
        if (loadMoreEnabled && currentPage == 0 && !adapter.hasFooter()) {
            adapter.addFooter(footerView);
        }
    }

    protected void showRefreshing() {
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(true);
            // Disabling the layout blocks another pull until hideRefreshing re-enables it.
            swipeRefreshLayout.setEnabled(false);
        }
    }

    protected void hideRefreshing(){
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(true);
        }
    }

    private void showLoading(boolean isInit) {
        if (isInit) {
            // 2: 加载中
            emptyLayout.setShowType(2);
        }
    }

    @Override
    public void onRefresh() {
        // Ignores a pull while any load is pending; offset and currentPage are reset only for a
        // refresh that goes ahead.
        if (loading) return;

        offset = 0;
        currentPage = 0;
        loading = true;
        showRefreshing();
        loadData(true);
    }

    /**
     * Requires an OnLoadListener. clearCache is true for a refresh or an empty-view retry and
     * false for load-more.
     */
    public void loadData(boolean clearCache){
        this.onLoadListener.onLoad(clearCache);
    }

    protected void showEmpty(EmptyLayout emptyLayout) {
        // 3: 无数据
        emptyLayout.setShowType(3);
    }

    public void setRecyclerAdapter(GenericListAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public GenericListAdapter<T> getRecyclerAdapter() {
        return adapter;
    }

    public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        protected LAYOUT_MANAGER_TYPE layoutManagerType;
        private int[] lastPositions;
        private int lastVisiblePosition;
        private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
        /**
         * Last vertical scroll delta; only a downward scroll (dy > 0) can trigger load-more.
         */
        private int dy = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            this.dy = dy;
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // The manager type is detected on the first scroll and kept afterwards; Grid is
            // checked before Linear because GridLayoutManager extends LinearLayoutManager.
            if (layoutManagerType == null) {
                if (manager instanceof GridLayoutManager) {
                    layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
                } else if (manager instanceof LinearLayoutManager) {
                    layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
                } else if (manager instanceof StaggeredGridLayoutManager) {
                    layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
                } else {
                    throw new RuntimeException(
                            "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                }
            }

            switch (layoutManagerType) {
                case LINEAR:
                    lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    break;
                case GRID:
                    lastVisiblePosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    break;
                case STAGGERED_GRID:
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
                    // The array is sized to the span count once, then refilled on each scroll with
                    // every span's last visible position.
                    if (lastPositions == null) {
                        lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    }
                    staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                    lastVisiblePosition = findMax(lastPositions);
                    break;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            int visibleItemCount, totalItemCount;
            visibleItemCount = manager.getChildCount();
            totalItemCount = manager.getItemCount();

            // Loads the next page only when all of these hold: scrolling has stopped with items on
            // screen, the last item is visible, the final move was downward, more pages are
            // expected and no load is pending. For example, with 21 items, last visible position
            // 20 passes the position test.
            if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalItemCount - 1 && dy > 0
                     && hasMore && !loading) {
                // 滑到底部时加载下一页
                currentPage++;
                loading = true;
                loadData(false);
            }
        }

        /**
         * Largest of the per-span positions, e.g. [7, 9, 8] gives 9; the array must not be empty.
         */
        private int findMax(int[] lastPositions) {
            int max = lastPositions[0];
            for (int value : lastPositions) {
                if (value > max) {
                    max = value;
                }
            }
            return max;
        }
    }

    public enum LAYOUT_MANAGER_TYPE {
        LINEAR, GRID, STAGGERED_GRID
    }

    public interface OnLoadListener{
        /**
         * 开始加载数据
         *
         * @param isRefresh 是否为刷新
         */
        void onLoad(boolean isRefresh);
    }
}
