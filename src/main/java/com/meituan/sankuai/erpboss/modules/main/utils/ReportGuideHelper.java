/*
 * Builds and shows a step-by-step newbie guide over a report list, using the NewbieGuide library.
 * attachActivity must be called before attachRecyclerView. Building the steps needs the activity
 * to convert dp values and needs the content view as the origin for every highlight rectangle.
 * attachRecyclerView scans the rows laid out at that moment for four fixed titles and turns each
 * one it finds into a highlighted page. Those pages are wrapped with a start page and an end page,
 * and showGuide then displays them. A per-account-and-store flag in the "report_guide" preferences
 * is set to false once the guide is removed, and isGuideShown reads that flag.
 */
package com.meituan.sankuai.erpboss.modules.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.meituan.android.common.ui.utils.UIUtil;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.main.view.ReportStepsView;
import com.meituan.sankuai.erpboss.widget.bubbleview.BubbleTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AccountManager;
import unnamed.CollectionUtils;
import com.sankuai.ng.common.utils.ScreenUtils;

import unnamed.ViewRectUtils;

public class ReportGuideHelper {
    private Activity activity;
    private RecyclerView recyclerView;
    /**
     * The activity's root content view. It is the anchor for the guide overlay and the origin for
     * all highlight coordinates.
     */
    private View contentView;
    /**
     * Set when showGuide displays the guide. The end page's "watch again" button uses it to jump
     * back to page 0.
     */
    private Controller guideController;
    /**
     * Pages in display order. attachRecyclerView only appends to this list and never clears it. If
     * no titles are found, the list stays empty and showGuide returns without showing anything.
     */
    private List<GuidePage> guidePages = new ArrayList<>();
    /**
     * Matched exactly against row and category texts. The title at index i produces the step with
     * stepIndex i + 1.
     */
    private static final String[] stepTitles = {"营收概览", "账单汇总", "收款构成", "扫码收款"};
    private final Set<String> stepTitleSet = new HashSet<>(Arrays.asList(stepTitles));

    public void showGuide() {
        if (CollectionUtils.isEmpty(guidePages)) {
            return;
        }
        // The label combines account id and store id. alwaysShow(true) asks the library to show
        // the guide on every call, so deciding whether to show it is left to isGuideShown.
        String uniqueId = AccountManager.getInstance().getAccountId() + AccountManager.getInstance().getPoiId();
        Builder guideBuilder = NewbieGuide.with(activity).setLabel(uniqueId).anchor(contentView).alwaysShow(true).setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
            }

