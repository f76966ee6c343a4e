/*
 * Shows a page of categories, each with a tab above a vertically scrolling list whose items each
 * hold a nested list of sub-icons. showErestaurantList receives data from the presenter, keeps the
 * shared subIcons list, rebuilds tabs only when the presenter reports a change, and refreshes the
 * outer adapter. Tabs and list stay in sync in both directions. A tab tap smooth-scrolls the list,
 * and list scrolling selects the matching tab. The flags isTabSelecting and isScrolling stop each
 * direction from re-triggering the other. Collapsing the app bar switches the status bar style,
 * and taps on sub-icons either ask the presenter for a URL or navigate directly.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.base.BossBaseFragment;
import com.meituan.sankuai.erpboss.modules.main.bean.ErestaurantData;
import com.meituan.sankuai.erpboss.modules.main.bean.ErestaurantUrlReq;
import com.meituan.sankuai.erpboss.modules.main.home.view.WorkbenchFragment;
import com.meituan.sankuai.erpboss.modules.main.presenter.ErestaurantContract;
import com.meituan.sankuai.erpboss.modules.main.presenter.ErestaurantPresenter;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.widget.status.StatusBarHelper;
import com.meituan.sankuai.erpboss.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.WorkbenchPresenter;

public class TabErestaurantFragmentNew extends BossBaseFragment implements ErestaurantContract.IErestaurantView {

    @BindView(R.id.tab_layout_erestaurant)
    TabLayout mTabLayout;
    @BindView(R.id.erestaurant_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.appBar_erestaurant)
    AppBarLayout mAppBar;
    @BindView(R.id.state_parent)
    FrameLayout mStateParent;
    @BindView(R.id.erestaurant_top_image_view)
    ImageView mTopImageView;
    @BindView(R.id.erestaurant_coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.erestaurant_toolbar)
    Toolbar mToolbar;

    private final String TAG = TabErestaurantFragmentNew.class.getSimpleName();
    /**
     * Set each time the page becomes visible; read on hide to report how long the page was shown.
     */
    protected long enterTime;
    /**
     * True from a tab-driven smooth scroll until the user next touches the list. While it is true,
     * onScrolled does not change the selected tab, so positions passed during the animation do not
     * reselect tabs.
     */
    private boolean isTabSelecting;

    private RecyclerView.SmoothScroller smoothScroller;
    private ArrayList<ErestaurantData.SubIconsBean> subIcons;
    private LinearLayoutManager layoutManager;
    /**
     * Height of the outer list, captured after a nested list finishes layout; used to size the
     * trailing spacer row.
     */
    private int recyclerHeight;
    /**
     * Assigned by initSubIconClickListener at the end of initView. The outer adapter is only built
     * later in showErestaurantList, so each nested adapter receives a non-null listener at bind
     * time.
     */
    public SubIconClickListener subIconClickListener;
    private StatusBarHelper statusBarHelper;

    private SubIconAdapter adapter;
    /**
     * Last payload shown; its hashCode is compared with each new payload so an identical refresh
     * is skipped.
     */
    private ErestaurantData erestaurantData;
    /**
     * Marks whether the first fetch has happened. The first visible fetch passes false and later
     * ones pass true.
     */
    private boolean hasFetched;

    @Override
    protected Presenter isParentVisible() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.boss_fragment_tab_erestaurant;
    }

    @Override
    protected void initView(View view) {
        initStatusBar();
        ((CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams()).setBehavior(new FixAppBarLayoutBehavior());
        // 状态相关
        configStateView(mStateParent, mCoordinatorLayout);
        // An error reload repeats the fetch with the same false argument used by the first fetch.
        setErrReloadCallBack(() -> ((ErestaurantContract.IErestaurantPresenter) presenter2).fetchErestaurantList(false));
        // Only transitions across the threshold call updateIdentity. appBarCollapsed remembers the
        // last applied state, so repeated offsets on the same side do nothing.
        mAppBar.addOnOffsetChangedListener((appBarLayout, offset) -> {
            int scrollRange = appBarLayout.getTotalScrollRange();
            // Collapsed means at least 85% of the scroll range is used. For example, with a range
            // of 200 and an offset of -170, 170 / 200 = 0.85 counts as collapsed, while -160 gives
            // 0.8 and counts as expanded.
            if (((float) Math.abs(offset) / scrollRange) >= 0.85F) {
                if (!appBarCollapsed) {
                    updateIdentity(true);
                    appBarCollapsed = true;
                }
            } else if (appBarCollapsed) {
                updateIdentity(false);
                appBarCollapsed = false;
            }
        });
        // 参数初始化
        initRecyclerView();
        initTabLayout();
        initSubIconClickListener();
    }

    private void initStatusBar() {
        if (getActivity() != null) {
            // Both the tab layout and the toolbar are fitted under the status bar. Without an
            // activity the helper stays null, and updateIdentity, onVisibilityChanged and
            // onDestroy then skip status bar work.
            StatusBarHelper.setTitleBar(getActivity(), mTabLayout);
            StatusBarHelper.setTitleBar(getActivity(), mToolbar);
            statusBarHelper = StatusBarHelper.with(this);
            statusBarHelper.apply();
        }
    }

    protected ErestaurantContract.IErestaurantPresenter createPresenter() {
        return new ErestaurantPresenter(this);
    }

    /**
     * Starts false to match an expanded app bar, so the first collapse is the first call that
     * changes the style.
     */
    private boolean appBarCollapsed = false;

    /**
     * When dark status bar text is supported, dark text is turned on while collapsed and off while
     * expanded, and applied only if it differs from the current state. Otherwise a solid brand
     * colour is used while collapsed and a transparent bar while expanded.
     */
    public void updateIdentity(boolean collapsed) {
        if (statusBarHelper == null) {
            return;
        }
        if (StatusBarHelper.isSupportStatusBarDarkFont()) {
            if (statusBarHelper.isDarkFont() != collapsed) {
                statusBarHelper.darkFont(collapsed).apply();
            }
        } else {
            if (collapsed) {
                statusBarHelper.statusBarColor(R.color.boss_brand_default_statusbar_background).apply();
            } else {
                statusBarHelper.transparent().apply();
            }
        }
    }

    /**
     * True while the list is dragging or settling. During that time tab selections only move the
     * indicator and start no new scroll.
     */
    private boolean isScrolling;

    private void initRecyclerView() {
        // One scroller instance is reused for every tab jump; its target is reset before each
        // start.
        smoothScroller = new LinearSmoothScroller(getmContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Direction is delegated to the outer layout manager, which is assigned just below
                // and before any tab can start a scroll.
                return layoutManager.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                //-1代表前，1代表后
                return -1;
            }
        };
        layoutManager = new LinearLayoutManager(getmContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //空闲状态
                    isScrolling = false;
                } else {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is the first visible item, not the last. Its position equals the tab index
                // because the outer adapter has one item per category, in the same order as the
                // tabs.
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (mTabLayout.getSelectedTabPosition() != last && !isTabSelecting) {
                    TabLayout.Tab tab = mTabLayout.getTabAt(last);
                    // The null check skips positions for which no tab is returned, such as the
                    // trailing spacer row.
                    if (tab != null && !tab.isSelected()) {
                        tab.select();
                    }
                }
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch hands tab syncing back to scrolling. Returning false lets the list
                // still handle the event.
                isTabSelecting = false;
                return false;
            }
        });
    }

    private void initTabLayout() {
        mTabLayout.setTabMode(0);
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getmContext(), R.color.boss_brand_theme_color));
        mTabLayout.setTabTextColors(Color.BLACK, ContextCompat.getColor(getmContext(), R.color.boss_brand_theme_color));
        mTabLayout.addOnTabSelectedListener(new TabLayout.TabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int select = tab.getPosition();
                // Selections made while the list moves, including the one onScrolled makes with
                // tab.select(), start no scroll and record no event. This keeps scroll-driven
                // selection from looping back into another scroll.
                if (isScrolling) {

                } else {
                    isTabSelecting = true;
                    smoothScroller.setTargetPosition(select);
                    layoutManager.startSmoothScroll(smoothScroller);
                    if (subIcons != null) {
                        // The tab position indexes subIcons directly, because tabs are added from
                        // subIcons in order.
                        ErestaurantData.SubIconsBean bean = subIcons.get(select);
                        StatsTracker.trackEvent(getPageCid(), bean.bid);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A reselected tab scrolls back to its category again but records no tracking
                // event.
                int select = tab.getPosition();
                if (isScrolling) {

                } else {
                    isTabSelecting = true;
                    smoothScroller.setTargetPosition(select);
                    layoutManager.startSmoothScroll(smoothScroller);
                }
            }
        });
    }

    /**
     * Lists one row per category (type 1) plus one trailing spacer row (type 2). For example, with
     * 3 categories the count is 4: positions 0 to 2 are categories and position 3 is the spacer.
     */
    class SubIconAdapter extends RecyclerView.Adapter {
        protected List<ErestaurantData.SubIconsBean> data;
        /**
         * One pool is shared by all nested lists, so sub-icon views can be reused across
         * categories.
         */
        private RecyclerView.RecycledViewPool recycledViewPool;
        /**
         * Height of the most recently laid-out category row, recorded by the nested layout
         * manager.
         */
        private int headerHeight;

        public SubIconAdapter(List<ErestaurantData.SubIconsBean> data) {
            this.data = data;
            recycledViewPool = new RecyclerView.RecycledViewPool();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            if (viewType == 1) {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_item_fragment_erestaurant, parent, false);
                return new CategoryViewHolder(view);
            } else {
                View view = new View(parent.getContext());
                // The spacer height is the outer list height minus one category row and the status
                // bar. For example, 1600 - 400 - 60 = 1140. This gives the last category enough
                // room below it to be scrolled to the top by a tab jump.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, recyclerHeight - headerHeight - StatusBarHelper.getStatusBarHeight(getActivity())));
                return new EmptyViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == 1) {
                CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
                final int adapterPosition = categoryHolder.getAdapterPosition();
                categoryHolder.title.setText(data.get(adapterPosition).message);

                //使用二级RecyclerView
                RecyclerView recyclerView = categoryHolder.recyclerView;
                // Nested lists share the pool, do not take part in nested scrolling, and are not
                // fixed-size, because each category holds a different number of sub-icons.
                recyclerView.setRecycledViewPool(recycledViewPool);
                recyclerView.setHasFixedSize(false);
                recyclerView.setNestedScrollingEnabled(false);
                // Each bind installs a fresh layout manager. Its layout callback records the sizes
                // the spacer needs, and it refuses vertical scrolling so the nested list lays out
                // fully while the outer list does all the scrolling.
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()) {
                    @Override
                    public void onLayoutCompleted(RecyclerView.State state) {
                        super.onLayoutCompleted(state);
                        recyclerHeight = mRecyclerView.getHeight();//init recyclerView rect
                        headerHeight = categoryHolder.itemView.getHeight();
                    }

                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // A new nested adapter is created on each bind with the current click listener.
                recyclerView.setAdapter(new ErestaurantSecondAdapter(data.get(adapterPosition).subIcons, subIconClickListener));
            }
        }

        @Override
        public int getItemCount() {
            // The extra item is the trailing spacer.
            return data.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the position equal to data.size() is the spacer. With empty data the count is 1
            // and that single row is the spacer.
            if (position == data.size()) {
                return 2;
            } else {
                return 1;
            }
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private RecyclerView recyclerView;

            public CategoryViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.demo_item_text);
                recyclerView = (RecyclerView) view.findViewById(R.id.demo_item_recycler_view);
            }
        }

        class EmptyViewHolder extends RecyclerView.ViewHolder {
            public EmptyViewHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Implemented by the lambda in initSubIconClickListener and passed down to every nested
     * adapter.
     */
    public interface SubIconClickListener {
        void onSubIconClick(ErestaurantData.SubIconsBean bean);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            // The first visible fetch passes false; every later visible fetch passes true.
            if (!hasFetched) {
                ((ErestaurantContract.IErestaurantPresenter) presenter2).fetchErestaurantList(false);
                hasFetched = true;
            } else {
                ((ErestaurantContract.IErestaurantPresenter) presenter2).fetchErestaurantList(true);
            }
            enterTime = System.currentTimeMillis();
        } else {
            HashMap<String, Object> map = new HashMap<>();
            // The duration is reported in whole seconds by integer division; for example, 65400 ms
            // becomes 65.
            map.put("duration", (System.currentTimeMillis() - enterTime) / 1000);
            StatsTracker.trackPageWithMap(getPageCid(), map);
        }
        // The stored status bar settings are re-applied each time the page becomes visible.
        if (visible && statusBarHelper != null) {
            statusBarHelper.apply();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (statusBarHelper != null) {
            statusBarHelper.destroy();
        }
    }

    @Override
    public void showErestaurantList(ErestaurantData data) {
        // Skips everything, including the header image, when the new payload has the same hashCode
        // as the last one shown.
        if (erestaurantData != null && erestaurantData.hashCode() == data.hashCode()) {
            return;
        }
        ImageLoader.from(getmContext(), mTopImageView).loadUrlWithPlaceholder(data.icon, R.mipmap.erestaurant_default_header);

        boolean isTabChange = false;
        List<ErestaurantData.SubIconsBean> subIconsBeans = data.subIcons;
        // The presenter compares the current list (null on the first call) with the new one. Tabs
        // are removed and rebuilt only when it reports a change; otherwise the existing tabs are
        // kept while the list contents are replaced.
        isTabChange = ((ErestaurantContract.IErestaurantPresenter) presenter2).tabHasChange(subIcons, subIconsBeans);
        if (subIcons != null) {
            // The list is cleared and refilled in place because the adapter holds this same list
            // reference, so notifyDataSetChanged is enough to show the new contents.
            subIcons.clear();
            if (isTabChange) {
                mTabLayout.removeAllTabs();
            }
        } else {
            subIcons = new ArrayList<>();
        }
        subIcons.addAll(subIconsBeans);
        if (isTabChange) {
            //有变化的话，就重新添加Tab
            for (ErestaurantData.SubIconsBean subIcon : subIcons) {
                mTabLayout.addTab(mTabLayout.newTab().setText(subIcon.name));
            }
        }

        // The adapter is created once, on the first payload; later payloads only notify it.
        if (adapter == null) {
            adapter = new SubIconAdapter(subIcons);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        erestaurantData = data;
    }

    @Override
    public void openRedirectUrl(String redirectUrl) {
        SchemaManager.INSTANCE.executeUrl(getmContext(), redirectUrl);
    }

    private void initSubIconClickListener() {
        // A null bean is ignored. With needRequestUrl equal to 1, the presenter fetches the URL.
        // Otherwise the app navigates straight to redirectUrl, passing a request object and the
        // business status in a bundle.
        subIconClickListener = (bean) -> {
            if (bean == null) {
                return;
            }
            if (bean.needRequestUrl == 1) {
                ((ErestaurantContract.IErestaurantPresenter) presenter2).fetchErestaurantUrl(bean);
            } else {
                // For the item with id 700, if showDcOpenGuide returns true the click stops here,
                // skipping both navigation and tracking.
                if (bean.id == 700 && WorkbenchFragment.showDcOpenGuide(getActivity(), WorkbenchPresenter.GUIDE_TYPE)) {
                    return;
                }
                ErestaurantUrlReq reqBean = new ErestaurantUrlReq();
                reqBean.id = bean.id;
                reqBean.businessType = bean.businessType;
                reqBean.thirdPartyType = bean.thirdPartyType;
                Bundle bundle = new Bundle();
                bundle.putSerializable("erestaurant_url_req", reqBean);
                bundle.putInt("business_status", bean.businessStatus);
                SchemaManager.INSTANCE.executeSchemaByUrl(getmContext(), bean.redirectUrl, bundle);
            }
            //埋点
            HashMap<String, Object> map = new HashMap<>();
            // Tracking runs for both the URL-request path and the direct navigation path.
            map.put("businessStatus", bean.businessStatus);
            StatsTracker.trackEventWithMap(TabErestaurantFragmentNew.this.getPageCid(), bean.bid, map);
        };
    }

    /**
     * This fixed page id is used by every tracking call in this fragment.
     */
    public String getPageCid() {
        return "c_0avmt9ja";
    }
}
