/*
 * Immutable value that is filled once through the constructor and read through getters; every
 * field is a double.
 */
package com.meituan.android.common.locate.track;

/**
 * A GPS fix after track smoothing: the filtered point, its accuracy and confidence, and the
 * heading before and after dead reckoning.
 */
public class SmoothLocModel {

    /**
     * The filter fields describe the smoothed point, and its confidence is kept apart from the
     * heading confidence in reckonyawConf.
     */
    private final double filterLat;
    private final double filterLng;
    private final double filterAcc;
    private final double filterConfidence;
    private final double rawYaw;
    private final double reckonYaw;
    private final double reckonyawConf;

    /**
     * The order of the arguments matters: all seven are doubles, so swapping two of them still
     * compiles.
     */
    public SmoothLocModel(double filterLat, double filterLng, double filterAcc, double filterConfidence,
                          double rawYaw, double reckonYaw, double reckonyawConf) {
        this.filterLat = filterLat;
        this.filterLng = filterLng;
        this.filterAcc = filterAcc;
        this.filterConfidence = filterConfidence;
        this.rawYaw = rawYaw;
        this.reckonYaw = reckonYaw;
        this.reckonyawConf = reckonyawConf;
    }

    public double getFilterLat() {
        return filterLat;
    }

    public double getFilterLng() {
        return filterLng;
    }

    public double getFilterAcc() {
        return filterAcc;
    }

    public double getFilterConfidence() {
        return filterConfidence;
    }

    public double getRawYaw() {
        return rawYaw;
    }

    public double getReckonYaw() {
        return reckonYaw;
    }

    public double getReckonyawConf() {
        return reckonyawConf;
    }
}
