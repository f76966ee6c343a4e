/*
 * Shared instance, reached through getInstance, that times the user's stay on one of five tracked
 * sub-pages and sends page and event statistics for it. A type code of 1, 2, 4, 8 or 16 selects
 * the page id and entry event id through two lookup switches. Any other code gives empty strings,
 * which makes every report a no-op. startTracking flushes the previous sub-page's duration before
 * it switches type and restarts the clock.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.StatsTracker;

import java.util.HashMap;

public class StatsReporter {

    private static StatsReporter instance = new StatsReporter();

    // 上报类型
    private final int defaultType = -1;
    // 上报记数，用于确定要上报哪个子页面的数据
    private int type = defaultType;
    // 开始自节点打点时间
    private long startTime;

    public static StatsReporter getInstance() {
        return instance;
    }

    /**
     * The flush needs the old type and start time, so it must run before both are replaced.
     */
    public void startTracking(int type) {
        //先上报上个子页面的信息
        reportDuration();
        this.type = type;
        startTime = System.currentTimeMillis();
    }

    public void trackEvent(final String eventId) {
        String pageId = getPageId();
        if (!TextUtils.isEmpty(pageId)) {
            StatsTracker.trackEvent(pageId, eventId);
        }
    }

    // 子页面打点结束，上报停留时长
    public void reportDuration() {
        String pageId = getPageId();
        if (!TextUtils.isEmpty(pageId)) {
            HashMap<String, Object> stringObjectHashMap = new HashMap<>();
            // Whole seconds by integer division, so a 2,500 ms stay reports 2.
            stringObjectHashMap.put("duration", (System.currentTimeMillis() - startTime) / 1000);
            StatsTracker.trackPageWithMap(pageId, stringObjectHashMap);
            // Resetting the type makes later trackEvent and reportDuration calls no-ops until
            // startTracking is called again.
            resetType();
        }
    }

    // 子节点页进入
    public void reportEnter() {
        String pageId = getPageId();
        String eventId = getEventId();
        if (!TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(eventId)) {
            StatsTracker.trackEvent(pageId, eventId);
            // Sends the enter event and then closes the current sub-page right away, so its
            // duration is sent and its type is reset as well.
            reportDuration();//代表自节点进入
        }
    }

    private String getPageId() {
        String pageId = "";
        switch (type) {
            case 1:
                pageId = "c_iydqno8j";
                break;
            case 2:
                pageId = "c_b9sa6uo0";
                break;
            case 4:
                pageId = "c_566wuvoh";
                break;
            case 8:
                pageId = "c_hlie0vf3";
                break;
            case 16:
                pageId = "c_zh56z597";
                break;
            default:
                break;
        }
        return pageId;
    }

    private String getEventId() {
        String eventId = "";
        switch (type) {
            case 1:
                eventId = "b_m6g2b32i";
                break;
            case 2:
                eventId = "b_0yso4v0t";
                break;
            case 4:
                eventId = "b_rbqbxlmo";
                break;
            case 8:
                eventId = "b_65iuytih";
                break;
            case 16:
                eventId = "b_1gsrzdi8";
                break;
            default:
                break;
        }
        return eventId;
    }

    private void resetType() {
        type = defaultType;
    }
}
