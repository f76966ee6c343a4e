/*
 * Makes every WebView in the process accept cookies, through the shared CookieManager, when the
 * task is run once.
 */
package com.meituan.mmp.lib;

import android.webkit.CookieManager;

/**
 * The one-time set-up of the mini-program runtime, run after the first activity is created: it
 * loads the WebView cookie store so the first page does not wait for it.
 */
public class StaticInitTask implements Runnable {

    @Override
    public void run() {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
