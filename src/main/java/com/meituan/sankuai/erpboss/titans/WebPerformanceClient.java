/*
 * pageStart is the one piece of state the callbacks share. onPageStarted stamps it, and
 * onPageFinished logs the elapsed milliseconds and resets it to 0. Errors are logged on their own
 * without touching it.
 */
package com.meituan.sankuai.erpboss.titans;

import android.os.SystemClock;

import com.sankuai.meituan.android.knb.KnbWebCompat;

import unnamed.Logger2;

/**
 * Logs how long each web page takes to load, and the pages that fail.
 */
public class WebPerformanceClient implements KnbWebCompat.OnWebViewListener {

    private long pageStart;

    @Override
    public void onPageStarted(String url) {
        pageStart = SystemClock.elapsedRealtime();
    }

    @Override
    public void onPageFinished(String url) {
        // A value of 0 means no start is pending, so a second finish for one start logs nothing. A
        // start at 5000 and a finish at 5300 logs "300ms".
        if (pageStart != 0) {
            Logger2.log("PerformanceWebClient", url, (SystemClock.elapsedRealtime() - pageStart) + "ms");
            pageStart = 0;
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        Logger2.log("PerformanceWebClient", failingUrl, errorCode, description);
    }
}
