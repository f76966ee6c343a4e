/*
 * Shows a list of report entries passed in by the launching intent. Each row opens its redirect
 * URL through SchemaManager and logs a click. The toolbar back button logs a click and closes the
 * screen. onResume stamps a start time, and onStop logs the seconds since the latest resume as a
 * "report_view" event. onCreate uses mReportListRv right after initContentView, so the field must
 * already be bound by then.
 */
package com.meituan.sankuai.erpboss.modules.cashier;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.widget.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.HashMap;


public class CashierReportActivity extends BaseStatisticsActivity {
    @BindView(R.id.reports_rv)
    RecyclerView mReportListRv;
    private long mStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of initContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        initContentView(R.layout.boss_activity_cashier_report, true);
        initToolbar();
        mReportListRv.setLayoutManager(new LinearLayoutManager(this));
        mReportListRv.addItemDecoration(new DividerItemDecoration2(ContextCompat.getDrawable(this, R.drawable.boss_divider_simple)));
        initReportListRv();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so each foreground session is timed on its own.
        mStartTime = System.currentTimeMillis();
    }

    private void initToolbar() {
        showBackButton();
        setToolbarBackgroundNew(R.color.white);
        setToolbarTitleColorNew(R.color.boss_brand_text_color_1);
        setToolbarTitleSize(18f);
        setLeftClickListener(view -> {
            StatsTracker.trackWithPoi("report", "report_back_click", "click");
            finish();
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        long timeDuration = System.currentTimeMillis() - mStartTime;
        HashMap<String, Object> map = new HashMap<>();
        // Integer division truncates to whole seconds, e.g. 5300 ms is logged as 5.
        map.put("duration", timeDuration / 1000);
        StatsTracker.trackWithPoiAndMap("report", "report_view", "view", map);
    }

    public void initReportListRv() {
        // The "subMenus" extra supplies the rows and the optional "title" extra replaces the
        // toolbar title; an empty title keeps the existing one.
        ArrayList<MenuIcon> subMenuIcons = getIntent().getParcelableArrayListExtra("subMenus");
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setToolbarTitle(title);
        }
        BaseQuickAdapter<MenuIcon, BaseViewHolder> reportListQuickAdapter = new BaseQuickAdapter<MenuIcon, BaseViewHolder>(R.layout.boss_line_simple, subMenuIcons) {

            @Override
            protected void convert(BaseViewHolder holder, MenuIcon item) {
                holder.setText(R.id.title_name, item.getName());
                // Set on every bind, so a recycled row always opens the URL and logs the bid of
                // the item it currently shows.
                holder.itemView.setOnClickListener(view -> {
                    SchemaManager.INSTANCE.executeSchemaByUrl(holder.itemView.getContext(), item.getRedirectUrl());
                    StatsTracker.trackWithPoi("report", item.getBid(), "click");
                });
            }
        };
        mReportListRv.setAdapter(reportListQuickAdapter);
        mReportListRv.setVisibility(View.VISIBLE);
    }
}
