/*
 * Pairs one CountryCodeFragment.CountryIndex with a later String result: onResult hands the
 * fragment, the index captured at creation and the result to
 * CountryCodeFragment.onCountrySelected.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ResultCallback;

final class CountryCodeFragmentSelectionCallback implements ResultCallback {
    private final CountryCodeFragment fragment;
    /**
     * The index is fixed per callback, so each index needs its own instance from create.
     */
    private final CountryCodeFragment.CountryIndex option;

    private CountryCodeFragmentSelectionCallback(CountryCodeFragment countryCodeFragment, CountryCodeFragment.CountryIndex countryIndex) {
        this.fragment = countryCodeFragment;
        this.option = countryIndex;
    }

    public static ResultCallback create(CountryCodeFragment countryCodeFragment, CountryCodeFragment.CountryIndex countryIndex) {
        return new CountryCodeFragmentSelectionCallback(countryCodeFragment, countryIndex);
    }

    @Override
    public void onResult(Object obj) {
        // A non-String result throws ClassCastException at this cast.
        CountryCodeFragment.onCountrySelected(this.fragment, this.option, (String) obj);
    }
}
