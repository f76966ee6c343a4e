/*
 * Lists the takeout menu items mapped to a dish, one row per mapping showing the takeout item name
 * and its category. Each row's holder gets its two text views through ButterKnife, and binding
 * reads the mapping at the row's position.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.WaiMaiSkuMappingV2TO;

import java.util.List;

import unnamed.CollectionUtils;

public class WaiMaiErpRelativeAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list itself, so changes to it show after the next notify; a null or empty
     * list gives zero rows.
     */
    List<WaiMaiSkuMappingV2TO> skuMappings;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder skuDiffListVH, int position) {
        // The cast holds because onCreateViewHolder only ever builds SkuDiffListVH.
        bindSkuDiffViewHolder((SkuDiffListVH) skuDiffListVH, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createSkuDiffViewHolder(viewGroup, i);
    }

    public WaiMaiErpRelativeAdapter(Context context, List<WaiMaiSkuMappingV2TO> skuMappings) {
        this.context = context;
        this.skuMappings = skuMappings;

    }

    public SkuDiffListVH createSkuDiffViewHolder(ViewGroup parent, int viewType) {
        View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_item_wai_mai_relative, parent, false);
        return new SkuDiffListVH(content);
    }

    public void bindSkuDiffViewHolder(SkuDiffListVH holder, int position) {
        // The empty check mirrors getItemCount, which reports no rows for a null or empty list, so
        // get(position) is reached only when rows exist.
        if (!CollectionUtils.isEmpty(skuMappings)) {
            WaiMaiSkuMappingV2TO skuMapping = skuMappings.get(position);
            holder.tvWaiMaiSpuName.setText(skuMapping.waiMaiSpuName);
            holder.tvWaiMaiSpuCategory.setText(skuMapping.waiMaiCateName);
        }
    }

    @Override
    public int getItemCount() {

        if (!CollectionUtils.isEmpty(skuMappings)) {
            return skuMappings.size();
        } else
            return 0;
    }

    static class SkuDiffListVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_wai_mai_spu_name)
        TextView tvWaiMaiSpuName;
        @BindView(R.id.tv_wai_mai_spu_category)
        TextView tvWaiMaiSpuCategory;

        public SkuDiffListVH(View itemView) {
            super(itemView);
            // Binds the annotated text views from itemView, so they are set before any bind call.
            ButterKnife.bind(this, itemView);
        }
    }

}
