/*
 * Polygon geofence given by an ordered vertex list. Construction rejects more than 20 vertices, or
 * any two non-adjacent edges that cross. contains counts edge crossings of a horizontal ray from
 * the point to decide inside or outside. Unless confirmByBss is set, it also treats points near an
 * edge as inside, with the point's accuracy, capped at 200, as the margin. Equality compares
 * vertices in order.
 */
package com.meituan.mars.android.libmain.geofence.model;

import java.util.List;

/**
 * A polygon may not have any line segments intersect with each other
 */
public class GeoPolygon extends GeoShape {
    private List<GeoPoint> vertices;

    public GeoPolygon(List<GeoPoint> vertices) throws IllegalArgumentException {
        if(vertices.size() > 20){
            throw new IllegalArgumentException("too much vertex");
        }
        // The list is stored as given, so later changes to the caller's list change this polygon.
        this.vertices = vertices;
        if (!isValid()) {
            throw new IllegalArgumentException("line segment is cross");
        }
    }

    @Override
    public final boolean isValid() {
        if (!isSimple())
            return false;
        return true;
    }

    private final boolean isSimple() {
        int size = vertices.size();
        for (int i = 0; i < size - 1; i++) {
            GeoPoint A = vertices.get(i), B = vertices.get(i + 1);
            // Compares edge i..i+1 with every non-adjacent edge, the closing edge included. For 4
            // vertices the pairs are (0-1, 2-3) and (1-2, 3-0).
            for (int j = i + 2; j <= i + size - 2 && j < size; j++) {
                GeoPoint C = vertices.get(j % size), D = vertices.get((j + 1) % size);
                if (segmentsIntersect(A, B, C, D))
                    return false;
            }
        }
        return true;
    }

    public List<GeoPoint> getVertices() {
        return vertices;
    }

    @Override
    public final boolean contains(GeoPoint point, boolean confirmByBss) {
        int count = 0;
        GeoPoint p1 = vertices.get(0);
        int size = vertices.size();
        for (int i = 1; i <= size; i++) {
            GeoPoint p2 = vertices.get(i % size);
            // An edge counts when the point falls within its vertical span and lies at or left of
            // its right end, and the edge is not horizontal, which keeps the division below
            // nonzero.
            if (point.getLatitude() > min(p1.getY(), p2.getY())
                    && point.getY() <= max(p1.getY(), p2.getY())
                    && point.getX() <= max(p1.getX(), p2.getX())
                    && p1.getY() != p2.getY()) {
                // lng is the x at which the edge crosses the point's y. A crossing counts if the
                // point lies at or left of it, or if the edge is vertical.
                double lng = (point.getY() - p1.getY()) * (p2.getX() - p1.getX()) / (p2.getY() - p1.getY()) + p1.getX();
                if (p1.getX() == p2.getX() || point.getX() <= lng) {
                    count++;
                }
            }
            p1 = p2;
        }
        // An odd crossing count means inside.
        if (count % 2 != 0) {
            return true;
        }
        if (confirmByBss) {
            return false;
        }
        // The margin is the accuracy capped at 200. offsetPoint shifts latitude by 200/6372814
        // radians, about 0.0018 degrees, and that shift is the distance each edge is compared
        // against.
        GeoPoint offsetPoint = offsetPoint(point, point.getAccuracy() > 200 ? 200 : point.getAccuracy());
        double offestDistance = Math.sqrt(Math.pow(offsetPoint.getLatitude() - point.getLatitude(), 2) + Math.pow(offsetPoint.getLongitude() - point.getLongitude(), 2));
        for (int i = 0; i < size; i++) {
            GeoPoint A = vertices.get(i), B = vertices.get((i + 1) % size);
            // Any single edge closer than the margin makes the point count as inside.
            if (offestDistance > pointToSegmentDistance(point.getX(), point.getY(), A.getX(), A.getY(), B.getX(), B.getY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final boolean matchesShape(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof GeoPolygon) {
            GeoPolygon other = (GeoPolygon) obj;
            if (other.getVertices().size() != getVertices().size()) {
                return false;
            }
            // Order matters, so the same vertices starting at a different index do not match.
            for (int i = 0; i < other.getVertices().size(); i++) {
                if (!other.getVertices().get(i).equals(getVertices().get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Bounding boxes are rejected first. Cross products then test whether one segment's endpoints
     * lie on opposite sides of the other's line. Either test with a product below zero returns
     * true, while a zero product, from an endpoint on the line, does not. For A(0,0), B(2,2),
     * C(0,2), D(2,0), the first test gives 4 × −4 = −16, so they intersect.
     */
    private static final boolean segmentsIntersect(GeoPoint A, GeoPoint B,
                                                   GeoPoint C, GeoPoint D) {
        // 快速排斥
        if (max(A.getX(), B.getX()) < min(C.getX(), D.getX()))
            return false;
        if (max(A.getY(), B.getY()) < min(C.getY(), D.getY()))
            return false;
        if (max(C.getX(), D.getX()) < min(A.getX(), B.getX()))
            return false;
        if (max(C.getY(), D.getY()) < min(A.getY(), B.getY()))
            return false;
        // 跨立
        if (((C.getX() - A.getX()) * (C.getY() - D.getY())
                - (C.getY() - A.getY()) * (C.getX() - D.getX()))
                * ((C.getX() - B.getX()) * (C.getY() - D.getY())
                - (C.getY() - B.getY()) * (C.getX() - D.getX()))
                < 0)
            return true;
        if (((A.getX() - C.getX()) * (A.getY() - B.getY())
                - (A.getY() - C.getY()) * (A.getX() - B.getX()))
                * ((A.getX() - D.getX()) * (A.getY() - B.getY())
                - (A.getY() - D.getY()) * (A.getX() - B.getX()))
                < 0)
            return true;
        return false;
    }

    private static final double pointToSegmentDistance(double p_x, double p_y, double a_x, double a_y, double b_x, double b_y) {
        // cross holds the dot product of AB and AP. At or below zero the nearest point is A, at or
        // above |AB|² it is B, and otherwise it is the projection at fraction r. For A(0,0),
        // B(4,0), P(1,3): dot 4, d2 16, r 0.25, foot (1,0), distance 3.
        double cross = (b_x - a_x) * (p_x - a_x) + (b_y - a_y) * (p_y - a_y);
        if (cross <= 0) {
            return Math.sqrt((p_x - a_x) * (p_x - a_x) + (p_y - a_y) *(p_y - a_y));
        }

        double d2 = (b_x - a_x) * (b_x - a_x) + (b_y - a_y) * (b_y - a_y);
        if (cross >= d2) {
            return Math.sqrt((p_x - b_x) * (p_x - b_x) + (p_y - b_y) * (p_y - b_y));
        }

        double r = cross / d2;
        double px = a_x + (b_x - a_x) * r;
        double py = a_y + (b_y - a_y) * r;
        return Math.sqrt((p_x - px) * (p_x - px) + (py - p_y) * (py - p_y));
    }

    private static final GeoPoint offsetPoint(GeoPoint p, double bias) {
        double lat = p.getLatitude();
        double lng = p.getLongitude();
        final double RADIX = 6372814.0;  // 球体半径
        // Moves the point north only, and the longitude stays.
        lat = lat + (bias / RADIX) * 180 / Math.PI;
        return new GeoPoint(lat, lng);
    }

    private static final double max(double d1, double d2) {
        return d1 > d2 ? d1 : d2;
    }

    private static final double min(double d1, double d2) {
        return d1 < d2 ? d1 : d2;
    }
}
