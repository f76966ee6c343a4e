/*
 * Adapts the untyped ResultCallback to HistoryAddressFragment.showAddresses by casting the
 * delivered result to a raw ArrayList.
 */
package com.meituan.android.yoda.fragment;

import java.util.ArrayList;

import unnamed.ResultCallback;

final class HistoryAddressDataCallback implements ResultCallback {

    private final HistoryAddressFragment fragment;

    private HistoryAddressDataCallback(HistoryAddressFragment fragment) {
        this.fragment = fragment;
    }

    public static ResultCallback create(HistoryAddressFragment fragment) {
        return new HistoryAddressDataCallback(fragment);
    }

    @Override
    public void onResult(Object obj) {
        // A result that is not an ArrayList throws ClassCastException here, while null passes the
        // cast and reaches showAddresses.
        fragment.showAddresses((ArrayList) obj);
    }
}
