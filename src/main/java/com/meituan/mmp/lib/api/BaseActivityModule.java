/*
 * Exposes the inherited activity field both as the module's Context and as an Activity.
 */
package com.meituan.mmp.lib.api;

import android.app.Activity;
import android.content.Context;

public abstract class BaseActivityModule extends MmpBaseApi {
    @Override
    public Context getContext() {
        return this.activity;
    }

    public Activity getActivity() {
        return this.activity;
    }
}
