/*
 * Moves a marker along a chain of segments, one AnimStep each, which the constructor builds into a
 * single AnimatorSet that plays them in order. The endpoints of each step are projected to
 * Mercator world coordinates. The marker is moved linearly in that space, and each frame is
 * projected back to latitude and longitude. The great-circle length of a segment sets the animated
 * value range. Nothing runs until a caller starts the public animatorSet.
 */
package com.meituan.mmp.lib.map;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class MarkerAnimator {
    private Marker marker;
    private MMPMapView mapView;
    /**
     * Read only once, in buildAnimations, so changing the list later has no effect on animatorSet.
     */
    private LinkedList<AnimStep> steps;
    public AnimatorSet animatorSet;

    // Mercator projection of a coordinate into world coordinates (meters along the equator)
    static final MercatorPoint project(LatLng latLng) {
        double worldSize = 4.007501668557849E7D;
        double x = latLng.longitude / 360.0D + 0.5D;
        double siny = Math.sin(Math.toRadians(latLng.latitude));
        // At exactly ±90° the log would be infinite, so a fixed finite value of the same sign is
        // used instead.
        if(siny == 1.0D) {
            siny = 37.42994775023705D;
        } else if(siny == -1.0D) {
            siny = -37.42994775023705D;
        } else {
            siny = Math.log((1.0D + siny) / (1.0D - siny));
        }

        return new MercatorPoint(x * worldSize, (siny * 0.5D / -6.283185307179586D + 0.5D) * worldSize);
    }

    public MarkerAnimator(LinkedList<AnimStep> steps, Marker marker, MMPMapView mapView) {
        this.steps = steps;
        this.marker = marker;
        this.mapView = mapView;
        buildAnimations();
    }

    private void buildAnimations() {
        // Each step becomes one ValueAnimator; playSequentially starts each one when the one
        // before it ends.
        animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        for (AnimStep step : steps) {
            ValueAnimator stepAnim = createAnimator(step);
            animators.add(stepAnim);
        }
        animatorSet.playSequentially(animators);
    }

    /**
     * Turns both points into unit vectors, using 0.01745… (π/180) to convert degrees to radians,
     * and takes the chord between them. asin(chord/2) is half the central angle, which the
     * constant then scales. Identical points give 0.
     */
    public static double greatCircleDistance(LatLng latLng1, LatLng latLng2) {
        double lon1 = latLng1.longitude * 0.01745329251994329D;
        double lat1 = latLng1.latitude * 0.01745329251994329D;
        double sinLon1 = Math.sin(lon1);
        double sinLat1 = Math.sin(lat1);
        double cosLon1 = Math.cos(lon1);
        double cosLat1 = Math.cos(lat1);
        double lon2 = latLng2.longitude * 0.01745329251994329D;
        double lat2 = latLng2.latitude * 0.01745329251994329D;
        double sinLon2 = Math.sin(lon2);
        double sinLat2 = Math.sin(lat2);
        double cosLon2 = Math.cos(lon2);
        double cosLat2 = Math.cos(lat2);
        double[] p1pos = new double[]{cosLon1 * cosLat1, cosLat1 * sinLon1, sinLat1};
        double[] p2pos = new double[]{cosLon2 * cosLat2, cosLat2 * sinLon2, sinLat2};
        double deltaX = p1pos[0] - p2pos[0];
        double deltaY = p1pos[1] - p2pos[1];
        double deltaZ = p1pos[2] - p2pos[2];
        return Math.asin(Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / 2.0D) * 1.27420015798544E7D;
    }

    private ValueAnimator createAnimator(AnimStep step) {
        LatLng[] waypoints = new LatLng[] { new LatLng(step.startLat, step.startLng), new LatLng(step.endLat, step.endLng) };
        MercatorPoint startPoint = project(waypoints[0]);
        MercatorPoint endPoint = project(waypoints[1]);

        final double[] distance = new double[waypoints.length - 1];
        double totalDistance = 0.0D;
        mapView.getMap().getProjection();

        for(int i = 0; i < waypoints.length - 1; ++i) {
            distance[i] = greatCircleDistance(waypoints[i], waypoints[i + 1]);
            totalDistance += distance[i];
        }

        ValueAnimator animator = new ValueAnimator();
        // With one segment, totalDistance equals distance[0], so the duration is step.duration. If
        // start equals end, the result is 0/0, and NaN casts to 0 ms; the listener then returns
        // early and leaves the marker where it is.
        long duration = (long) (step.duration * distance[0] / totalDistance);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // The animated value is the distance along the segment, so value / distance[0] is the
        // fraction travelled.
        animator.setFloatValues((float) distance[0]);
        final MercatorPoint start = startPoint;
        final MercatorPoint end = endPoint;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                if(start.equals(end)) {
                    return;
                }

                double animatedValue = Double.parseDouble(String.valueOf(animation.getAnimatedValue()));
                // Example: at value = distance[0]/2 the point is the midpoint between start and
                // end in projected space.
                double x = start.x + (end.x - start.x) * animatedValue / distance[0];
                double y = animatedValue * (end.y - start.y) / distance[0] + start.y;
                MercatorPoint point = new MercatorPoint(x, y);
                // Inverse Mercator projection back to latitude/longitude
                MarkerAnimator.this.marker.setPosition(new LatLng(
                        90.0D - Math.toDegrees(Math.atan(Math.exp(-(0.5D - point.y / 4.007501668557849E7D) * 2.0D * 3.141592653589793D)) * 2.0D),
                        (point.x / 4.007501668557849E7D - 0.5D) * 360.0D));
            }
        });
        return animator;
    }

    public static class MercatorPoint {
        public final double x;
        public final double y;

        public MercatorPoint(double x, double y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public final boolean equals(Object obj) {
            // Uses exact double comparison, which is enough to detect zero-length segments.
            return (obj instanceof MercatorPoint) && x == ((MercatorPoint) obj).x && y == ((MercatorPoint) obj).y;
        }
    }

    public static class AnimStep {
        /**
         * Milliseconds, as passed on to ValueAnimator.setDuration.
         */
        public int duration;
        public float bearing;
        public double startLat;
        public double startLng;
        public double endLat;
        public double endLng;
    }
}
