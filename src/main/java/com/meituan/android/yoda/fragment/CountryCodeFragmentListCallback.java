/*
 * Feeds a loaded list into CountryCodeFragment.onCountriesLoaded together with the fragment
 * captured at creation.
 */
package com.meituan.android.yoda.fragment;

import java.util.List;

import unnamed.ResultCallback;

final class CountryCodeFragmentListCallback implements ResultCallback {
    private final CountryCodeFragment fragment;

    private CountryCodeFragmentListCallback(CountryCodeFragment countryCodeFragment) {
        this.fragment = countryCodeFragment;
    }

    public static ResultCallback create(CountryCodeFragment countryCodeFragment) {
        return new CountryCodeFragmentListCallback(countryCodeFragment);
    }

    @Override
    public void onResult(Object obj) {
        // The cast is to a raw List, so the element types are not checked here, and a null result
        // passes through unchanged.
        CountryCodeFragment.onCountriesLoaded(this.fragment, (List) obj);
    }
}
