package com.meituan.mmp.lib;

import android.support.v4.app.FragmentActivity;

/**
 * The activity a mini program shows in: it has a lifecycle the engine can watch.
 */
public class LifecycleActivity extends FragmentActivity {
}
