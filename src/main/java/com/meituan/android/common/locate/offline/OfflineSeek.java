/*
 * Estimates a device position offline by looking up visible cell towers and Wi‑Fi access points in
 * binary files under the app's files directory, then merging every hit into a single fix. The two
 * public entry points pick the files differently: getOfflineResult uses geohash-named files
 * derived from a prior coordinate, while getOfflineUserResult reads fixed user.* files. Each
 * lookup opens a file, checks its size against the record width, and binary-searches records
 * sorted by tower or MAC key. A matching record is decoded by getLocation into a Location. Hits
 * are fed to FullyConnetedComponent as pipe-joined strings, and its doGetPos result is returned.
 * The singleton also shares a static start location and a volatile busy flag for the user lookup.
 */
package com.meituan.android.common.locate.offline;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.log.Alog;
import com.meituan.android.common.locate.model.GeoCoderInfo;
import com.meituan.android.common.locate.model.Geohash;
import com.meituan.android.common.locate.provider.CellInfo;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.List;

public class OfflineSeek {
    private static final String TAG = "OfflineSeek ";
    private Context context;
    /**
     * Process-wide singleton; the Context passed on the first getInstance call is kept and reused
     * for every later file path.
     */
    private static OfflineSeek instance;
    /**
     * Static and guarded by the class lock through the two synchronized static accessors, so every
     * instance and caller sees one shared value.
     */
    private static MtLocation offlineStartLocation;
    /**
     * True only while getOfflineUserResult is running; it is volatile and also read and written
     * under the instance lock.
     */
    private volatile boolean userOfflineSeeking = false;
    private OfflineSeek(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls still create exactly one instance; the context
     * argument is ignored once the instance exists.
     */
    public static synchronized OfflineSeek getInstance(Context context) {
        if (instance == null)
            instance = new OfflineSeek(context);
        return instance;
    }

    /**
     * Returns null when any step throws, including null lists, missing files or a failed doGetPos;
     * otherwise it returns the merged fix stamped with the current wall-clock time.
     */
    public Location getOfflineResult(List<CellInfo> cellinfos, List<ScanResult> wifis, double lat, double lng) {
        LogUtils.d(TAG + "enter getOfflineResult");

        String postfix = ".bin";

        try {
            // Cell files are keyed by a 6-character geohash and Wi‑Fi files by a 7-character one
            // around (lat, lng), so only data for the area near the given coordinate is searched.
            String cellFileName = Geohash.from(lat, lng, 6).toBase32String();
            String targetWifiFileName = Geohash.from(lat, lng, 7).toBase32String();
            String targetWifiFilePath = context.getFilesDir().getAbsolutePath() + "/offline/" + targetWifiFileName + ".wifi" + postfix;
            FullyConnetedComponent fc = new FullyConnetedComponent();
            // The directory listing here only feeds the debug log and does not affect which files
            // are read.
            String path = context.getFilesDir().getAbsolutePath() + "/offline";
            File file = new File(path);
            File[] offlines = file.listFiles();
            StringBuilder sb = new StringBuilder();
            if (offlines != null) {
                for (File f : offlines) {
                    sb.append(f.getName());
                    sb.append("\n");
                }
                LogUtils.d(TAG + "current file: " + sb.toString());
            }

            //cell
            for (CellInfo cellInfo : cellinfos) {
                String type = cellInfo.radio_type;
                // One file per radio type, e.g. "<geohash6>.gsm.bin"; a cell whose type has no
                // file just fails to open, logs, and is skipped.
                String targetCellFilePath = context.getFilesDir().getAbsolutePath() + "/offline/" + cellFileName + "." + type + postfix;
                Location rs = getOfflineLocation(cellInfo, targetCellFilePath);
                if (rs != null) {
                    double cellSignal = cellInfo.rss;
                    // Each hit is passed as "lat|lng|accuracy|1|trainTime" with kind 1 for cells
                    // and 0 for Wi‑Fi, plus the signal value truncated to int; trainTime is an
                    // empty string if the header cannot be read.
                    fc.addPoint(1, String.valueOf(rs.getLatitude()) + "|" +
                            String.valueOf(rs.getLongitude()) + "|" + String.valueOf(rs.getAccuracy()) + "|" + 1 + "|" + getTrainTime(targetCellFilePath), (int) cellSignal);
                    LogUtils.d(TAG + "add cell location");
                }
            }

            //wifi
            int i = 0;
            for (ScanResult wifi : wifis) {
                // At most 50 scan results are looked up, bounding the number of file opens and
                // searches per call.
                if (i == 50) break;

                Location rs = getOfflineLocation(wifi, targetWifiFilePath);

                if (rs != null) {
                    fc.addPoint(0, String.valueOf(rs.getLatitude()) + "|" +
                            String.valueOf(rs.getLongitude()) + "|" + String.valueOf(rs.getAccuracy()) + "|" + 1 + "|" + getTrainTime(targetWifiFilePath), wifi.level);
                    LogUtils.d(TAG + "add wifi location");
                }

                i++;
            }

            Location location = null;
            try {
                // If no point was added or doGetPos returns null, the resulting exception is
                // caught just below and the method falls through to return null.
                location = fc.doGetPos();
                location.setTime(System.currentTimeMillis());
                LogUtils.d(TAG + "doGetPos: " + location.getLongitude() + " " + location.getLatitude());

                OfflineLogUtils.getInstance(context).d(location);
                return location;
            } catch (Exception e) {
                LogUtils.d(TAG + "doGetPos failed: " + e.getMessage());
            }

        } catch (Throwable e) {
            // Throwable is caught, so errors as well as exceptions from path building or iteration
            // over a null list end in a null result.
            LogUtils.d(TAG + "getOfflineResult " + e.getMessage());
        }
        return null;
    }

    /**
     * Unlike getOfflineResult, both lists may be null and are simply skipped, and the files are
     * fixed per type rather than geohash-named.
     */
    public MtLocation getOfflineUserResult(List<CellInfo> cellinfos, List<ScanResult> wifis) {
        LogUtils.d(TAG + "enter getOfflineUserResult");
        // The busy flag is set first and cleared on both the success and the failure path, so
        // isUserOfflineSeeking reflects an in-progress call.
        setUserOfflineSeeking(true);

        String postfix = ".bin";
        try {
            FullyConnetedComponent fc = new FullyConnetedComponent();

            //cell
            if (cellinfos != null) {
                for (CellInfo cellInfo : cellinfos) {
                    String type = cellInfo.radio_type;
                    String cellFilePath = context.getFilesDir().getAbsolutePath() + "/offline/user." + type + postfix;
                    Location rs = getOfflineLocation(cellInfo, cellFilePath);

                    if (rs != null) {
                        double cellSignal = cellInfo.rss;
                        fc.addPoint(1, String.valueOf(rs.getLatitude()) + "|" + String.valueOf(rs.getLongitude()) + "|"
                                + String.valueOf(rs.getAccuracy()) + "|1|" + getTrainTime(cellFilePath), (int) cellSignal);
                        LogUtils.d(TAG + "add cell location");
                    }
                }
            }

            //wifi
            if (wifis != null) {
                String wifiFilePath = context.getFilesDir().getAbsolutePath() + "/offline/user.wifi" + postfix;
                int i = 0;
                for (ScanResult wifi : wifis) {
                    if (i == 50) break;

                    Location rs = getOfflineLocation(wifi, wifiFilePath);

                    if (rs != null) {
                        fc.addPoint(0, String.valueOf(rs.getLatitude()) + "|" + String.valueOf(rs.getLongitude()) + "|"
                                + String.valueOf(rs.getAccuracy()) + "|1|" + getTrainTime(wifiFilePath), wifi.level);
                        LogUtils.d(TAG + "add wifi location");
                    }

                    i++;
                }
            }

            Location location;
            location = fc.doGetPos();
            location.setTime(System.currentTimeMillis());
            // Extras are created when absent so the "from" marker can always be attached, letting
            // consumers tell this result apart.
            if (location.getExtras() == null) {
                location.setExtras(new Bundle());
            }
            location.getExtras().putString("from", "offlineUser");
            LogUtils.d(TAG + "doGetPos: " + location.getLongitude() + " " + location.getLatitude());

            Alog.w("offlineUser", (OfflineLogUtils.getInstance(context).getContent(location)).toString());
            setUserOfflineSeeking(false);

            // A null from doGetPos throws on setTime and lands in the catch, so this line is
            // reached only with a real fix.
            return new MtLocation(location, 0);

        } catch (Throwable e) {
            LogUtils.d(TAG + "getOfflineResult " + e.getMessage());
        }

        setUserOfflineSeeking(false);
        return null;
    }

    /**
     * Byte widths of the binary file layout: a 4-byte head, 1-byte version and 8-byte timestamp
     * precede the records, and a 4-byte tail follows them.
     */
    private static final int LAC_LENGTH = 2;
    private static final int CID_LENGTH = 4;
    private static final int SID_LENGTH = 2;
    private static final int NID_LENGTH = 2;
    private static final int BID_LENGTH = 2;
    private static final int LAT_LENGTH = 4;
    private static final int LON_LENGTH = 4;
    private static final int VERSION_LENGTH = 1;
    private static final int MAC_LENGTH = 6;
    private static final int TIMESTAMP_LENGTH = 8;
    private static final int HEAD_LENGTH = 4;
    private static final int TAIL_LENGTH = 4;

    private static final int RADIUS_LENGTH = 2;
    /**
     * Each record type works out to 16 bytes: CDMA 2+2+2+4+4+2, GSM 2+4+4+4+2, Wi‑Fi 6+4+4+2.
     */
    private static final int CDMA_BODY_LENGTH = SID_LENGTH + NID_LENGTH + BID_LENGTH + LAT_LENGTH
            + LON_LENGTH + RADIUS_LENGTH;
    private static final int GSM_BODY_LENGTH = LAC_LENGTH + CID_LENGTH + LAT_LENGTH + LON_LENGTH + RADIUS_LENGTH;
    private static final int WIFI_BODY_LENGTH = MAC_LENGTH + LAT_LENGTH + LON_LENGTH + RADIUS_LENGTH;

    /**
     * Loop caps for the binary searches; when exceeded, the lookup gives up and returns null.
     */
    private static final int MAX_CELL_SEEK_TIMES = 1000;
    private static final int MAX_SEEK_TIMES = 26;

    /**
     * Returns the decoded Location for the matching cell record, or null on an empty file, a size
     * mismatch, no match, or any I/O error; the file is always closed.
     */
    private Location getOfflineLocation(CellInfo cellInfo, String fileName) {
        RandomAccessFile f = null;
        try {
            Location rs = null;
            f = new RandomAccessFile(fileName, "r");
            final long l = f.length();
            if (f.length() == 0) {
                LogUtils.d(TAG + "getOfflineLocation file length is 0 " + fileName);
                return null;
            }
            LogUtils.d(TAG + " getOfflineLocation file: " + fileName);

            LogUtils.d(TAG + " cellInfo : "
                    + cellInfo.radio_type
                    + " lac:"
                    + cellInfo.lac + " cid:" + cellInfo.cid + " sid:"
                    + cellInfo.sid + " nid:" + cellInfo.nid + " bid:"
                    + cellInfo.bid
            );

            final long head = HEAD_LENGTH;
            final long version = VERSION_LENGTH;
            final long timestamp = TIMESTAMP_LENGTH;
            final long tail = TAIL_LENGTH;

            // records lie between the header (head, version, timestamp) and the tail
            final long hVT = head + version + timestamp;

            // low is the offset of the first record; high is the offset where the tail begins.
            long low = hVT;
            long high = f.length() - tail;

            if ("gsm".equals(cellInfo.radio_type)) {
                // The record area must be a whole number of records: a 65-byte file leaves
                // 65-4-1-8-4 = 48 bytes, and 48 % 16 = 0 passes, while 66 bytes would be rejected.
                if ((l - HEAD_LENGTH - VERSION_LENGTH - TIMESTAMP_LENGTH - TAIL_LENGTH) % GSM_BODY_LENGTH != 0) {
                    LogUtils.d(TAG + "cell bin content error: " + fileName);
                    return null;
                }
            } else {
                if ((l - HEAD_LENGTH - VERSION_LENGTH - TIMESTAMP_LENGTH - TAIL_LENGTH) % CDMA_BODY_LENGTH != 0) {
                    LogUtils.d(TAG + "cell bin content error: " + fileName);
                    return null;
                }
            }

            if (("gsm".equals(cellInfo.radio_type))) {
                // Any radio type other than "gsm" is searched with the CDMA layout and keys.
                rs = startGsmSeek(cellInfo, low, high, f, GSM_BODY_LENGTH);
            } else {
                rs = startCdmaSeek(cellInfo, low, high, f, CDMA_BODY_LENGTH);
            }
            return rs;
        } catch (Exception e) {
            LogUtils.d("getOfflineLocation cellInfo exception: " + e.getMessage());
        } finally {
            closeQuietly(f);
        }
        return null;
    }

    /**
     * Same flow as the cell lookup but keyed by MAC; an empty file needs no separate check because
     * (0 - 17) % 16 is -1 and fails the size test.
     */
    private Location getOfflineLocation(ScanResult wifi, String fileName) {
        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(fileName, "r");
            final long l = f.length();
            final long head = HEAD_LENGTH;
            final long version = VERSION_LENGTH;
            final long timestamp = TIMESTAMP_LENGTH;
            final long tail = TAIL_LENGTH;

            final long hVT = head + version + timestamp;

            long low = hVT;
            long high = f.length() - tail;

            if ((l - HEAD_LENGTH - VERSION_LENGTH - TIMESTAMP_LENGTH - TAIL_LENGTH) % WIFI_BODY_LENGTH != 0) {
                LogUtils.d(TAG + "wifi bin content error: " + fileName);
                return null;
            }

            long source, current;

            LogUtils.d(TAG + "getOfflineLocation file: " + fileName);

            int i = 0;

            while (low <= high) {
                // A search exceeding 26 probes returns null rather than continuing.
                if (++i > MAX_SEEK_TIMES) {
                    LogUtils.d(TAG + "wifi seek over times");
                    return null;
                }
                // mid counts whole records to the midpoint: with low 13 and high 61 (three 16-byte
                // records), (61-13)/16/2 = 1, so the probe reads the second record at offset 29.
                long mid = (high - low) / (WIFI_BODY_LENGTH) / 2;
                f.seek(low + mid * WIFI_BODY_LENGTH);
                int j = 0;
                byte[] bArr = new byte[WIFI_BODY_LENGTH];
                f.readFully(bArr);
                byte[] mac = new byte[MAC_LENGTH];
                System.arraycopy(bArr, j, mac, 0, MAC_LENGTH);
                // Both MACs are stripped of colons and parsed as hex into a long, so records must
                // be sorted by that numeric value; a null BSSID or unparsable string throws and
                // yields null.
                String lat = LocationUtils.getMacFrom6Ba(mac).replace(":", "");
                String currLat = wifi.BSSID.replace(":", "");
                source = Long.valueOf(lat, 16);
                current = Long.valueOf(currLat, 16);
                if (current == source) {
                    return getLocation(bArr, "wifi");
                } else if (current < source) {
                    // When mid is 0, this sets high one record below low, which ends the loop.
                    high = low + (mid - 1) * WIFI_BODY_LENGTH;
                } else {
                    low = low + (mid + 1) * WIFI_BODY_LENGTH;
                }
            }

        } catch (Exception e) {
            LogUtils.d("getOfflineLocation wifiInfo exception: " + e.getMessage());
        } finally {
            closeQuietly(f);
        }
        return null;
    }

