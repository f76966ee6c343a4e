/*
 * Turns the added points into one offline fix. addPoint parses and weighs each point. doGetPos
 * joins pairs that lie within the smaller accuracy radius using union-find, picks the heaviest
 * group, and places the fix at its weighted average position. The accuracy grows until the circle
 * covers every member's own circle, and the extras say whether only cells took part.
 */
package com.meituan.android.common.locate.offline;

import android.location.Location;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline fix from the points the cells and access points around stand for: two points are
 * joined when each lies within the other's accuracy circle, the joined group with the largest
 * signal weight is kept, and its weighted centre is the fix.
 */
class FullyConnetedComponent {

    private static final double EARTH_RADIUS = 6378137.0;

    private final List<Point> points = new ArrayList<>();

    private static class Point {
        final int type;
        final double lat;
        final double lng;
        final double accuracy;
        final double weight;

        Point(int type, double lat, double lng, double accuracy, double weight) {
            this.type = type;
            this.lat = lat;
            this.lng = lng;
            this.accuracy = accuracy;
            this.weight = weight;
        }
    }

    /**
     * @param type   1 a cell, 0 an access point
     * @param point  "lat|lng|accuracy|count|trainTime"
     * @param signal dBm; the stronger, the more weight
     */
    void addPoint(int type, String point, int signal) {
        // Only the first three fields are parsed. Fewer than three fields, or a field that is not
        // a number, throws.
        String[] parts = point.split("\\|");
        // The weight is the signal plus 120, with a floor of 1: -70 dBm gives 50, and -120 dBm or
        // weaker gives 1.
        double weight = Math.max(1, 120 + signal);
        points.add(new Point(type, Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
                Double.parseDouble(parts[2]), weight));
    }

    /**
     * @return the fix, provider "offline"; null without points
     */
    Location doGetPos() {
        if (points.isEmpty()) {
            return null;
        }
        int size = points.size();
        int[] group = new int[size];
        for (int i = 0; i < size; i++) {
            group[i] = i;
        }
        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                Point a = points.get(i);
                Point b = points.get(j);
                // Comparing against the smaller radius means each point must lie inside the
                // other's circle. Chains of such pairs join whole groups.
                if (distance(a, b) <= Math.min(a.accuracy, b.accuracy)) {
                    union(group, i, j);
                }
            }
        }
        double[] groupWeight = new double[size];
        int best = 0;
        for (int i = 0; i < size; i++) {
            int root = find(group, i);
            groupWeight[root] += points.get(i).weight;
            // A tie keeps the earlier best root. Because every weight is at least 1, the best
            // group always has members.
            if (groupWeight[root] > groupWeight[best]) {
                best = root;
            }
        }
        double lat = 0;
        double lng = 0;
        double total = 0;
        boolean onlyCells = true;
        for (int i = 0; i < size; i++) {
            if (find(group, i) == best) {
                Point p = points.get(i);
                lat += p.lat * p.weight;
                lng += p.lng * p.weight;
                total += p.weight;
                onlyCells &= p.type == 1;
            }
        }
        // total is at least 1 because every weight is, so this division is never by zero.
        Point centre = new Point(0, lat / total, lng / total, 0, 0);
        double accuracy = 0;
        for (int i = 0; i < size; i++) {
            if (find(group, i) == best) {
                Point p = points.get(i);
                // For example, a member 30 m from the centre with accuracy 50 makes the fix
                // accuracy at least 80.
                accuracy = Math.max(accuracy, distance(centre, p) + p.accuracy);
            }
        }
        Location location = new Location("offline");
        location.setLatitude(centre.lat);
        location.setLongitude(centre.lng);
        location.setAccuracy((float) accuracy);
        Bundle extras = new Bundle();
        extras.putString("from", "offline");
        // The type is "cell" only when every point in the chosen group is a cell. One access point
        // in the group makes it "wifi".
        extras.putString("locationType", onlyCells ? "cell" : "wifi");
        location.setExtras(extras);
        return location;
    }

    private static int find(int[] group, int i) {
        while (group[i] != i) {
            // Path halving: each step points a node at its grandparent, which shortens later
            // finds.
            group[i] = group[group[i]];
            i = group[i];
        }
        return i;
    }

    private static void union(int[] group, int i, int j) {
        group[find(group, i)] = find(group, j);
    }

    /**
     * Metres between two points (equirectangular, fine at these distances).
     */
    private static double distance(Point a, Point b) {
        // The longitude difference is scaled by the cosine of the mean latitude. At 60 degrees, a
        // degree east counts half as much as a degree north.
        double x = Math.toRadians(b.lng - a.lng) * Math.cos(Math.toRadians((a.lat + b.lat) / 2));
        double y = Math.toRadians(b.lat - a.lat);
        return Math.sqrt(x * x + y * y) * EARTH_RADIUS;
    }
}
