/*
 * Every write method funnels into write, which builds one JSON event with the event type, this
 * channel's name as category, the page id, an optional module id, merged labels and a timestamp,
 * then hands it to Statistics.enqueue.
 */
package com.meituan.android.common.statistics.channel;

import com.meituan.android.common.statistics.Statistics;

import java.util.Map;

import org.json.JSONObject;

/**
 * Writes events of one business channel (category): page views (PV) and disappears (PD), module
 * views (MV) and clicks (MC). Each event joins the upload queue with the page's own labels.
 */
public class Channel {

    /**
     * Sent as category on every event; Statistics.getChannel keeps one Channel per name.
     */
    private final String name;

    public Channel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void writePageView(String pageInfoKey, String cid, Map<String, Object> valLab) {
        write("PV", pageInfoKey, null, cid, valLab);
    }

    public void writePageDisappear(String pageInfoKey, String cid, Map<String, Object> valLab) {
        write("PD", pageInfoKey, null, cid, valLab);
    }

    public void writeModelView(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write("MV", pageInfoKey, bid, cid, valLab);
    }

    public void writeModelClick(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write("MC", pageInfoKey, bid, cid, valLab);
    }

    private void write(String nm, String pageInfoKey, String bid, String cid, Map<String, Object> valLab) {
        try {
            JSONObject event = new JSONObject();
            event.put("nm", nm);
            event.put("category", name);
            // A null cid falls back to the page's stored name; if that is null too, org.json's put
            // drops val_cid from the event.
            event.put("val_cid", cid != null ? cid : Statistics.getPageName(pageInfoKey));
            if (bid != null) {
                event.put("val_bid", bid);
            }
            JSONObject lab = new JSONObject();
            Map<String, Object> pageLab = Statistics.getValLab(pageInfoKey);
            if (pageLab != null) {
                for (Map.Entry<String, Object> entry : pageLab.entrySet()) {
                    // wrap turns maps, collections and arrays into JSON values.
                    lab.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            }
            // Call labels are merged after page labels, so on a shared key the call wins: page
            // {a:1, b:2} and call {b:3} give {a:1, b:3}.
            if (valLab != null) {
                for (Map.Entry<String, Object> entry : valLab.entrySet()) {
                    lab.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            }
            event.put("val_lab", lab);
            // Wall-clock time of writing, not of upload.
            event.put("tm", System.currentTimeMillis());
            Statistics.enqueue(event);
        } catch (Exception e) {
            // a label that cannot be written drops the event
        }
    }
}