    /**
     * Requires records sorted ascending by sid, then nid, then bid; each key is compared only
     * after the previous ones match, narrowing the range on the first differing key.
     */
    private Location startCdmaSeek(CellInfo cellInfo, long low, long high, RandomAccessFile f, int bodyLength) throws IOException {
        long source, current, mid;
        int i = 0;
        while (low <= high) {
            if (++i > MAX_CELL_SEEK_TIMES) {
                LogUtils.d(TAG + "cdma seek over times");
                break;
            }
            mid = (high - low) / (bodyLength) / 2;
            f.seek(low + mid * bodyLength);
            int j = 0;
            byte[] bArr = new byte[bodyLength];
            f.readFully(bArr);
            byte[] sid = new byte[SID_LENGTH];
            System.arraycopy(bArr, j, sid, 0, SID_LENGTH);
            j += SID_LENGTH;
            source = cellInfo.sid;
            // Masking with 0xffff reads the 2-byte field as an unsigned value 0..65535 before
            // comparing with the cell's id.
            current = LocationUtils.getShortFrom2Ba(sid) & 0xffff;
            if (source == current) {
                byte[] nid = new byte[NID_LENGTH];
                System.arraycopy(bArr, j, nid, 0, NID_LENGTH);
                j += NID_LENGTH;
                source = cellInfo.nid;
                current = LocationUtils.getShortFrom2Ba(nid) & 0xffff;
                if (source == current) {
                    byte[] bid = new byte[BID_LENGTH];
                    System.arraycopy(bArr, j, bid, 0, BID_LENGTH);
                    source = cellInfo.bid;
                    current = LocationUtils.getShortFrom2Ba(bid) & 0xffff;
                    if (source == current) {
                        return getLocation(bArr, "cdma");
                    } else if (cellInfo.bid < current) {
                        high = low + (mid - 1) * (bodyLength);
                    } else {
                        low = low + (mid + 1) * (bodyLength);
                    }
                } else if (cellInfo.nid < current) {
                    high = low + (mid - 1) * (bodyLength);
                } else {
                    low = low + (mid + 1) * (bodyLength);
                }
            } else if (cellInfo.sid < current) {
                high = low + (mid - 1) * (bodyLength);
            } else {
                low = low + (mid + 1) * (bodyLength);
            }
        }
        return null;
    }

