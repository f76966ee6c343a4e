/*
 * Shows the business-tips row. The holder inflates the tips layout and, once in its constructor,
 * gives its RecyclerView a horizontal linear layout and a single BusinessAdviceAdapter. Each bind
 * passes the bean's suggestions straight to that adapter.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.home.adapter.BusinessAdviceAdapter;
import com.meituan.sankuai.erpboss.modules.main.home.bean.BusinessAdviceBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.BusinessTipsConfigBean;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class BusinessAdviceBinder extends ItemViewBinder<BusinessTipsConfigBean, BusinessAdviceBinder.BusinessAdviceVH> {

    @Override
    protected BusinessAdviceVH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_business_tips, parent, false);
        return new BusinessAdviceVH(view);
    }

    @Override
    protected void onBindViewHolder(BusinessAdviceVH holder, BusinessTipsConfigBean item) {
        holder.setItems(item.suggestions);
    }

    static class BusinessAdviceVH extends RecyclerView.ViewHolder {

        @BindView(R.id.rv_business_tip)
        RecyclerView rvBusinessTip;

        BusinessAdviceAdapter adapter;

        private BusinessAdviceVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Tells RecyclerView that adapter content changes do not change its own size, so it
            // can skip re-measuring itself on updates.
            rvBusinessTip.setHasFixedSize(true);
            rvBusinessTip.setLayoutManager(layoutManager);
            adapter = new BusinessAdviceAdapter();
            rvBusinessTip.setAdapter(adapter);
            // Keeps this inner list out of nested scrolling, so its scrolls are not dispatched to
            // the enclosing list.
            rvBusinessTip.setNestedScrollingEnabled(false);
        }

        private void setItems(List<BusinessAdviceBean> items) {
            // No empty or change check here; whatever suggestions list the bean holds, null or
            // empty included, goes to setAdvices on every bind.
            adapter.setAdvices(items);
        }
    }
}
