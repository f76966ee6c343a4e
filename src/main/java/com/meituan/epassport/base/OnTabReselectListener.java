package com.meituan.epassport.base;

/**
 * Implemented by a tab fragment that wants to react when its tab is pressed while already
 * selected.
 */
public interface OnTabReselectListener {

    /** Whenever reselect or reclick on a tab, do on this. */
    void onTabReselect();
}