    /**
     * Requires records sorted ascending by lac then cid; a record matches only when both equal the
     * cell's values.
     */
    private Location startGsmSeek(CellInfo cellInfo, long low, long high, RandomAccessFile f, int bodyLength) throws IOException {
        long source, current, mid;
        int i = 0;
        while (low <= high) {
            if (++i > MAX_CELL_SEEK_TIMES) {
                LogUtils.d(TAG + "gsm seek over times");
                break;
            }
            mid = (high - low) / (bodyLength) / 2;
            f.seek(low + mid * bodyLength);
            int j = 0;
            byte[] bArr = new byte[bodyLength];
            f.readFully(bArr);
            byte[] lac = new byte[LAC_LENGTH];
            System.arraycopy(bArr, j, lac, 0, LAC_LENGTH);
            j += LAC_LENGTH;

            source = cellInfo.lac;
            current = LocationUtils.getShortFrom2Ba(lac) & 0xffff;
            if (source == current) {
                LogUtils.d(TAG + "targetLac = currlac " + current);
                byte[] cid = new byte[CID_LENGTH];
                System.arraycopy(bArr, j, cid, 0, CID_LENGTH);
                source = cellInfo.cid;
                // Unlike lac, the 4-byte cid is compared without masking.
                current = LocationUtils.getIntFrom4Ba(cid);
                if (source == current) {
                    LogUtils.d(TAG + "targetCid = currcid " + current);
                    return getLocation(bArr, "gsm");
                } else if (cellInfo.cid < current) {
                    high = low + (mid - 1) * bodyLength;
                } else {
                    low = low + (mid + 1) * bodyLength;
                }
            } else if (cellInfo.lac < current) {
                high = low + (mid - 1) * bodyLength;
            } else {
                low = low + (mid + 1) * bodyLength;
            }
        }
        return null;
    }

