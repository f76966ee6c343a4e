/*
 * Adds nothing to FragmentTabHost; its two constructors pass through so it can be built in code or
 * inflated from a layout.
 */
package com.meituan.epassport.base;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The tab host of BaseTabActivity: one fragment per tab, shown in the activity's tab content area.
 */
public class SimpleFragmentTabHost extends FragmentTabHost {

    public SimpleFragmentTabHost(Context context) {
        super(context);
    }

    public SimpleFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
