/*
 * Screen that fetches grouped report menus from the server and shows them as one flat list: group
 * headers (type 2), each followed by its entries (type 3). The toolbar and list are set up before
 * the data is requested, and the default-state retry repeats the request. Tapping an entry opens
 * its redirect URL through SchemaManager and logs its bid if it has one.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseMultiItemQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.modules.main.bean.MoreReportIcon;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import java.util.ArrayList;
import java.util.List;

import unnamed.MainThreadScheduler;
import unnamed.MenuIconItem;

public class ReportMoreActivity extends BossBaseActivity {
    /**
     * Created in the constructor, so it exists before onCreate runs.
     */
    ApiServiceNew mApiService;
    @BindView(R.id.report_more_recyclerview)
    RecyclerView mRecyclerview;
    /**
     * The adapter holds this same list. handleAdapterData refills it in place, so the adapter sees
     * the new rows.
     */
    private List<MenuIconItem> mList;

    private ReportMoreAdapter mReportMoreAdapter;


    public ReportMoreActivity() {
        mApiService = ApiFactory.getNewApiServce();
        mList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_report_more, true);
        initToolBar();
        // initObjects must run before initData because it creates the adapter that initData's
        // callback fills.
        initObjects();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatsTracker.trackPage("c_8q6df97n");
    }

    private void initToolBar() {
        setToolbarTitle(R.string.report);
    }

    private void initObjects() {
        // The retry action of the default state runs the whole request again.
        useDefaultState(() -> initData());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.setHasFixedSize(true);
        mReportMoreAdapter = new ReportMoreAdapter(mList);
        mReportMoreAdapter.bindToRecyclerView(mRecyclerview);
    }

    private void initData() {
        mApiService.getMoreReportMenus().observeOn(MainThreadScheduler.mainThread()).
                subscribe(new MvpDisposableObserver<ApiResponse<MoreReportIcon>>(this) {
                    @Override
                    public void succeed(ApiResponse<MoreReportIcon> moreReportApiResponse) {
                        MoreReportIcon moreReportIcon = moreReportApiResponse.getData();
                        // A missing body or a null list counts as a server failure and shows the
                        // error state. An empty list shows the empty state instead.
                        if (moreReportIcon == null || moreReportIcon.moreReportIcons == null) {
                            serverFailed(moreReportApiResponse);
                            return;
                        }

                        if (moreReportIcon.moreReportIcons.isEmpty()) {
                            setUIStateToEmpty();
                            return;
                        }
                        handleAdapterData(moreReportIcon.moreReportIcons);
                    }

                    @Override
                    public void serverFailed(ApiResponse<MoreReportIcon> moreReportApiResponse) {
                        setUIStateToErr();
                    }
                });
    }

    /**
     * Flattens the groups. Each group with non-null sub-icons becomes a header followed by one row
     * per sub-icon. Groups with null sub-icons are dropped, but an empty sub-icon list still adds
     * a lone header. For example, A[a1, a2], B[null], C[c1] gives A, a1, a2, C, c1.
     */
    private void handleAdapterData(List<MenuIcon> list) {
        // Clearing first stops a retry from appending a second copy of the rows.
        if (!mList.isEmpty()) {
            mList.clear();
        }

        for (MenuIcon menuIcon : list) {
            ArrayList<MenuIcon> subIcons = menuIcon.getSubIcons();
            if (subIcons == null) {
                continue;
            }

            MenuIconItem titleItem = new MenuIconItem(2);
            titleItem.setData(menuIcon);
            mList.add(titleItem);
            for (MenuIcon subGrandIcon : subIcons) {
                MenuIconItem sonItem = new MenuIconItem(3);
                sonItem.setData(subGrandIcon);
                mList.add(sonItem);
            }
        }
        mReportMoreAdapter.notifyDataSetChanged();
    }

    @Override
    protected Presenter presenterImpl() {
        return null;
    }

    class ReportMoreAdapter extends BaseMultiItemQuickAdapter<MenuIconItem, BaseViewHolder> {

        ReportMoreAdapter(List<MenuIconItem> menuIcons) {
            super(menuIcons);
            // These type codes must match the ones handleAdapterData passes to MenuIconItem.
            addItemType(2, R.layout.boss_item_report_more_header);
            addItemType(3, R.layout.boss_item_report_more);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MenuIconItem item) {

            if (item == null || item.getMenuIcon() == null) {
                return;
            }

            int type = item.getItemType();
            final MenuIcon menuIcon = item.getMenuIcon();
            switch (type) {
                case 2:
                    baseViewHolder.setText(R.id.item_report_more_header_text, menuIcon.getName());
                    break;
                case 3:
                    baseViewHolder.setText(R.id.item_report_more_text, menuIcon.getName());
                    final RelativeLayout clickLayout = baseViewHolder.getView(R.id.item_report_more_click_layout);
                    View spaceView = baseViewHolder.getView(R.id.item_report_more_space);
                    // The spacer after an entry shows only when the next row is a header, which
                    // separates groups, and the last row never shows it. In A, a1, a2, C, c1, only
                    // a2 shows its spacer.
                    final int position = baseViewHolder.getAdapterPosition();
                    if (position == getData().size() - 1) {
                        spaceView.setVisibility(View.GONE);
                    } else {
                        MenuIconItem menuIconItem = getData().get(position + 1);
                        spaceView.setVisibility(menuIconItem != null && menuIconItem.getItemType() == 2 ? View.VISIBLE : View.GONE);
                    }
                    clickLayout.setOnClickListener(v -> {
                                String redirectUrl = menuIcon.getRedirectUrl();
                                Bundle mBundle = new Bundle();
                                // Only these two redirect targets get the title and sub-menus in
                                // the bundle. Any other URL gets an empty bundle.
                                if ("erpboss://erp.shop.example/restaurantManager".equals(redirectUrl) || "erpboss://erp.shop.example/cashierReport".equals(redirectUrl)) {
                                    mBundle.putString("title", menuIcon.getName());
                                    mBundle.putParcelableArrayList("subMenus", menuIcon.getSubIcons());
                                }
                                SchemaManager.INSTANCE.executeSchemaByUrl(clickLayout.getContext(), redirectUrl, mBundle);
                                // Taps are logged only when the entry has a non-empty bid.
                                if (!TextUtils.isEmpty(menuIcon.getBid())) {
                                    StatsTracker.trackEvent("c_8q6df97n", menuIcon.getBid());
                                }
                            }
                    );
                    break;
            }
        }
    }

}
