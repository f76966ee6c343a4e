/*
 * A value-typed counterpart of the index listener; the values come from the wheel's
 * ItemWheelAdapter.
 */
package com.meituan.sankuai.erpboss.widget.wheel_picker.wheelview;

/**
 * Told with the old and the new value when a value wheel's current item changes.
 */
public interface OnWheelChangedListener<V> {
    void onChanged(WheelView wheel, V oldValue, V newValue);
}
