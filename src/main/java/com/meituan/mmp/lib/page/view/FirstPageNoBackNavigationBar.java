package com.meituan.mmp.lib.page.view;

/**
 * Constructed with a null context.
 */
public class FirstPageNoBackNavigationBar extends MTNavigationBar {

    protected FirstPageNoBackNavigationBar() {
        super(null);
    }
}
