/*
 * Binds payment rotation items into rows of the marquee item layout through BaseQuickAdapter,
 * which inflates the layout and calls convert for each item. convert writes the item's message and
 * label into the row's two text views and adds no click handling.
 */
package com.meituan.sankuai.erpboss.modules.main.home.adapter;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.home.bean.PayRotationBean;

import java.util.List;

public class PayRotationRecyclerAdapter extends BaseQuickAdapter<PayRotationBean.PayRotationItemBean, BaseViewHolder> {
    public PayRotationRecyclerAdapter(List<PayRotationBean.PayRotationItemBean> data) {
        super(R.layout.boss_flipper_marquee_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayRotationBean.PayRotationItemBean item) {
        helper.setText(R.id.tv_pay_rotation_info, item.getMessage());
        helper.setText(R.id.tv_pay_rotation_label, item.getLabel());
    }
}