    /**
     * Decodes latitude, longitude and radius from a 16-byte record into a Location, with raw
     * coordinates and optional address fields in its extras.
     */
    private Location getLocation(byte[] bArr, String type) {
        LogUtils.d(TAG + "enter getLocation");
        // Coordinates start at byte 6 for every type; the default also fits CDMA because sid, nid
        // and bid total 2+2+2 = 6 bytes.
        int j = LAC_LENGTH + CID_LENGTH;
        if ("wifi".equals(type)) {
            j = MAC_LENGTH;
        } else if ("gsm".equals(type)) {
            j = LAC_LENGTH + CID_LENGTH;
        }
        byte[] lat = new byte[LAT_LENGTH];
        System.arraycopy(bArr, j, lat, 0, LAT_LENGTH);
        j += LAT_LENGTH;

        byte[] lng = new byte[LON_LENGTH];
        System.arraycopy(bArr, j, lng, 0, LON_LENGTH);
        j += LON_LENGTH;
        byte[] range = new byte[RADIUS_LENGTH];
        System.arraycopy(bArr, j, range, 0, RADIUS_LENGTH);


        Location location = new Location("gears");
        // The 2-byte radius field becomes the Location accuracy.
        location.setAccuracy(LocationUtils.getShortFrom2Ba(range));

        // Stored coordinates are integers divided by 1200000, so 48000000 becomes 40.0; the pair
        // is then run through gps2Mars and the converted values are set on the Location.
        double[] marsPair = LocationUtils.gps2Mars(new double[]{LocationUtils.getIntFrom4Ba(lat) / 1200000D,
                LocationUtils.getIntFrom4Ba(lng) / 1200000D});

        location.setLatitude(marsPair[0]);
        location.setLongitude(marsPair[1]);

        // The extras keep the unconverted coordinates under gpslat and gpslng next to the
        // converted ones on the Location.
        Bundle bundle = new Bundle();
        bundle.putDouble("gpslat", LocationUtils.getIntFrom4Ba(lat) / 1200000D);
        bundle.putDouble("gpslng", LocationUtils.getIntFrom4Ba(lng) / 1200000D);

        LogUtils.d("SystemLocator geoHashStr7: " + Geohash.from(marsPair[0], marsPair[1], 7).toBase32String()
                + " lat:" + marsPair[0] + "lng:" + marsPair[1]);

        // Reverse geocoding uses the converted position; address fields are added only when a
        // result exists, and a failure while copying them is logged without dropping the location.
        GeoCoderInfo rs = LocationUtils.getReGeoInfo(location);

        if (rs != null) {
            try {
                bundle.putString("address", rs.getFullInfo());
                bundle.putString("country", rs.getCountry());
                bundle.putString("province", rs.getProvince());
                bundle.putString("city", rs.getCity());
                bundle.putString("district", rs.getDistrict());
                LogUtils.d("SystemLocator load address is: ");
                LogUtils.d(TAG + "regeo info: " + rs.getFullInfo());
            } catch (Exception e) {
                LogUtils.d(TAG + "put regeo info exception: " + e.getMessage());
            }
        }

        location.setExtras(bundle);
        LogUtils.d(TAG + "getLocation: " + type);
        return location;
    }

