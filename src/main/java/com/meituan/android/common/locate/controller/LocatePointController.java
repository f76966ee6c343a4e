/*
 * A bounded first-in first-out store of up to 50 points behind one shared instance; every store is
 * synchronized on it.
 */
package com.meituan.android.common.locate.controller;

import com.meituan.android.common.locate.model.LocatePoint;

import java.util.ArrayDeque;

/**
 * Keeps the most recent located points, oldest dropped first.
 */
public class LocatePointController {

    private static final int MAX_POINTS = 50;
    private static final LocatePointController sInstance = new LocatePointController();

    private final ArrayDeque<LocatePoint> points = new ArrayDeque<>();

    public static LocatePointController getInstance() {
        return sInstance;
    }

    public synchronized void storePoint(LocatePoint point) {
        // At 50 the oldest is dropped before adding, so the deque never holds more than 50; after
        // 51 stores it holds points 2 to 51.
        if (points.size() >= MAX_POINTS) {
            points.removeFirst();
        }
        // ArrayDeque rejects null, so storing null throws NullPointerException.
        points.addLast(point);
    }
}
