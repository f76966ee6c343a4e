/*
 * Subclasses override getCid to turn reporting on. Every method asks getCid again each time it
 * runs, so a cid may change while the screen lives. The MC methods send clicks and the MGE methods
 * send events, with or without extra values, all through StatsTracker.
 */
package com.meituan.sankuai.erpboss.modules;

import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;

import java.util.HashMap;

/**
 * Screen base that reports to statistics: the page is tracked each time it shows, and clicks and
 * events are tracked under the page's cid. A screen without a cid reports nothing.
 */
public abstract class BaseStatisticsActivity<T extends Presenter> extends BaseStateActivity<T> {

    /**
     * The page's statistics id; null while the screen reports nothing.
     */
    protected String getCid() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getCid() != null) {
            StatsTracker.trackPage(getCid());
        }
    }

    protected void logEventMC(String bid) {
        if (getCid() != null) {
            StatsTracker.trackClick(getCid(), bid);
        }
    }

    protected void logEventMC(String bid, HashMap<String, Object> values) {
        if (getCid() != null) {
            StatsTracker.trackClickWithMap(getCid(), bid, values);
        }
    }

    protected void logEventMGE(String bid) {
        if (getCid() != null) {
            StatsTracker.trackEvent(getCid(), bid);
        }
    }

    protected void logEventMGE(String bid, HashMap<String, Object> values) {
        if (getCid() != null) {
            StatsTracker.trackEventWithMap(getCid(), bid, values);
        }
    }
}
