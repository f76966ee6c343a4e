/*
 * Callback given the changed wheel with its old and new values.
 */
package com.meituan.erp.widgets.spinnerwheel.base;

/**
 * Told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
