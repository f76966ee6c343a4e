/*
 * Each instance is built through create for exactly one country, and that same object is passed on
 * every click, so a listener stays tied to the entry it was made for.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.yoda.bean.CountryGroup;

/**
 * Click listener that sends the chosen country and the clicked view to the adapter's
 * scheduleItemClick.
 */
final class CountryCodeClickListener implements View.OnClickListener {

    /**
     * Despite the field name, this holds the adapter; scheduleItemClick is called on it.
     */
    private final CountryCodeFragment.CountryCodeAdapter fragment;
    private final CountryGroup.Country response;

    private CountryCodeClickListener(CountryCodeFragment.CountryCodeAdapter fragment, CountryGroup.Country response) {
        this.fragment = fragment;
        this.response = response;
    }

    public static View.OnClickListener create(CountryCodeFragment.CountryCodeAdapter fragment, CountryGroup.Country response) {
        return new CountryCodeClickListener(fragment, response);
    }

    @Override
    public void onClick(View view) {
        fragment.scheduleItemClick(response, view);
    }
}
