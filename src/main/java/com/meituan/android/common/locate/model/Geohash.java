/*
 * Encodes a point into a geohash by halving the longitude and latitude ranges in turn, five bits
 * per base-32 character. It also decodes a hash back into its bounding box, which gives the cell
 * centre and the eight neighbouring cells of the same length.
 */
package com.meituan.android.common.locate.model;

/**
 * Geohash of a point: the cell of the given number of base-32 characters that holds it.
 */
public class Geohash {

    /**
     * The geohash alphabet, where index i stands for the 5-bit value i. Both encoding with charAt
     * and decoding with indexOf rely on this order.
     */
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";

    private final String hash;

    private Geohash(String hash) {
        this.hash = hash;
    }

    public static Geohash from(double latitude, double longitude, int precision) {
        double[] lat = {-90.0, 90.0};
        double[] lng = {-180.0, 180.0};
        StringBuilder sb = new StringBuilder(precision);
        boolean even = true;
        int bit = 0;
        int ch = 0;
        while (sb.length() < precision) {
            // Bits alternate, longitude first. A value at or above the midpoint sets the bit and
            // keeps the upper half. For example, longitude 10 against the first midpoint 0 gives
            // 1, and the range becomes 0..180.
            double[] range = even ? lng : lat;
            double value = even ? longitude : latitude;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            even = !even;
            // Every fifth bit completes one character. A precision of 0 or less gives an empty
            // hash, because the loop never runs.
            if (++bit == 5) {
                sb.append(BASE32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return new Geohash(sb.toString());
    }

    public static Geohash from(String hash) {
        return new Geohash(hash);
    }

    public String toBase32String() {
        return hash;
    }

    /**
     * Centre of the cell.
     */
    public Coordinate getCenter() {
        double[] bounds = bounds();
        return new Coordinate((bounds[0] + bounds[1]) / 2, (bounds[2] + bounds[3]) / 2);
    }

    /**
     * The eight cells of the same size around this one, from north clockwise.
     */
    public Geohash[] getAdjacent() {
        double[] bounds = bounds();
        double height = bounds[1] - bounds[0];
        double width = bounds[3] - bounds[2];
        Coordinate centre = getCenter();
        // Each step is a row and column offset: +1 row moves one cell height north, and +1 column
        // moves one cell width east.
        int[][] steps = {{1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}, {0, -1}, {1, -1}};
        Geohash[] adjacent = new Geohash[steps.length];
        for (int i = 0; i < steps.length; i++) {
            double lng = centre.getLongitude() + steps[i][1] * width;
            // A neighbour past the antimeridian wraps around, so 181 becomes -179. Latitude is
            // clamped to ±90 instead, so for a cell on the top or bottom row the neighbours beyond
            // the pole fall back into that same row.
            lng = lng > 180 ? lng - 360 : (lng < -180 ? lng + 360 : lng);
            double lat = Math.max(-90, Math.min(90, centre.getLatitude() + steps[i][0] * height));
            adjacent[i] = from(lat, lng, hash.length());
        }
        return adjacent;
    }

    /**
     * {south, north, west, east}
     */
    private double[] bounds() {
        double[] lat = {-90.0, 90.0};
        double[] lng = {-180.0, 180.0};
        boolean even = true;
        for (int i = 0; i < hash.length(); i++) {
            int value = BASE32.indexOf(hash.charAt(i));
            for (int bit = 4; bit >= 0; bit--) {
                double[] range = even ? lng : lat;
                double mid = (range[0] + range[1]) / 2;
                if (((value >> bit) & 1) == 1) {
                    range[0] = mid;
                } else {
                    range[1] = mid;
                }
                even = !even;
            }
        }
        return new double[]{lat[0], lat[1], lng[0], lng[1]};
    }
}
