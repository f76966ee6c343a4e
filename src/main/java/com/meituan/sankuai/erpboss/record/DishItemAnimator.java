/*
 * Keeps DefaultItemAnimator's add, remove and move animations, and the constructor only turns off
 * the change animation.
 */
package com.meituan.sankuai.erpboss.record;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Animates the dish rows of the dish lists: a changed row (e.g. a new price) is redrawn in place
 * instead of cross-fading, so a row does not flash when its item is refreshed.
 */
public class DishItemAnimator extends DefaultItemAnimator {

    public DishItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
