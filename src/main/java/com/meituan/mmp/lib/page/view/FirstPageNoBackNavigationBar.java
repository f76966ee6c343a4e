package com.meituan.mmp.lib.page.view;

import android.content.Context;

/**
 * Constructed with the context its layout is inflated from.
 */
public class FirstPageNoBackNavigationBar extends MTNavigationBar {

    protected FirstPageNoBackNavigationBar(Context context) {
        super(context);
    }
}
