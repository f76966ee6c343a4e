/*
 * Shows report menus in a four-column grid. initView creates the presenter and requests data. The
 * presenter calls showReportList, which flattens menu groups into header rows and menu rows in the
 * shared items list, refreshes the adapter and may show a guide. Tapping a menu row navigates
 * through SchemaManager to its redirect URL and records a tracking event. Page views are tracked
 * on resume and whenever the fragment is shown again.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseMultiItemQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.modules.main.presenter.ReportContract;
import com.meituan.sankuai.erpboss.modules.main.presenter.ReportPresenterNew;
import com.meituan.sankuai.erpboss.modules.main.utils.ReportGuideHelper;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateFragment;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.widget.status.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ImageLoader;
import unnamed.MenuIconItem;

public class TabReportFragmentNew extends BaseStateFragment <ReportContract.Presenter>
        implements ReportContract.View {

    @BindView(R.id.rv_report_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_report_empty)
    LinearLayout mEmptyReportLayout;

    @BindView(R.id.frag_report_head)
    View fragReportHead;
    ReportTabAdapter adapter;
    /**
     * This flat list is shared with the adapter by reference; buildItems refills it in place.
     */
    private List<MenuIconItem> items = new ArrayList < > ();

    private ReportGuideHelper guideHelper = new ReportGuideHelper();

    @Override
    public void showReportList(List <MenuIcon> menuIcons) {
        // A null or empty result shows the empty layout and returns early, leaving earlier rows
        // and the UI state unchanged.
        if (CollectionUtils.isEmpty(menuIcons)) {
            mEmptyReportLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            mEmptyReportLayout.setVisibility(View.GONE);
        }
        setUIStateToNormal();
        // 完成对应的数据绑定操作
        buildItems(menuIcons);
        adapter.notifyDataSetChanged();
        showGuideView();

    }

    @Override
    public void showGuideView() {
        if (guideHelper.isGuideShown()) {
            // The guide is shown only when isGuideShown returns true. It is deferred with post,
            // and skipped if the fragment has no activity by the time it runs.
            mRecyclerView.post(() -> {
                if (getActivity() != null) {
                    guideHelper.attachActivity(getActivity()).attachRecyclerView(
                            mRecyclerView).showGuide();
                }
            });
        }
    }

    // 将菜单分组展开为分类标题项和菜单项
    private void buildItems(List <MenuIcon> menuIcons) {
        if (!items.isEmpty()) {
            items.clear();  // 清空列表
        }
        for (MenuIcon item : menuIcons) {
            ArrayList <MenuIcon> subIcons = item.getSubIcons();
            // Groups without sub-icons are dropped entirely, header included. For example, groups
            // A with two sub-icons and B with null give [header A, A1, A2].
            if (subIcons == null) {
                continue;
            }
            MenuIconItem menuIconItem = new MenuIconItem(2);
            menuIconItem.setData(item);
            items.add(menuIconItem);
            for (MenuIcon icon : subIcons) {
                MenuIconItem subIconItem = new MenuIconItem(3);
                subIconItem.setData(icon);
                items.add(subIconItem);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Here only a visible fragment counts as a page view; changes from hidden to shown are
        // tracked in onHiddenChanged.
        if (!isHidden()) {
            trackPageView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initView(View root) {
        setIdentity ( "dialogPage" ) ;

        new ReportPresenterNew(this);

        initStatusBar();
        adapter = new ReportTabAdapter(items);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        // Each row takes the span that its MenuIconItem reports, out of 4 columns.
        adapter.setSpanSizeLookup((gridLayoutManager, position) -> adapter.getData().get(position).
                spanSize());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);

        configStateView((ViewGroup) root.findViewById(R.id.state_parent), mRecyclerView);
        setErrReloadCallBack(() -> {
            getPresenter().request(true);
        });
        // The first request passes true.
        getPresenter().request(true);
        initData();
    }

    private void initStatusBar() {
        StatusBarHelper.setTitleBar(getActivity(), fragReportHead);
    }

    private void trackPageView() {
        StatsTracker.trackPage("c_oay7rpa");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            trackPageView();
            // Each time the fragment is shown, data is requested again, passing true only while no
            // rows have been built yet.
            getPresenter().request(CollectionUtils.isEmpty(items));
        }
    }

    private void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.boss_fragment_tab_report;
    }

    /**
     * Type 2 rows are category headers and type 3 rows are menu entries, matching the types set in
     * buildItems.
     */
    public static class ReportTabAdapter extends BaseMultiItemQuickAdapter <MenuIconItem,
            BaseViewHolder> {

        ReportTabAdapter(List <MenuIconItem> data) {
            super(data);
            addItemType(2, R.layout.boss_workbench_category_new);
            addItemType(3, R.layout.boss_workbench_menu_item_new);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuIconItem item) {
            if (item == null || item.getMenuIcon() == null) {
                return;
            }
            int itemType = item.getItemType();
            MenuIcon data = item.getMenuIcon();
            switch (itemType) {
                case 2:
                    helper.<TextView>getView(R.id.category_title).setText(data.getName());
                    break;
                case 3:
                    ImageView imageView = helper.<ImageView>getView(R.id.icon_view);

                    // Images are loaded with the application context rather than the row's own
                    // context.
                    ImageLoader.from(imageView.getContext().getApplicationContext(), imageView).
                            loadUrlWithPlaceholder(data.getIcon(), R.mipmap
                                    .boss_brand_menu_icon_default);

                    helper.setText(R.id.menu_item_name, data.getName());
                    helper.itemView.setOnClickListener(v -> {
                        String url = data.getRedirectUrl();
                        Bundle bundle = new Bundle();
                        // Only these two redirect URLs get a title and the sub-menu list in the
                        // bundle; every other URL gets an empty bundle.
                        if ("erpboss://erp.shop.example/restaurantManager".equals(url) || "erpboss://erp.shop.example/cashierReport"
                                .equals(url)) {
                            bundle.putString("title", data.getName());
                            bundle.putParcelableArrayList("subMenus",
                                    data.getSubIcons());
                        }

                        SchemaManager.INSTANCE.executeSchemaByUrl(imageView.getContext(), url,
                                bundle);

                        // The event is recorded only when the menu has a non-empty bid, under the
                        // same page id used for page views.
                        if (!TextUtils.isEmpty(data.getBid())) {
                            StatsTracker.trackEvent("c_oay7rpa", data
                                    .getBid());
                        }
                    });

                    break;
                default:
                    break;
            }
        }
    }
}
