/*
 * Lists one row per time segment, showing it as a "begin-end" string in the business hours layout.
 * For example, 09:00 and 14:00 become "09:00-14:00".
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.adapter;

import android.text.TextUtils;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaimaiTimeSegment;

import java.util.List;

public class WaimaiBusinessHourAdapter extends BaseQuickAdapter<WaimaiTimeSegment, BaseViewHolder> {
    public WaimaiBusinessHourAdapter(List<WaimaiTimeSegment> data) {
        super(R.layout.boss_item_waimai_business_hour_time, data);
    }

    @Override // com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter
    protected void convert(BaseViewHolder helper, WaimaiTimeSegment item) {
        // When either end is null or empty, nothing is set, so the row keeps whatever text the
        // view already held.
        if (TextUtils.isEmpty(item.beginTime) || TextUtils.isEmpty(item.endTime)) {
            return;
        }
        helper.setText(R.id.business_hours_time, item.beginTime + "-" + item.endTime);
    }
}
