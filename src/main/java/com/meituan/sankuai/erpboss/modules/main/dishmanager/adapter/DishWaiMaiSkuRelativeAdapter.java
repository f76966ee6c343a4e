/*
 * Lists WaiMaiSkuMappingTO entries as read-only rows, each showing the entry's waiMaiSpuName and
 * waiMaiCateName. No row sets a listener. Its SkuDiffListVH is a nested type of its own, separate
 * from the one in DishWaiMaiSkuDiffAdapter, and binds the two text views of its own row layout.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.WaiMaiSkuMappingTO;

import java.util.List;

public class DishWaiMaiSkuRelativeAdapter extends RecyclerView.Adapter<DishWaiMaiSkuRelativeAdapter.SkuDiffListVH> {


    private Context context;
    List<WaiMaiSkuMappingTO> mappings;

    public DishWaiMaiSkuRelativeAdapter(Context context, List<WaiMaiSkuMappingTO> mappings) {
        this.context = context;
        this.mappings = mappings;
    }

    @Override
    public SkuDiffListVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_view_wai_mai_relative_item, parent, false);
        return new SkuDiffListVH(view);
    }

    @Override
    public void onBindViewHolder(SkuDiffListVH holder, int position) {
        // A null or empty list binds nothing; getItemCount reports zero rows in that case as well.
        if (mappings == null || mappings.size() <= 0) {
            return;
        }
        WaiMaiSkuMappingTO item = mappings.get(position);
        holder.tvWaiMaiSpuName.setText(item.waiMaiSpuName);
        // Both text views are set on every bind, so a recycled row never keeps an earlier entry's
        // text.
        holder.tvWaiMaiSpuCategory.setText(item.waiMaiCateName);
    }

    @Override
    public int getItemCount() {
        if (mappings != null && mappings.size() > 0) {
            return mappings.size();
        }
        return 0;
    }

    static class SkuDiffListVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_wai_mai_spu_name)
        TextView tvWaiMaiSpuName;
        @BindView(R.id.tv_wai_mai_spu_category)
        TextView tvWaiMaiSpuCategory;

        public SkuDiffListVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
