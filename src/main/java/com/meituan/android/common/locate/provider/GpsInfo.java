/*
 * Serializable snapshot of one GPS fix: coordinates, accuracy, altitude and fix time kept as
 * strings, speed as a float, two satellite counts, and a list with one SNR value per satellite.
 */
package com.meituan.android.common.locate.provider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A raw GPS fix as text, and the satellites in view and used in the fix with their SNR.
 */
public class GpsInfo implements Serializable {

    public float speed;
    public String lat;
    public String lng;
    public String acc;
    public String alt;
    public String gpsTime;
    public int view;
    public int available;
    public List<Float> satellite = new ArrayList<>();
}
