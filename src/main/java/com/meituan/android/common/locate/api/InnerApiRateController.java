/*
 * Limits how often each method may reach the system for a given biz key, remembering for each pair
 * the time of its last allowed call.
 */
package com.meituan.android.common.locate.api;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于限制某个 bizKey 下一个接口的访问频率 频率记录在 mRateMap 中
 */
class InnerApiRateController {
    /**
     * Two levels: biz key, then method code, then the time of the last allowed call and its
     * window.
     */
    private final Map<String, HashMap<String, HitTimeBean>> mRateMap;

    InnerApiRateController() {
        mRateMap = new HashMap<>();
    }

    /**
     * The first request for a pair is always allowed and starts its window; later ones store the
     * latest duration before checking, so a changed duration applies to the current window.
     */
    synchronized boolean isAllowRequest(String bizKey, String methodCode, long duration) {
        HashMap<String, HitTimeBean> hitTimes = mRateMap.get(bizKey);
        if (hitTimes == null) {
            hitTimes = new HashMap<>();
            mRateMap.put(bizKey, hitTimes);
        }
        HitTimeBean hitTimeBean = hitTimes.get(methodCode);
        if (hitTimeBean == null) {
            hitTimeBean = new HitTimeBean(duration);
            hitTimes.put(methodCode, hitTimeBean);
            return true;
        } else {
            hitTimeBean.setDuration(duration);
            return hitTimeBean.isHitTime();
        }
    }

    private static class HitTimeBean {
        private long timeStamp;
        private long duration;

        HitTimeBean(long duration) {
            this.duration = duration;
            this.timeStamp = SystemClock.elapsedRealtime();
        }

        /**
         * 命中时间进行调用之后，会立刻进行下一次 命中时间 的计算
         *
         * @return true 可以被调用 false 调用受限
         */
        boolean isHitTime() {
            long hitTime = timeStamp + duration;
            // Allowed only strictly after the window ends: with timestamp 5000 and duration 1000,
            // a call at 6000 is refused, while one at 6001 is allowed and restarts the window from
            // 6001.
            boolean res = SystemClock.elapsedRealtime() - hitTime > 0;
            if (res) {
                //命中
                this.timeStamp = SystemClock.elapsedRealtime();
            }
            return res;
        }

        void setDuration(long duration) {
            this.duration = duration;
        }
    }
}
