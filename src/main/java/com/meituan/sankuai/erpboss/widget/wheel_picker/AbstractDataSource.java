/*
 * Gives WheelPickerView data sources a default of null for every level, which the picker shows as
 * a hidden column without items; subclasses override only the levels they use and supply
 * getColumnCount.
 */
package com.meituan.sankuai.erpboss.widget.wheel_picker;

import java.util.ArrayList;

public abstract class AbstractDataSource<T extends WheelPickerView.NamedItem> implements WheelPickerView.DataSource<T> {
    @Override
    public ArrayList<T> getRootItems() {
        return null;
    }

    @Override
    public ArrayList<T> getChildItems(T t1) {
        return null;
    }

    @Override
    public ArrayList<T> getGrandchildItems(T t1, T t2) {
        return null;
    }

    @Override
    public ArrayList<T> getGreatGrandchildItems(T t1, T t2, T t3) {
        return null;
    }
}
