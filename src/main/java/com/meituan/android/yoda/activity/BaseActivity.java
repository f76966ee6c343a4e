/*
 * Base screen that, on creation, applies the configured theme, inflates the subclass layout, turns
 * off automatic page identification and page-view reporting for this page, and registers itself as
 * a country-code messenger. It holds one activity-result listener slot and a set of messengers
 * that callers read through getMessengers, and initialises Monitor again on every resume.
 */
package com.meituan.android.yoda.activity;

import android.os.Bundle;
import android.support.v4.util.ArraySet;
import android.support.v7.app.AppCompatActivity;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.Set;

import unnamed.ActivityResultListener;
import unnamed.AppConfig;
import unnamed.CountryCodeView;
import unnamed.MessengerRegistry;
import unnamed.Monitor;

abstract class BaseActivity extends AppCompatActivity implements MessengerRegistry, CountryCodeView {
    /**
     * A set, so registering the same messenger twice keeps only one entry.
     */
    private Set<CountryCodeView> mActivityMessengers = new ArraySet<>(8);
    protected ActivityResultListener mActivityLifecycleCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme = AppConfig.getInstance().getTheme();
        // A value of -1 means no custom theme; a theme whose setTheme call throws is skipped and
        // the default stays.
        if (theme != -1) {
            try {
                setTheme(theme);
            } catch (Exception e) {
                // ignore, if theme error, use default.
            }
        }
        setContentView(getContentView());
        String key = AppUtil.generatePageInfoKey(this);
        Statistics.disablePageIdentify(key);
        Statistics.disableAutoPVPD(key);
        // The activity is itself a messenger, so the set holds it until removeMessenger is called
        // with it.
        addMessenger(this);
    }

    protected abstract int getContentView();

    @Override
    protected void onResume() {
        super.onResume();
        Monitor.init(this);
    }

    @Override
    public void add(ActivityResultListener callback) {
        // Only one listener is held; each add replaces the previous one.
        this.mActivityLifecycleCallback = callback;
    }

    @Override
    public boolean remove(ActivityResultListener listener) {
        // Clears the slot whatever listener is passed and always returns true.
        this.mActivityLifecycleCallback = null;
        return true;
    }

    @Override
    public void addMessenger(CountryCodeView messenger) {
        mActivityMessengers.add(messenger);
    }

    @Override
    public void removeMessenger(CountryCodeView messenger) {
        this.mActivityMessengers.remove(messenger);
    }

    @Override
    public Set<? extends CountryCodeView> getMessengers() {
        // Returns the live set rather than a copy, so callers' changes reach this registry.
        return this.mActivityMessengers;
    }

    @Override
    public void setCountryCode(String[] codes) {

    }
}
