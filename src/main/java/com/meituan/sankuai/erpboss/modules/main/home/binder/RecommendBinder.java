/*
 * Renders a RecommendConfigBean as a list item holding a two-column grid of recommendations.
 * Creating a holder inflates the layout, binds its inner list, and sets up the grid, adapter and
 * dividers once. Binding an item only hands the item's icon list to that adapter. So rebinding a
 * recycled holder reuses its setup and just swaps the data.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.home.adapter.RecommendAdapter;
import com.meituan.sankuai.erpboss.modules.main.home.bean.RecommendBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.RecommendConfigBean;
import com.meituan.sankuai.erpboss.widget.DividerItemDecoration2;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class RecommendBinder extends ItemViewBinder<RecommendConfigBean, RecommendBinder.RecommendVH> {

    @Override
    protected RecommendVH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(RecommendVH vh, RecommendConfigBean item) {
        bindRecommend(vh, item);
    }

    protected RecommendVH newViewHolder(LayoutInflater inflater, ViewGroup parent) {

        // Not attached to the parent here, because the outer list attaches item views itself.
        View view = inflater.inflate(R.layout.view_recommend_for_you, parent, false);
        return new RecommendVH(view);
    }

    protected void bindRecommend(RecommendVH vh, RecommendConfigBean item) {
        // The adapter receives the item's list as is. No copy or null check is made here.
        vh.setRecommendList(item.recommendIconList);
    }

    static class RecommendVH extends RecyclerView.ViewHolder {
        @BindView(R.id.rv_business_tip)
        RecyclerView rvBusinessTip;

        private RecommendAdapter adapter;

        private RecommendVH(View itemView) {
            super(itemView);
            // Must come before any use of rvBusinessTip, which is unset until this call fills it.
            ButterKnife.bind(this, itemView);
            // Two columns laid out vertically, so five recommendations fill three rows with the
            // last half empty.
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 2);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            rvBusinessTip.setLayoutManager(layoutManager);
            adapter = new RecommendAdapter();
            rvBusinessTip.setAdapter(adapter);
            rvBusinessTip.addItemDecoration(new DividerItemDecoration2(ContextCompat.getDrawable
                    (itemView.getContext(), R.drawable.boss_divider_recommender)));
            // Keeps the inner grid from scrolling on its own inside the scrolling parent list.
            rvBusinessTip.setNestedScrollingEnabled(false);
        }

        private void setRecommendList(List<RecommendBean> recommends) {
            adapter.setRecommends(recommends);
        }
    }
}
