/*
 * Feeds a result into CountryCodeFragment.dispatchCountryCode together with the fragment captured
 * at creation.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ResultCallback;

final class CountryCodeFragmentArrayCallback implements ResultCallback {
    private final CountryCodeFragment fragment;

    private CountryCodeFragmentArrayCallback(CountryCodeFragment countryCodeFragment) {
        this.fragment = countryCodeFragment;
    }

    public static ResultCallback create(CountryCodeFragment countryCodeFragment) {
        return new CountryCodeFragmentArrayCallback(countryCodeFragment);
    }

    @Override
    public void onResult(Object obj) {
        // The cast throws ClassCastException unless the result is a String array, and null passes
        // through unchanged.
        CountryCodeFragment.dispatchCountryCode(this.fragment, (String[]) obj);
    }
}
