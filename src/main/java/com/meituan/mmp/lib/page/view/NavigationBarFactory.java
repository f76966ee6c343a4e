/*
 * Abstract factory for navigation bars; the final getNavigationBar forwards to the subclass hook
 * with appConfig and isFirstPage swapped in position, and @Keep keeps the class from being removed
 * by code shrinking.
 */
package com.meituan.mmp.lib.page.view;

import android.content.Context;
import android.support.annotation.Keep;

import com.meituan.mmp.lib.config.AppConfig;

@Keep
public abstract class NavigationBarFactory {

    protected abstract CustomNavigationBar onCreateCustomNavigationBar(Context context, AppConfig appConfig, boolean isFirstPage, final boolean isIndependentPage);

    public final CustomNavigationBar getNavigationBar(Context context, boolean isFirstPage, AppConfig appConfig, final boolean isIndependentPage) {
        return onCreateCustomNavigationBar(context, appConfig, isFirstPage, isIndependentPage);
    }
}
