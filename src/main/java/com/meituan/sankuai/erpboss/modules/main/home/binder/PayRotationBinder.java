/*
 * Shows the payment-rotation row: a FlipperRecyclerView that displays two messages at a time, plus
 * a detail icon. onBindViewHolder passes the bean's messages and redirect URL to the holder. A
 * non-null message list stores the URL, and if the list is non-empty and differs from the last
 * one, the holder creates the adapter or refills it with the withLoopItems version of the list.
 * Tapping the icon opens the stored URL and tapping an item opens that item's URL, both through
 * SchemaManager with a stats event. An empty URL does nothing.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.main.home.adapter.PayRotationRecyclerAdapter;
import com.meituan.sankuai.erpboss.modules.main.home.bean.PayRotationBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.PayRotationBinderBean;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.widget.flipper.FlipperRecyclerView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import unnamed.CollectionUtils;

public class PayRotationBinder extends ItemViewBinder<PayRotationBinderBean, PayRotationBinder.PayRotationVH> {

    @Override
    protected PayRotationVH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_binder_pay_rotation_recycler, parent, false);
        return new PayRotationVH(view);
    }

    @Override
    protected void onBindViewHolder(PayRotationVH holder, final PayRotationBinderBean item) {
        holder.setMessages(item.getMessages(), item.getRedirectUrl());
    }

    static class PayRotationVH extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_to_detail)
        View ivToDetail;

        @BindView(R.id.frv_pay_rotation)
        FlipperRecyclerView frvPayRotation;

        PayRotationRecyclerAdapter adapter;
        String redirectUrl;
        List<PayRotationBean.PayRotationItemBean> items;

        public PayRotationVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initView();
        }

        private void initView() {
            float height = itemView.getContext().getResources().getDimension(R.dimen.dp_28);
            // Starting height is dp_28; setItems raises it to dp_56 once a list has more than one
            // message.
            frvPayRotation.setFixedHeight((int) height);
            frvPayRotation.setNestedScrollingEnabled(false);
            frvPayRotation.setShowItemCount(2);
            // The lambda reads the redirectUrl field at tap time, so it uses the URL stored by the
            // latest setMessages; before any bind that field is null and the tap does nothing.
            ivToDetail.setOnClickListener(v -> openRedirect(redirectUrl));
        }

        private void openRedirect(String redirectUrl) {
            // A null or empty URL skips both navigation and the tracking event.
            if (!TextUtils.isEmpty(redirectUrl)) {
                SchemaManager.INSTANCE.executeUrl(itemView.getContext(), redirectUrl);
                StatsTracker.trackEvent("c_w6wpzstn", "b_sic6gdc1");
            }
        }

        public void setItems(List<PayRotationBean.PayRotationItemBean> items) {
            if (CollectionUtils.isEmpty(items) || !hasChanged(items)) {
                return;
            }
            //多于一条时使用更高的高度
            if (items.size() > 1) {
                float height = itemView.getContext().getResources().getDimension(R.dimen.dp_56);
                frvPayRotation.setFixedHeight((int) height);
            }
            // items keeps the list as passed in for hasChanged, while the adapter is given the
            // withLoopItems result.
            this.items = items;
            if (adapter == null) {
                adapter = new PayRotationRecyclerAdapter(frvPayRotation.withLoopItems(this.items));
                frvPayRotation.setAdapter(adapter);
                // The item click listener is attached once, together with the new adapter, and
                // serves every later refill.
                setItemClickListener();
            } else {
                adapter.replaceData(frvPayRotation.withLoopItems(this.items));
            }
        }

        private void setItemClickListener() {
            adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
                // Position is checked against the adapter's count, because the adapter holds the
                // withLoopItems list rather than items.
                if (position < 0 || position >= adapter.getItemCount()) {
                    return;
                }
                PayRotationBean.PayRotationItemBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                openRedirect(bean.getRedirectUrl());
            });
        }

        private boolean hasChanged(List<PayRotationBean.PayRotationItemBean> newList) {
            return CollectionUtils.isEmpty(items) || !this.items.equals(newList);
        }

        private void setMessages(List<PayRotationBean.PayRotationItemBean> messages, String redirectUrl) {
            // A null list keeps both the old URL and the old messages. An empty but non-null list
            // still replaces the URL, even though setItems then returns early.
            if (messages != null) {
                this.redirectUrl = redirectUrl;
                setItems(messages);
            }
        }
    }
}
