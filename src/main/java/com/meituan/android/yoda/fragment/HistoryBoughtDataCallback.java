/*
 * Adapts the untyped ResultCallback to HistoryBoughtFragment.showRecords by casting the delivered
 * result to a raw ArrayList.
 */
package com.meituan.android.yoda.fragment;

import java.util.ArrayList;

import unnamed.ResultCallback;

final class HistoryBoughtDataCallback implements ResultCallback {

    private final HistoryBoughtFragment fragment;

    private HistoryBoughtDataCallback(HistoryBoughtFragment fragment) {
        this.fragment = fragment;
    }

    public static ResultCallback create(HistoryBoughtFragment fragment) {
        return new HistoryBoughtDataCallback(fragment);
    }

    @Override
    public void onResult(Object obj) {
        // A non-ArrayList result throws ClassCastException here; null passes the cast and reaches
        // showRecords.
        fragment.showRecords((ArrayList) obj);
    }
}
