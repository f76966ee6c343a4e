/*
 * Keeps one CollectorGpsInfo record that gathers the latest GPS state from three separate inputs:
 * location fixes, NMEA sentences and satellite counts. Each method checks its input and overwrites
 * only the fields it fills, so the record mixes the newest value from each source, and the calls
 * need no fixed order. NMEA parsing pulls out dilution-of-precision values and the fix status,
 * clamping DOPs to 0.5–99.9. Missing or non-positive values leave earlier ones in place, and null
 * inputs are logged and ignored.
 */
package com.sankuai.meituan.location.collector.provider;

import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.location.collector.LocationCollector;

import unnamed.LocationExtras;

public class GpsReportInfoCache {
    final String logTag;
    CollectorGpsInfo reportInfo;
    /**
     * Last non-null Location passed to recordLocationInfo; it is set before the reportInfo null
     * check, so it updates even when the record is absent.
     */
    Location location;

    public GpsReportInfoCache() {
        logTag =  "CollectorGpsReportInfoCache ";
        reportInfo = new CollectorGpsInfo();
    }

    public void recordLocationInfo(Location pLocation) {
        if (pLocation == null) {
            LogUtils.d(logTag + "recordLocationInfo location null");
            return;
        }
        location = pLocation;
        if (reportInfo == null) {
            LogUtils.d(logTag + "recordLocationInfo collectorGpsInfo null");
            return;
        }
        reportInfo.accuracy = pLocation.getAccuracy();
        reportInfo.altitude = pLocation.getAltitude();
        reportInfo.bearing = pLocation.getBearing();
        reportInfo.speed = pLocation.getSpeed();
        reportInfo.time = pLocation.getTime();
        reportInfo.latitude = pLocation.getLatitude();
        reportInfo.longitude = pLocation.getLongitude();
        reportInfo.locationExtra = LocationExtras.build(LocationCollector.getMyContext(), pLocation);
        // Monotonic time of when the fix was cached, unlike getTime(), which is the fix's
        // wall-clock time; elapsedRealtime keeps counting through deep sleep and ignores clock
        // changes.
        reportInfo.recordElapsedTime = SystemClock.elapsedRealtime();
    }

    public void dealGpsNmea(GpsInfo nema) {
        if (reportInfo == null) {
            LogUtils.d(logTag + "dealGpsSatellites dealGpsNmea null");
            return;
        }
        if (nema == null) {
            LogUtils.d("CollectorGpsReportInfoCache dealGpsNmea nema null");
            return;
        }
        if (TextUtils.isEmpty(nema.nmea)) {
            LogUtils.d("CollectorGpsReportInfoCache dealGpsNmea nema.nmea null");
            return;
        }
        // -1 marks "not parsed"; only values above zero reach reportInfo below, so a sentence that
        // lacks a field keeps the previous value.
        double hdop = -1;
        double pdop = -1;
        double vdop = -1;
        int gpsstatus = -1;
        try {
            if (nema.nmea.contains("GGA")) {
                String[] tmp = nema.nmea.split(",");
                // In a GGA sentence such as
                // "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,..." field 6 is the fix
                // quality and field 8 the HDOP, giving gpsstatus 1 and hdop 0.9. HDOP is parsed
                // before the status, so if parseInt throws, the outer catch still keeps hdop.
                if (tmp.length >= 9) {
                    LogUtils.d(logTag + "tmp[8] " + tmp[8] + " tmp[6] " + tmp[6]);
                    hdop = parseNmeaValue(tmp[8]);
                    gpsstatus = Integer.parseInt(tmp[6]);
                } else {
                    LogUtils.d(logTag + "dealGpsNmea $GPGGA have not HDOP");
                    return;
                }
            }
            if (nema.nmea.contains("GSA")) {
                String[] tmp = nema.nmea.split(",");
                // GSA fields 15, 16 and 17 hold PDOP, HDOP and VDOP; "...,2.5,1.3,2.1*39" gives
                // pdop 2.5, hdop 1.3 and vdop 2.1, and parseNmeaValue strips the checksum from the
                // last one.
                if (tmp.length >= 17) {
                    LogUtils.d(logTag + "tmp[15] " + tmp[15] + " tmp[16] " + tmp[16] + " tmp[17] " + tmp[17]);
                    hdop = parseNmeaValue(tmp[16]);
                    try {
                        vdop = parseNmeaValue(tmp[17]);
                        pdop = parseNmeaValue(tmp[15]);
                    } catch (Throwable e) {
                        // malformed VDOP/PDOP: keep the values parsed so far
                    }
                } else {
                    LogUtils.d(logTag + "dealGpsNmea $GPGGA have not HDOP");
                    return;
                }
            }
        } catch (Throwable e) {
            // malformed sentence: keep the values parsed so far
        }
        // parseNmeaValue returns 0 only for empty fields and at least 0.5 otherwise, so these
        // tests drop only empty or unparsed fields.
        if (hdop > 0) {
            reportInfo.hdop = hdop;
        }
        if (pdop > 0) {
            reportInfo.pdop = pdop;
        }
        if (vdop > 0) {
            reportInfo.vdop = vdop;
        }
        if (gpsstatus > 0) {
            reportInfo.gpsStatus = gpsstatus;
        }
        LogUtils.d(logTag + "dealGpsNmea collectorGpsInfo.hdop "
                + reportInfo.hdop + " collectorGpsInfo.pdop "
                + reportInfo.pdop + " collectorGpsInfo.vdop "
                + reportInfo.vdop + " collectorGpsInfo.gpsstatus "
                + reportInfo.gpsStatus);
    }