            @Override
            public void onRemoved(Controller controller) {
                // Any removal of the guide, whether finished or dismissed, stores false under this
                // account-and-store key.
                ReportGuideHelper.this.markGuideShown();
                StatsTracker.trackEvent("c_oay7rpa", "b_rxc8fpkr");
            }
        }).setOnPageChangedListener(stepIndex -> {
            // The lambda receives the page's position in guidePages, not GuideStep.stepIndex. The
            // two match only when all four titles were found. For example, with one title found
            // the pages are start, step, end, and position 2 is the end page. For positions 1 to
            // 3, the bubble arrow is centred on that page's first highlight rectangle.
            if ((stepIndex == 1 || stepIndex == 2 || stepIndex == 3) && stepIndex < guidePages.size()) {
                if (!CollectionUtils.isEmpty(guidePages.get(stepIndex).getHighLights())) {
                    alignBubbleArrow(activity.findViewById(R.id.text_bubble), guidePages.get(stepIndex).getHighLights().get(0).getRectF(null));
                }
            } else if (stepIndex == 0) {
                StatsTracker.trackEvent("c_oay7rpa", "b_luz9suo2");
            } else if (stepIndex == 5) {
                StatsTracker.trackEvent("c_oay7rpa", "b_nj08i1xm");
            }
        });

        for (GuidePage guidePage : guidePages) {
            guideBuilder.addGuidePage(guidePage);
        }
        // show() returns the controller, which is kept so the end page can restart the guide.
        this.guideController = guideBuilder.show();
    }

    /**
     * Rows are measured as currently laid out, so this must run after the list has been laid out.
     * Rows scrolled off screen are not found. Each call appends another full set of pages.
     */
    public ReportGuideHelper attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        final List<GuideStep> guideSteps = buildGuideSteps();
        for (GuideStep guideStep : guideSteps) {
            GuidePage guidePage = GuidePage.newInstance().addHighLight(guideStep.highlightRect, guideStep.shape, guideStep.radius, guideStep.tipComponent).setLayoutRes(guideStep.layoutId);
            // Runs each time the page layout is inflated, binding the views with this step's
            // captured data.
            guidePage.setOnLayoutInflatedListener((view, controller) -> bindStepView(guideStep, view));
            this.guidePages.add(guidePage);
        }
        return this;
    }

    public ReportGuideHelper attachActivity(Activity activity) {
        this.activity = activity;
        contentView = this.activity.findViewById(android.R.id.content);
        return this;
    }

    /**
     * Produces at most six steps: one per title that has a rectangle, numbered 1 to 4 by title
     * regardless of gaps, plus a start step (0) and an end step (5) if at least one title was
     * found. For example, finding only the second and fourth titles gives stepIndex values 0, 2,
     * 4, 5.
     */
    private List<GuideStep> buildGuideSteps() {
        final Map<String, RectF> rectMap = collectHighlightRects();
        final List<GuideStep> guideSteps = new ArrayList<>();
        final int defaultPadding = UIUtil.dip2px(activity, 15);
        if (rectMap.get(stepTitles[0]) != null) {
            final GuideStep guideStep = new GuideStep();
            guideStep.layoutId = R.layout.bosshd_statement_layout_guide_step_bg;
            guideStep.tipComponent = new RelativeGuide(R.layout.bosshd_statement_layout_guide1_item, Gravity.BOTTOM, defaultPadding);
            guideStep.highlightRect = rectMap.get(stepTitles[0]);
            guideStep.shape = HighLight.Shape.CIRCLE;
            guideStep.stepIndex = 1;
            guideSteps.add(guideStep);
        }
        if (rectMap.get(stepTitles[1]) != null) {
            final GuideStep guideStep = new GuideStep();
            guideStep.layoutId = R.layout.bosshd_statement_layout_guide_step_bg;
            guideStep.highlightRect = rectMap.get(stepTitles[1]);
            guideStep.tipComponent = new RelativeGuide(R.layout.bosshd_statement_layout_guide2_item, Gravity.BOTTOM, defaultPadding);
            guideStep.shape = HighLight.Shape.CIRCLE;
            guideStep.stepIndex = 2;
            guideSteps.add(guideStep);
        }
        if (rectMap.get(stepTitles[2]) != null) {
            final GuideStep guideStep = new GuideStep();
            guideStep.layoutId = R.layout.bosshd_statement_layout_guide_step_bg;
            // Overrides the library's margin adjustment without calling it, so this tip's left
            // margin is always 0.
            guideStep.tipComponent = new RelativeGuide(R.layout.bosshd_statement_layout_guide3_item, Gravity.BOTTOM, defaultPadding) {
                @Override
                protected void offsetMargin(MarginInfo tipAttrs, ViewGroup parent, View relativeView) {
                    tipAttrs.leftMargin = 0;
                }
            };
            guideStep.highlightRect = rectMap.get(stepTitles[2]);
            guideStep.shape = HighLight.Shape.CIRCLE;
            guideStep.stepIndex = 3;
            guideSteps.add(guideStep);
        }
        if (rectMap.get(stepTitles[3]) != null) {
            final GuideStep guideStep = new GuideStep();
            guideStep.layoutId = R.layout.bosshd_statement_layout_guide_step_bg;
            guideStep.tipComponent = new RelativeGuide(R.layout.bosshd_statement_layout_guide4_item, Gravity.BOTTOM, defaultPadding);
            guideStep.highlightRect = rectMap.get(stepTitles[3]);
            guideStep.shape = HighLight.Shape.ROUND_RECTANGLE;
            // The radius applies to the ROUND_RECTANGLE shape used only by this step; the other
            // steps leave it at 0.
            guideStep.radius =  UIUtil.dip2px(activity, 5);
            guideStep.stepIndex = 4;
            guideSteps.add(guideStep);
        }

        if (!CollectionUtils.isEmpty(guideSteps)) {
            final GuideStep guideStart = new GuideStep();
            guideStart.layoutId = R.layout.bosshd_statement_layout_guide_start;
            guideStart.stepIndex = 0;
            guideSteps.add(0, guideStart);

            final GuideStep guideEnd = new GuideStep();
            guideEnd.layoutId = R.layout.bosshd_statement_layout_guide_end;
            guideEnd.stepIndex = 5;
            guideSteps.add(guideEnd);
        }
        return guideSteps;
    }

    /**
     * Maps each matched title to its highlight rectangle, looking only at visible children. Item
     * rows (tagged fl_item_container) are matched by their item name and highlighted alone with a
     * 5dp margin. Category rows (tagged category_title) are matched by header text and highlighted
     * together with the next visible child. A matching category whose next child is not laid out
     * is skipped. If a title appears twice, the later rectangle wins.
     */
    private Map<String, RectF> collectHighlightRects() {
        final Map<String, RectF> rectMap = new HashMap<>();
        int delta = UIUtil.dip2px(activity, 5);
        for (int i = 0; i < recyclerView.getLayoutManager().getChildCount(); i++) {
            View view = recyclerView.getLayoutManager().getChildAt(i);
            if (view.findViewWithTag("fl_item_container") != null) {
                TextView menuName = (TextView) view.findViewById(R.id.menu_item_name);
                String text = menuName == null ? "" : menuName.getText().toString();
                if (stepTitleSet.contains(text)) {
                    rectMap.put(text, computeHighlightRect(view, delta));
                }
                // Item rows never go on to the category-title check.
                continue;
            }
            View categoryTitle = view.findViewWithTag("category_title");
            if (categoryTitle != null) {
                String categoryName = ((TextView) categoryTitle.findViewById(R.id.category_title)).getText().toString();
                if (stepTitleSet.contains(categoryName)) {
                    int nextIndex = i + 1;
                    if (nextIndex < recyclerView.getLayoutManager().getChildCount()) {
                        rectMap.put(categoryName, computeSpanRect(view, recyclerView.getLayoutManager().getChildAt(nextIndex)));
                    }
                }
            }
        }
        return rectMap;
    }

    // Covers the category title and the row below it, across the screen width minus the side margins.
    private RectF computeSpanRect(View topView, View bottomView) {
        // A null result is still stored in the map, and buildGuideSteps treats it the same as a
        // missing title.
        if (topView == null || bottomView == null) {
            return null;
        }
        int delta = UIUtil.dip2px(activity, 7);
        RectF topRect = computeHighlightRect(topView, delta);
        RectF bottomRect = computeHighlightRect(bottomView, delta);
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        // The width ignores both views' own widths. For example, a 1080px screen at density 3
        // gives 30dp = 90px, so the rectangle is 990px wide from the title's padded left edge.
        int scrollWidth = screenWidth - UIUtil.dip2px(activity, 30);
        return new RectF(topRect.left, topRect.top, topRect.left + scrollWidth, bottomRect.bottom);
    }

    /**
     * Takes the view's frame relative to contentView and grows it by delta on each side. For
     * example, frame (100, 200)–(300, 260) with delta 15 becomes (85, 185)–(315, 275).
     */
    private RectF computeHighlightRect(View topView, int delta) {
        RectF rect = new RectF();
        Rect frame = ViewRectUtils.getRelativeRect(this.contentView, topView);
        rect.left = frame.left - delta;
        rect.top = frame.top - delta;
        rect.right = frame.right + delta;
        rect.bottom = frame.bottom + delta;
        return rect;
    }

    /**
     * On the end page, the "watch again" text restarts the guide at page 0 and logs an event. Step
     * pages set their progress view to stepIndex - 1, which is 0 to 3. The start page has no
     * binding.
     */
    private void bindStepView(GuideStep guideStep, View view) {
        if (guideStep.layoutId == R.layout.bosshd_statement_layout_guide_end) {
            TextView tvWatchAgain = view.findViewById(R.id.tv_watch_again);
            tvWatchAgain.setOnClickListener((v) -> {
                if (guideController != null) {
                    guideController.showPage(0);
                    StatsTracker.trackEvent("c_oay7rpa", "b_d039a86v");
                }
            });
        } else if (guideStep.layoutId == R.layout.bosshd_statement_layout_guide_step_bg) {
            ReportStepsView reportStepsView = view.findViewById(R.id.rsv_views);
            reportStepsView.setStep(guideStep.stepIndex - 1);
        }
    }

    /**
     * Moves the bubble's arrow under the centre of the target. The centre is converted to the
     * bubble's own x coordinate by subtracting its left margin, then shifted left by half the
     * arrow width. For example, target 100–300, leftMargin 50 and arrow width 20 give 200 - 50 -
     * 10 = 140. Views that are not BubbleTextView are left unchanged.
     */
    private void alignBubbleArrow(View bubbleView, RectF targetRect) {
        if (bubbleView instanceof BubbleTextView) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bubbleView.getLayoutParams();
            float centerPosition = (targetRect.left + targetRect.right) / 2 - layoutParams.leftMargin;
            BubbleTextView bubbleTextView = (BubbleTextView) bubbleView;
            bubbleTextView.setArrowPosition(centerPosition - bubbleTextView.getArrowWidth() / 2);
        }
    }

    /**
     * Returns true until markGuideShown has stored false for the current account and store.
     */
    public boolean isGuideShown() {
        return BossApplication.instance.getSharedPreferences("report_guide", Context.MODE_PRIVATE).getBoolean(AccountManager.getInstance().getAccountId() + AccountManager.getInstance().getPoiId(), true);
    }

    private void markGuideShown() {
        SharedPreferences sharedPreferences = BossApplication.instance.getSharedPreferences("report_guide", Context.MODE_PRIVATE);
        String key = AccountManager.getInstance().getAccountId() + AccountManager.getInstance().getPoiId();
        sharedPreferences.edit().putBoolean(key, false).apply();
    }

    /**
     * Data for one guide page. Start and end steps keep the empty default rectangle, the RECTANGLE
     * shape and a null tip, and these are still passed to addHighLight.
     */
    public static class GuideStep {
        public RectF highlightRect = new RectF();
        public HighLight.Shape shape = HighLight.Shape.RECTANGLE;
        RelativeGuide tipComponent;
        public int layoutId;
        public int stepIndex;
        public int radius;
    }
}
