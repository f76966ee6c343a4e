/*
 * Shows each WaiMaiSkuDetailTO beside the DishSkuBean whose id equals its erpSkuId, one pair per
 * row. Both sides are written as one line of labelled fields: spec, price, box count and box
 * price, joined by a divider string. The labels and the divider are read from string resources
 * once in the constructor, so each bind only concatenates. The inner text comes from the matched
 * DishSkuBean and the outer text from the detail item.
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
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSkuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.WaiMaiSkuDetailTO;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;

import java.util.List;

public class DishWaiMaiSkuDiffAdapter extends RecyclerView.Adapter<DishWaiMaiSkuDiffAdapter.SkuDiffListVH> {

    private String divider;
    private Context context;
    private List<WaiMaiSkuDetailTO> skuDetails;
    public List<DishSkuBean> skuList;
    private String skuNameLabel;
    private String skuPriceLabel;
    private String boxNumberLabel;
    private String boxPriceLabel;

    public DishWaiMaiSkuDiffAdapter(Context context, List<WaiMaiSkuDetailTO> skuDetails, List<DishSkuBean> skuList) {
        this.skuDetails = skuDetails;
        this.skuList = skuList;
        this.context = context;
        skuNameLabel = context.getString(R.string.wai_wai_sku_name);
        skuPriceLabel = context.getString(R.string.wai_wai_sku_price);
        boxNumberLabel = context.getString(R.string.wai_wai_sku_box_number);
        boxPriceLabel = context.getString(R.string.wai_wai_sku_box_price);
        this.divider = context.getString(R.string.division_space_1);
    }

    @Override
    public SkuDiffListVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_view_sku_diff_item, parent, false);
        return new SkuDiffListVH(view);
    }

    @Override
    public void onBindViewHolder(SkuDiffListVH holder, int position) {
        // A null or empty detail list binds nothing; getItemCount already reports zero rows in
        // that case.
        if (skuDetails == null || skuDetails.size() <= 0) {
            return;
        }
        WaiMaiSkuDetailTO item = skuDetails.get(position);
        StringBuffer outerSku;
        // Matches by id against skuList; when there is no match the inner text is cleared,
        // so a recycled row does not keep its earlier text.
        DishSkuBean erpSku = findSkuById(item.erpSkuId);
        if (erpSku != null) {
            outerSku = new StringBuffer();
            // The line reads: name label and specs, divider, price label, "¥" and price, divider,
            // box-number label and count, divider, box-price label, "¥" and box price. A null
            // price or box price leaves "¥" with nothing after it. Other prices go through
            // DecimalUtils.formatCentsToPrice after intValue.
            outerSku.append(skuNameLabel).append(erpSku.specs).append(divider).append(skuPriceLabel).append("¥")
                    .append(erpSku.price == null ? "" : DecimalUtils.formatCentsToPrice(erpSku.price.intValue())).append(divider)
                    .append(boxNumberLabel).append(erpSku.packingboxNum).append(divider)
                    .append(boxPriceLabel).append("¥").append(erpSku.packingboxPrice == null ? "" : DecimalUtils.formatCentsToPrice(erpSku.packingboxPrice.intValue()));
            holder.tvInnerValue.setText(outerSku);
        } else {
            holder.tvInnerValue.setText("");
        }
        // The outer line uses the same format but takes its fields from the detail item, and it is
        // set on every bind, so both text views are rewritten each time.
        outerSku = new StringBuffer();
        outerSku.append(skuNameLabel).append(item.specs).append(divider).append(skuPriceLabel).append("¥")
                .append(item.price == null ? "" : DecimalUtils.formatCentsToPrice(item.price.intValue())).append(divider)
                .append(boxNumberLabel).append(item.packingboxNum).append(divider)
                .append(boxPriceLabel).append("¥").append(item.packingboxPrice == null ? "" : DecimalUtils.formatCentsToPrice(item.packingboxPrice.intValue()));
        holder.tvOuterValue.setText(outerSku);
    }

    @Override
    public int getItemCount() {
        if (skuDetails != null && skuDetails.size() > 0) {
            return skuDetails.size();
        }
        return 0;
    }

    static class SkuDiffListVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_inner_value)
        TextView tvInnerValue;
        @BindView(R.id.tv_outer_value)
        TextView tvOuterValue;

        public SkuDiffListVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Scans skuList in order and returns the first DishSkuBean whose id equals skuId. It returns
     * null for a null or empty list or when nothing matches, and onBindViewHolder then clears the
     * inner text.
     */
    public DishSkuBean findSkuById(int skuId) {
        if (skuList != null && skuList.size() > 0) {
            for (DishSkuBean dishSku : skuList) {
                if (skuId == dishSku.id) {
                    return dishSku;
                }
            }
        }
        return null;
    }

}