    private double parseNmeaValue(String str) {
        // Empty or blank fields return 0 without clamping, which dealGpsNmea treats as absent.
        if (TextUtils.isEmpty(str)){
            return 0;
        }
        double result = 0;
        str = str.trim();
        if (TextUtils.isEmpty(str)) {
            LogUtils.d("str after trim is empty");
            result = 0;
            return result;
        }

        // With a "*", the result is the leading number and the trailing hex checksum is ignored,
        // e.g. "2*1A" gives 2. An empty leading part counts as an empty field.
        String[] dop = str.split("\\*");
        if (dop.length <= 1) {
            // A field that is not a number throws here, and the exception reaches the catch in
            // dealGpsNmea.
            result = Double.parseDouble(str);
        } else {
            if (dop[0].trim().length() == 0) {
                return 0;
            }
            double m = 1;
            try {
                // If the leading part fails to parse, m stays 1, so the result is 1.
                m = m * Double.parseDouble(dop[0]);
            } catch (Throwable e) {
                // malformed value: keep the partial product
            }
            result = m;
        }
        return clampDop(result);
    }

    /**
     * A zero visible (view) or used-in-fix (available) count keeps the previous value rather than
     * clearing it.
     */
    public void dealGpsSatellites(GpsInfo gpsSatellites) {
        if (gpsSatellites == null) {
            LogUtils.d(logTag + "dealGpsSatellites gpsSatellites null");
            return;
        }
        if (reportInfo == null) {
            LogUtils.d(logTag + "dealGpsSatellites collectorGpsInfo null");
            return;
        }
        if (gpsSatellites.view > 0) {
            reportInfo.satNum = gpsSatellites.view;
        }
        if (gpsSatellites.available > 0) {
            reportInfo.usedInFixNum =  gpsSatellites.available;
        }
        LogUtils.d(logTag + "collectorGpsInfo.satenum " + reportInfo.satNum + " collectorGpsInfo.usedinfixnum "
        + reportInfo.usedInFixNum + " gpsSatellites.view " + gpsSatellites.view + " gpsSatellites.available " + gpsSatellites.available);
    }

    /**
     * For example, 0.3 becomes 0.5 and 120 becomes 99.9.
     */
    private  double clampDop(double input) {
        if (input > 99.9) return 99.9;
        if (input < 0.5) return 0.5;
        return input;
    }
}
