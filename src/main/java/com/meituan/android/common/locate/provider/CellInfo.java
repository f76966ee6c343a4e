/*
 * Plain mutable fields with no checks. Which of the GSM or CDMA id fields carry values depends on
 * the tower's radio type.
 */
package com.meituan.android.common.locate.provider;

/**
 * One cell tower as the locate request sends it: GSM towers by lac and cid, CDMA ones by sid, nid
 * and bid (with the base station's own coordinates), rss in dBm.
 */
public class CellInfo {

    public String radio_type;
    public int mcc;
    public int mnc;
    public long lac;
    public long cid;
    public long sid;
    public long nid;
    public long bid;
    public int cdmalat;
    public int cdmalon;
    public int rss;
}
