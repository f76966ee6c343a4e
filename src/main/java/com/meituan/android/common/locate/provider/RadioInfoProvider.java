/*
 * Wraps the dual-SIM cell reader for slot 0 only: it lists that slot's cells, writes them into a
 * locate request and reports when they were read.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/**
 * The cells of the first SIM slot, as DualCellInfoProvider reads them.
 */
public class RadioInfoProvider {

    private final DualCellInfoProvider cellInfoProvider;

    public RadioInfoProvider(Context context) {
        // The cell reader is built over its own DualTelephonyInfoProvider, so each
        // RadioInfoProvider holds a separate pair.
        cellInfoProvider = new DualCellInfoProvider(context, new DualTelephonyInfoProvider(context));
    }

    public List<CellInfo> getCellInfos() {
        return cellInfoProvider.getCellInfos(0);
    }

    /**
     * Adds the slot's towers to the request; a usable set counts one signal in signalCount[0].
     * The cells are read again (they are kept for a minute), so cellInfos only tells whether any
     * were there.
     */
    public void addCellInfoForLocate(JSONObject request, List<CellInfo> cellInfos, int[] signalCount) {
        // When the caller saw no cells, nothing is added and signalCount stays unchanged.
        if (cellInfos == null || cellInfos.isEmpty()) {
            return;
        }
        if (cellInfoProvider.addCellInfoForLocate(request, 0)) {
            signalCount[0]++;
        }
    }

    public void addCellInfoForLocate(JSONObject request) {
        // The result is dropped; use the three-argument form to learn whether cells were added.
        cellInfoProvider.addCellInfoForLocate(request, 0);
    }

    /**
     * Elapsed-realtime when the cells were read.
     */
    public long getCgiAge() {
        return cellInfoProvider.getCgiAge();
    }
}
