/*
 * Runnable form of a country pick: when run, it hands the stored adapter and country to the
 * adapter class's static onDelayedClick.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.bean.CountryGroup;

final class CountryCodeRunnable implements Runnable {

    private final CountryCodeFragment.CountryCodeAdapter fragment;
    private final CountryGroup.Country response;

    private CountryCodeRunnable(CountryCodeFragment.CountryCodeAdapter fragment, CountryGroup.Country response) {
        this.fragment = fragment;
        this.response = response;
    }

    public static Runnable create(CountryCodeFragment.CountryCodeAdapter fragment, CountryGroup.Country response) {
        return new CountryCodeRunnable(fragment, response);
    }

    @Override
    public void run() {
        // This is a static call, so the adapter goes in as an argument rather than being the
        // receiver.
        CountryCodeFragment.CountryCodeAdapter.onDelayedClick(fragment, response);
    }
}
