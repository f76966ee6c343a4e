/*
 * Contract between the fast locator and its fix source: require asks for a fix, and release is its
 * paired counterpart.
 */
package com.meituan.android.common.locate.provider;

/**
 * The fast locator's source of fixes.
 */
public interface FullSpeedProvider {

    /**
     * Asks for a fix; it arrives through the locator's event hub.
     */
    void require();

    void release();
}
