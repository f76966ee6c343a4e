/*
 * Sends login analytics events (page start, page end, module view, click) either to a TrackAdapter
 * the host has set on EPassportSDK or, when none is set, to the Statistics channel once it is
 * initialized. Every method first logs the event when the SDK's test-tracker flag is on. It then
 * checks for an adapter and returns right after using it, so an adapter fully replaces the
 * built-in channel. The public methods take cid before bid but pass bid before cid on to both
 * targets.
 */
package com.meituan.epassport.track;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.utils.EpassportPrint;

import java.util.HashMap;
import java.util.Map;

public class StatUtil {
    private static final String TAG = "StatUtil";

    public static void disableAutoPVPD(String pageInfoKey) {
        Statistics.disableAutoPVPD(pageInfoKey);
    }

    public static void onClick(String pageInfoKey, String cid, String bid) {
        if(EPassportSDK.getInstance().isTestTracker()){
            EpassportPrint.d(TAG, String.format("Click Tracker : pageInfoKey=[%s], bid=[%s], cid=[%s]", pageInfoKey, bid, cid));
        }
        if (EPassportSDK.getInstance().getTrackAdapter() != null) {
            EPassportSDK.getInstance().getTrackAdapter().click(pageInfoKey, bid, cid);
            return;
        }
        // With no adapter and an uninitialized Statistics, the event is dropped without any error
        // or log.
        if (Statistics.isInitialized()) {
            Statistics.getChannel().writeModelClick(pageInfoKey, bid, getValLab(), cid);
        }
    }

    public static void onView(String pageInfoKey, String cid, String bid) {
        if(EPassportSDK.getInstance().isTestTracker()){
            EpassportPrint.d(TAG, String.format("View Tracker : pageInfoKey=[%s], bid=[%s], cid=[%s]", pageInfoKey, bid, cid));
        }

        if (EPassportSDK.getInstance().getTrackAdapter() != null) {
            EPassportSDK.getInstance().getTrackAdapter().view(pageInfoKey, bid, cid);
            return;
        }

        if (Statistics.isInitialized()) {
            Statistics.getChannel().writeModelView(pageInfoKey, bid, getValLab(), cid);
        }
    }

    public static void onPageStart(String pageInfoKey, String cid) {
        if(EPassportSDK.getInstance().isTestTracker()){
            EpassportPrint.d(TAG, String.format("PageStart Tracker : pageInfoKey=[%s], cid=[%s]", pageInfoKey, cid));
        }

        if (EPassportSDK.getInstance().getTrackAdapter() != null) {
            EPassportSDK.getInstance().getTrackAdapter().pageStart(pageInfoKey, cid);
            return;
        }

        if (Statistics.isInitialized()) {
            // The key-to-cid pairing is registered before the page view is written, and onPageEnd
            // does not repeat this registration.
            Statistics.addPageInfo(pageInfoKey, cid);
            Statistics.getChannel().writePageView(pageInfoKey, cid, getValLab());
        }
    }

    public static void onPageEnd(String pageInfoKey, String cid) {
        if(EPassportSDK.getInstance().isTestTracker()){
            EpassportPrint.d(TAG, String.format("PageEnd Tracker : pageInfoKey=[%s], cid=[%s]", pageInfoKey, cid));
        }

        if (EPassportSDK.getInstance().getTrackAdapter() != null) {
            EPassportSDK.getInstance().getTrackAdapter().pageEnd(pageInfoKey, cid);
            return;
        }

        if (Statistics.isInitialized()) {
            Statistics.getChannel().writePageDisappear(pageInfoKey, cid, getValLab());
        }
    }

    /**
     * Returns a new empty map on each call, so events carry no extra labels and no two events
     * share one map.
     */
    private static Map<String, Object> getValLab(){
        return new HashMap<>();
    }

}
