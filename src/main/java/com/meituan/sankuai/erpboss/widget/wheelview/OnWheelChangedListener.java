/*
 * Both values are adapter indexes; the wheel already holds and shows the new one when this is
 * called.
 */
package com.meituan.sankuai.erpboss.widget.wheelview;

/**
 * Told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
