package com.meituan.mmp.lib;

/**
 * The mini-program activity of the app's own brand mini programs: its engine is always kept alive
 * when it closes, and a new launch relaunches it.
 */
public class AppBrandHeraActivity extends HeraActivity {
}
