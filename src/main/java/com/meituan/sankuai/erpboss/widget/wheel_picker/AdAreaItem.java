/*
 * Wraps an area for the wheel picker, showing its chineseName as item text and exposing the area
 * so data sources can compare ids.
 */
package com.meituan.sankuai.erpboss.widget.wheel_picker;

import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.AdArea;

public class AdAreaItem implements WheelPickerView.NamedItem {
    private AdArea area;

    public AdAreaItem(AdArea area) {
        this.area = area;
    }

    @Override
    public String getDisplayName() {
        return area.chineseName;
    }

    public AdArea getArea() {
        return area;
    }
}
