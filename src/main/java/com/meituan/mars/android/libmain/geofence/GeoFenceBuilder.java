/*
 * Collects geofence shapes and event settings into a FenceOption and hands that same object to a
 * new GeoFenceClient on build. Each setter checks its argument, throws IllegalArgumentException on
 * bad input and returns the builder for chaining. FenceOption guards its fence list with
 * synchronized methods. The client keeps the builder's instance, so later builder calls still
 * change the built client's fences.
 */
package com.meituan.mars.android.libmain.geofence;

import android.app.PendingIntent;
import android.content.Context;

import com.meituan.mars.android.libmain.geofence.model.GeoShape;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *
 *         地理围栏设置
 */

public class GeoFenceBuilder {
    /**
     * Event bits are combined with |. IN is 1 and OUT is 2, so a mask of 3 asks for both.
     */
    public static final int FENCE_EVENT_IN = 1;
    public static final int FENCE_EVENT_OUT = 1 << 1;
    private static final int GEOFENCE_COUNT_MAX_LIMIT = 10;
    private FenceOption mFenceOption;

    public GeoFenceBuilder(Context context) throws IllegalArgumentException{
        mFenceOption = new FenceOption();
    }

    public GeoFenceBuilder addGeoFence(GeoShape geoFence) throws IllegalArgumentException {
        mFenceOption.addFence(geoFence);
        return this;
    }

    //移除匹配项：对象与元素相同或两者equals
    public GeoFenceBuilder removeGeoFence(GeoShape geoFence) {
        mFenceOption.removeFence(geoFence);
        return this;
    }

    public GeoFenceBuilder clearAllGeoFence() {
        mFenceOption.clearFences();
        return this;
    }

    public GeoFenceBuilder setGpsIntervalTime(long intervalTime) throws IllegalArgumentException {
        if (intervalTime <= 0) {
            throw new IllegalArgumentException("illegal gps argument");
        }
        mFenceOption.intervalTime = intervalTime;
        return this;
    }

    public GeoFenceBuilder setGpsMinDistantce(long minDistantce) throws IllegalArgumentException {
        if (minDistantce <= 0) {
            throw new IllegalArgumentException("illegal gps argument");
        }
        mFenceOption.minDistance = minDistantce;
        return this;
    }

    /**
     * 非必须参数
     * 有进入/离开围栏时，发送注册的PendingIntent
     *
     * @param eventBroadCastIntent 触发事件时发送的PendingIntent
     * @param eventMask 地理围栏事件，通过|操作得到的结果表示对进入和离开同时感兴趣
     */
    public GeoFenceBuilder setInterestPendingIntent(PendingIntent eventBroadCastIntent, int eventMask) throws IllegalArgumentException{
        // Only masks 1, 2 or 3 pass. A mask of 0, a negative mask or anything above 3 throws, and
        // so does a null intent.
        if (eventBroadCastIntent == null || eventMask < FENCE_EVENT_IN || eventMask > (FENCE_EVENT_IN | FENCE_EVENT_OUT)) {
            throw new IllegalArgumentException("illegal argument");
        }
        mFenceOption.eventMask = eventMask;
        mFenceOption.interestIntent = eventBroadCastIntent;
        return this;
    }

    public GeoFenceClient build() throws IllegalArgumentException{
        // Building with no accepted fence throws, so at least one addGeoFence must have succeeded
        // first.
        if (!mFenceOption.hasFences() || mFenceOption == null) {
            throw new IllegalArgumentException("illegal argument build");
        }
        return new GeoFenceClient(mFenceOption);
    }

    /**
     * Shared option holder: GeoFenceClient reads fences, interestIntent and eventMask directly
     * from these public fields.
     */
    static class FenceOption {
        public ArrayList<GeoShape> fences;
        public PendingIntent interestIntent; // 观察事件的PendingIntent
        public long minDistance;// gps地理围栏的最小扫描距离
        public long intervalTime;// gps最小扫描时间
        public int eventMask;// gps地理围栏事件

        public FenceOption() {
            fences = new ArrayList<>();
            minDistance = 0;
            intervalTime = 0;
            eventMask = 0;
        }

        private boolean hasFences() {
            return fences.size() > 0;
        }

        public synchronized void addFence(GeoShape geoFence) throws IllegalArgumentException {
            if (geoFence == null) {
                throw new IllegalArgumentException("null argument");
            }

            //当达到或者超出允许添加的围栏数时，不允许再添加
            if (fences.size() >= GEOFENCE_COUNT_MAX_LIMIT) {
                throw new IllegalArgumentException("too much fence in the list");
            }
            //不容许添加重复的围栏
            for (GeoShape geoShape : fences) {
                // Duplicates, and below them shapes whose isValid is false, are dropped with no
                // exception, so a caller cannot tell them from a successful add.
                if (geoShape.equals(geoFence)) {
                    return;
                }
            }

            if (!geoFence.isValid()) {
                return;
            }
            fences.add(geoFence);
        }

        public synchronized void clearFences() {
            fences.clear();
        }

        public synchronized void removeFence(GeoShape geoFence) {
            if (geoFence == null) {
                return;
            }
            Iterator<GeoShape> it = fences.iterator();
            if (it == null) return;

            //移除匹配项：对象与元素相同或两者equals
            while(it.hasNext()) {
                GeoShape cur = it.next();
                // Only the first matching element is removed, because the loop returns right after
                // it.
                if (cur == geoFence || cur.equals(geoFence)) {
                    it.remove();
                    return;
                }
            }
        }
    }
}
