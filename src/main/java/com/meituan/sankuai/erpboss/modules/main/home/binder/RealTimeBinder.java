/*
 * Binds the real-time sales card. The holder binds six text views, and every bind stores the bean
 * and fills them from its fields. The payload overload calls the plain bind when there are no
 * payloads and setBean otherwise, so a partial update still refreshes the whole card. A realAmount
 * that is null, empty or exactly "0" hides the amount and shows the open view instead.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.RealTimeBinderBean;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class RealTimeBinder extends ItemViewBinder<RealTimeBinderBean, RealTimeBinder.RealTimeVH> {

    @Override
    protected RealTimeVH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_binder_home_real_time, parent, false);
        return new RealTimeVH(view);
    }

    @Override
    protected void onBindViewHolder(RealTimeVH holder, RealTimeBinderBean item, List<Object> payloads) {
        super.onBindViewHolder(holder, item, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item);
        } else {
            holder.setBean(item);
        }
    }

    @Override
    protected void onBindViewHolder(RealTimeVH holder, RealTimeBinderBean item) {
        holder.setBean(item);
    }

    static class RealTimeVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_real_amount_title)
        TextView tvRealAmountTitle;
        @BindView(R.id.tv_real_amount)
        TextView tvRealAmount;
        @BindView(R.id.tv_real_amount_open)
        TextView tvRealAmountOpen;
        @BindView(R.id.tv_not_recycler_amount)
        TextView tvNotRecyclerAmount;
        @BindView(R.id.tv_order_count)
        TextView tvOrderCount;
        @BindView(R.id.tv_not_bill_order_count)
        TextView tvNotBillOrderCount;

        RealTimeBinderBean bean;
        Context context;

        private RealTimeVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        private void setBean(final RealTimeBinderBean bean) {
            // A null bean is still stored, but the views keep their last values.
            this.bean = bean;
            if (bean == null ) {
                return;
            }
            updateViews();
        }

        private void updateViews() {
            // Rechecks the bean, so this method does not rely on setBean's guard.
            if (bean == null) {
                return;
            }
            tvRealAmountTitle.setText(bean.realAmountTitle);
            if (!TextUtils.isEmpty(bean.realAmount)) {
                // Only the exact string "0" counts as zero: "0.00" or "0.0" fall to the else
                // branch and are shown as the amount.
                if (bean.realAmount.equals("0")) {
                    tvRealAmount.setVisibility(View.GONE);
                    tvRealAmountOpen.setVisibility(View.VISIBLE);
                } else {
                    tvRealAmount.setVisibility(View.VISIBLE);
                    tvRealAmountOpen.setVisibility(View.GONE);
                    tvRealAmount.setText(bean.realAmount);
                }
            } else {
                tvRealAmount.setVisibility(View.GONE);
                tvRealAmountOpen.setVisibility(View.VISIBLE);
            }
            // Passed as-is; TextView shows a null value as empty text.
            tvNotRecyclerAmount.setText(bean.notRecyclerAmount);
            tvOrderCount.setText(bean.orderCount);
            tvNotBillOrderCount.setText(bean.notBillOrderCount);
        }
    }
}