    /**
     * Reads the 8-byte timestamp that follows the head and version (offset 5) and returns it as a
     * decimal string, or an empty string if the file is missing or too short.
     */
    public static String getTrainTime(String filePath) {
        String time = "";
        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(filePath, "r");
            f.seek(HEAD_LENGTH + VERSION_LENGTH);
            byte[] bArr = new byte[TIMESTAMP_LENGTH];
            f.readFully(bArr);
            long timestamp = LocationUtils.getLongFrom8Ba(bArr);
            LogUtils.d(TAG + "getTrainTime: " + timestamp + filePath);
            time = Long.toString(timestamp);
        } catch (Exception e) {
            LogUtils.d(TAG + "getFileTrainTime exception: " + e.getMessage());
        } finally {
            closeQuietly(f);
        }
        return time;
    }

    /**
     * Lets finally blocks close a possibly null file without a close failure replacing the
     * method's result.
     */
    private static void closeQuietly(RandomAccessFile f) {
        if (f == null) return;
        try {
            f.close();
        } catch (IOException e) {
            LogUtils.d(TAG + "close exception: " + e.getMessage());
        }
    }

    /**
     * Only a location that passes locCorrect replaces the stored one; an invalid update leaves the
     * previous value in place.
     */
    public synchronized static void updateOfflineStartLocation(Location location) {
        if (LocationUtils.locCorrect(location)) {
            offlineStartLocation = new MtLocation(location);
        }
    }

    public synchronized static MtLocation getOfflineStartLocation() {
        return offlineStartLocation;
    }

    /**
     * Lets other components check whether a user offline lookup is currently in progress.
     */
    public synchronized boolean isUserOfflineSeeking() {
        return userOfflineSeeking;
    }

    private synchronized void setUserOfflineSeeking(boolean userOfflineSeeking) {
        this.userOfflineSeeking = userOfflineSeeking;
    }

}
