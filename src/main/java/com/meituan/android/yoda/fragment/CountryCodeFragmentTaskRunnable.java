/*
 * Runnable that shows a list captured at creation by calling the static
 * CountryCodeFragment.showCountryList with the fragment and that list.
 */
package com.meituan.android.yoda.fragment;

import java.util.List;

final class CountryCodeFragmentTaskRunnable implements Runnable {
    private final CountryCodeFragment fragment;
    /**
     * Raw List reference, stored as given, so the list shown is whatever it contains when run
     * executes.
     */
    private final List list;

    private CountryCodeFragmentTaskRunnable(CountryCodeFragment countryCodeFragment, List list) {
        this.fragment = countryCodeFragment;
        this.list = list;
    }

    public static Runnable create(CountryCodeFragment countryCodeFragment, List list) {
        return new CountryCodeFragmentTaskRunnable(countryCodeFragment, list);
    }

    @Override
    public void run() {
        CountryCodeFragment.showCountryList(this.fragment, this.list);
    }
}
