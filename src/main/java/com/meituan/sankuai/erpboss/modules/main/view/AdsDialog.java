/*
 * Shows a full-screen dialog that pages through ads in a ViewPager, one pre-built page per ad, and
 * reports views and clicks to StatsTracker. Callers go through create, which builds the dialog and
 * passes it the list. setAdsData then builds every page and wires the pager and the close button,
 * so the ad list and the page views stay aligned by index. The adapter binds each page's image,
 * click handler and indicator dots when the pager instantiates that page. A tap on the image or on
 * the close button reports a click for the pager's current item and then dismisses the dialog.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.ads.AdsBean.Data;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ImageLoader;
import unnamed.Logger2;

public class AdsDialog extends Dialog {

    /**
     * Ads in display order. It is never null after setAdsData, and position i here matches
     * position i in pageViews.
     */
    private List<Data> adsList;
    private Activity activity;
    private ViewPager viewPager;
    /**
     * One view per ad, built once and reused by the adapter each time the pager instantiates that
     * page again.
     */
    private List<View> pageViews;
    private Button closeButton;

    /**
     * The constructor is private, so this is the only way to build the dialog, and the pager
     * content exists only because setAdsData runs here before the dialog is returned.
     */
    public static AdsDialog create(Activity activity, List<Data> adsData) {
        AdsDialog dialog = new AdsDialog(activity, R.style.NormalDialog);
        dialog.setAdsData(adsData);
        return dialog;
    }

    /**
     * 根据 Activity 创建弹窗
     */
    private AdsDialog(Context context, int themeRes) {
        super(context, themeRes);
        // A context that is not an Activity fails here with a ClassCastException. The Activity is
        // kept for inflating pages, loading images and running redirects.
        activity = (Activity) context;
        // Neither back nor an outside tap closes the dialog, so the close button and the image
        // click are the exits this class wires.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.ads_dialog_layout);
        // The window size is set after setContentView so that the dialog fills the screen in both
        // directions.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    /**
     * 设置广告数据
     */
    public void setAdsData(List<Data> adsData) {
        adsList = adsData;
        // A null list becomes empty. That gives a pager with zero pages and makes trackAdClick
        // return without reporting.
        if (adsList == null) {
            adsList = new ArrayList<>();
        }
        initViews();
    }

    /**
     * 显示广告弹窗
     */
    @Override
    public void show() {
        try {
            // The page view is tracked only when super.show returns normally. Any exception is
            // logged instead of thrown.
            super.show();
            StatsTracker.trackPage("c_t93qbcqr");
        } catch (Exception e) {
            Logger2.e(e);
        }
    }

    /**
     * 关闭广告弹窗
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger2.e(e);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 初始化ViewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current one attached, so with four or fewer
        // ads every page stays attached while swiping.
        viewPager.setOffscreenPageLimit(3);

        pageViews = new ArrayList<>();
        // Pages are built eagerly in list order, so pageViews.get(i) is always the page for
        // adsList.get(i).
        for (Data adsData : adsList) {
            View pageView = createPageView(adsData);
            pageViews.add(pageView);
        }

        viewPager.setAdapter(new AdsPagerAdapter());
        viewPager.addOnPageChangeListener(new PageChangeListener());

        // 关闭按钮
        closeButton = (Button) findViewById(R.id.btn_close);
        // Close reports selectId 2 before dismissing, so the event refers to the item that is
        // still current in the pager.
        closeButton.setOnClickListener(v -> {
            trackAdClick(2); // 点击关闭
            dismiss();
        });
    }

    /**
     * 创建页面视图
     */
    private View createPageView(Data adsData) {
        // Big-event ads get the second layout, filled with the title and count text, and skip the
        // icon in bindPage. Other ads get the plain layout and load their icon later. Both layouts
        // must contain the indicator and img views that bindPage uses.
        if (adsData.isBigEventAd()) {
            View bigEventView = activity.getLayoutInflater().inflate(R.layout.ads_dialog_viewpager_content2, null);
            TextView tvDishName = (TextView) bigEventView.findViewById(R.id.tv_dashijian_dish_name);
            TextView tvSaleTime = (TextView) bigEventView.findViewById(R.id.tv_dashijia_num);
            tvDishName.setText(adsData.getBigEventTitle());
            tvSaleTime.setText(getContext().getString(R.string.str_big_event_sale_time, adsData.getBigEventNum()));
            return bigEventView;
        } else {
            return activity.getLayoutInflater().inflate(R.layout.ads_dialog_viewpager_content, null);
        }
    }

    /**
     * 页面滑动监听器
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Each flag makes its exposure event fire at most once per listener, so swiping back to
         * page 0 or 1 does not repeat it. Pages from index 2 on are never reported here.
         */
        private boolean isFirstPageTracked = false;
        private boolean isSecondPageTracked = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 页面滚动时不做处理
        }

        @Override
        public void onPageSelected(int position) {
            Data currentData = adsList.get(position);
            if (position == 0 && !isFirstPageTracked) {
                HashMap<String, Object> statisticsMap = new HashMap<>();
                statisticsMap.put("selectid", 1);
                statisticsMap.put("ad_id", currentData.getId());
                statisticsMap.put("ad_name", currentData.getName());
                StatsTracker.trackClickWithMap("c_t93qbcqr", "b_eco_b_rl7klrgt_mv", statisticsMap);
                isFirstPageTracked = true;
            } else if (position == 1 && !isSecondPageTracked) {
                HashMap<String, Object> statisticsMap = new HashMap<>();
                statisticsMap.put("selectid", 2);
                statisticsMap.put("ad_id", currentData.getId());
                statisticsMap.put("ad_name", currentData.getName());
                StatsTracker.trackClickWithMap("c_t93qbcqr", "b_eco_6pwfsbcq_mv", statisticsMap);
                isSecondPageTracked = true;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 页面滑动状态改变时不做处理
        }
    }

    /**
     * 广告ViewPager适配器
     */
    private class AdsPagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored view is reused rather than inflated, so destroyItem must have removed it
            // from its parent before it can be added again.
            View view = pageViews.get(position);
            bindPage(view, adsList.get(position), position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same stored view and keeps it in pageViews for the next instantiateItem.
            container.removeView(pageViews.get(position));
        }

        /**
         * 绑定页面数据
         */
        private void bindPage(View page, Data data, int position) {
            if (page == null || data == null) {
                return;
            }

            LinearLayout indicatorLayout = (LinearLayout) page.findViewById(R.id.indicator);
            // Clears dots from an earlier bind. A reused page would otherwise gain another row of
            // dots each time it is instantiated.
            indicatorLayout.removeAllViews();

            ImageView imageView = (ImageView) page.findViewById(R.id.img);
            try {
                // Big-event pages skip the icon. A load failure is logged, so the page still gets
                // its click handler and dots.
                if (!TextUtils.isEmpty(data.getIcon()) && !data.isBigEventAd()) {
                    ImageLoader.from(activity, imageView).loadUrl(data.getIcon());
                }
            } catch (Exception e) {
                Logger2.e(e);
            }

            imageView.setOnClickListener(v -> {
                SchemaManager.INSTANCE.executeSchemaByUrl(activity, data.getRedirectUrl());
                // Reports selectId 1 after launching the redirect. trackAdClick reads the pager's
                // current item, not this page's position.
                trackAdClick(1); // 点击跳转
                dismiss();
            });

            // 添加指示器
            addIndicatorDots(indicatorLayout, position, pageViews.size());
        }

        /**
         * 添加指示器圆点
         */
        private void addIndicatorDots(LinearLayout indicatorLayout, int currentPosition, int totalCount) {
            // A single ad shows no dots. For three ads with page 1 current, the dots are 6, 12 and
            // 6 dp wide, all 6 dp high, with left margins of 0, 8 and 8 dp. Only the current dot
            // is enabled, so the indicator drawable can style it by state.
            if (totalCount <= 1) {
                return;
            }
            for (int i = 0; i < totalCount; i++) {
                View dot = new View(activity);
                dot.setBackgroundResource(R.drawable.viewpager_indicator);
                dot.setEnabled(i == currentPosition);

                int dotSize = ScreenUtils.dpToPx(i == currentPosition ? 12 : 6);
                int dotHeight = ScreenUtils.dpToPx(6);
                int dotMargin = ScreenUtils.dpToPx(8);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotHeight);
                if (i != 0) {
                    params.leftMargin = dotMargin;
                }
                indicatorLayout.addView(dot, params);
            }
        }
    }

    /**
     * 上报广告点击事件
     */
    private void trackAdClick(int selectId) {
        // An empty list reports nothing, which also keeps the modulo below from dividing by zero.
        if (CollectionUtils.isEmpty(adsList)) {
            return;
        }
        int currentPosition = viewPager.getCurrentItem();
        // The modulo keeps the pager index within the list.
        Data currentData = adsList.get(currentPosition % adsList.size());
        String pageKey = "c_t93qbcqr";
        String bId;
        // Big-event ads report under their own page key, with one id for the image click and
        // another for close. Other ads report the image click with the position-based id from
        // getTrackId, and close with a fixed id.
        if (currentData.isBigEventAd()) {
            pageKey = "c_a3zi0uju";
            bId = selectId == 1 ? "b_hqafg3h8" : "b_ewgpw6z4";
        } else {
            bId = selectId == 1 ? getTrackId(currentPosition) : "b_hywrl15v";
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("selectid", currentData.getId());
        map.put("ad_id", currentData.getId());
        map.put("ad_name", currentData.getName());
        StatsTracker.trackEventWithMap(pageKey, bId, map);
    }

    private String getTrackId(int position) {
        // Position 0 has its own id, and every later position shares the second one.
        return position == 0 ? "b_rl7klrgt" : "b_eco_6pwfsbcq_mc";
    }
}
