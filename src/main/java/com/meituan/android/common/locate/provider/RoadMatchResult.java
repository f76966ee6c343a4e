/*
 * Data holder filled by RoadMatchProvider's JSON parser: matched routes with their coordinates,
 * one trace point per input position, and the server's message.
 */
package com.meituan.android.common.locate.provider;

import java.util.ArrayList;
import java.util.List;

public class RoadMatchResult {

    /**
     * Both lists start empty, so a reply whose status is not "200" still gives empty lists next to
     * its msg.
     */
    public List<Matching> matchings = new ArrayList<>();

    public List<TracePoint> tracePoints = new ArrayList<>();

    public String msg;

    public static class Matching{
        public double confidence;
        public double distance;
        public double duration;

        /**
         * Null until the parser assigns a list; each element is one two-element point.
         */
        public List<double[]> coordinates;
    }

    public static class TracePoint{
        public int coordinates_index;
        public int matchings_index;
        public double lat;
        public double lon;
        public String name;
    }
}
