/*
 * Compares takeout SKUs with the dish's own SKUs, one row per takeout SKU. For each row the
 * adapter finds the dish SKU whose id equals the takeout SKU's erpSkuId and writes two summary
 * lines from the same labels, one for the dish SKU and one for the takeout SKU. The labels and the
 * divider are read from resources once in the constructor.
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
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.WaiMaiSkuV2TO;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;

import java.util.List;

import unnamed.CollectionUtils;

public class WaiMaiSkuDiffAdapter extends RecyclerView.Adapter {

    private List<WaiMaiSkuV2TO> waiMaiSkus;
    /**
     * Public and searched on every bind, so a replaced list takes effect the next time rows are
     * bound.
     */
    public List<DishSkuV2TO> dishSkus;
    private Context context;

    private String skuNameLabel;
    private String priceLabel;
    private String boxNumberLabel;
    private String boxPriceLabel;

    private String divider;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder skuDiffListVH, int position) {
        bindSkuDiffViewHolder((SkuDiffListVH) skuDiffListVH, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createSkuDiffViewHolder(viewGroup, i);
    }

    public WaiMaiSkuDiffAdapter(Context context, List<WaiMaiSkuV2TO> skuDiffs, List<DishSkuV2TO> dishSkus) {
        this.waiMaiSkus = skuDiffs;
        this.dishSkus = dishSkus;
        this.context = context;
        // Requires a non-null context, since the label strings are read here once.
        skuNameLabel = context.getString(R.string.wai_wai_sku_name);
        priceLabel = context.getString(R.string.wai_wai_sku_price);
        boxNumberLabel = context.getString(R.string.wai_wai_sku_box_number);
        boxPriceLabel = context.getString(R.string.wai_wai_sku_box_price);
        divider = context.getString(R.string.division_space_1);
    }

    public SkuDiffListVH createSkuDiffViewHolder(ViewGroup parent, int viewType) {
        View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_view_sku_diff_item, parent, false);
        return new SkuDiffListVH(content);
    }

    public void bindSkuDiffViewHolder(SkuDiffListVH holder, int position) {
        if (!CollectionUtils.isEmpty(waiMaiSkus)) {
            WaiMaiSkuV2TO waiMaiSku = waiMaiSkus.get(position);

            // Takeout SKUs with no matching ERP SKU get empty text, so a recycled row shows
            // nothing left over from an earlier SKU.
            DishSkuV2TO erpSku = findDishSkuById(waiMaiSku.erpSkuId);
            // Each line lists name, price, box count and box price, joined by the divider string.
            if (erpSku != null) {
                // With price null and box price null the line reads name label and spec, divider,
                // price label then ¥0, divider, box label and count, divider, box price label then
                // a bare ¥.
                StringBuffer buffer1 = new StringBuffer()
                        .append(skuNameLabel).append(erpSku.spec)
                        .append(divider).append(priceLabel)
                        .append("¥").append(erpSku.price != null ? DecimalUtils.formatCentsToPrice(erpSku.price) : "0")
                        .append(divider).append(boxNumberLabel).append(erpSku.packingboxNum)
                        .append(divider).append(boxPriceLabel)
                        .append("¥").append(erpSku.packingboxPrice != null
                        ? DecimalUtils.formatCentsToPrice(erpSku.packingboxPrice)
                        : "");

                holder.tvInnerValue.setText(buffer1);

                // Same layout for the takeout SKU, so the two lines can be compared field by
                // field.
                StringBuffer buffer2 = new StringBuffer()
                        .append(skuNameLabel).append(waiMaiSku.spec)
                        .append(divider).append(priceLabel)
                        .append("¥").append(waiMaiSku.price != null ? DecimalUtils.formatCentsToPrice(waiMaiSku.price) : "0")
                        .append(divider).append(boxNumberLabel).append(waiMaiSku.packingboxNum)
                        .append(divider).append(boxPriceLabel)
                        .append("¥").append(waiMaiSku.packingboxPrice != null
                        ? DecimalUtils.formatCentsToPrice(waiMaiSku.packingboxPrice)
                        : "");
                holder.tvOuterValue.setText(buffer2);
            } else {
                holder.tvInnerValue.setText("");
                holder.tvOuterValue.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {

        // The row count follows the takeout list only; dish SKUs with no takeout counterpart get
        // no row.
        if (!CollectionUtils.isEmpty(waiMaiSkus)) {
            return waiMaiSkus.size();
        } else
            return 0;
    }

    /**
     * Linear scan returning the first dish SKU whose non-null id equals erpSkuId, so null ids are
     * skipped rather than unboxed. Returns null for a null or empty list or when nothing matches;
     * for example, erpSkuId 7 with ids [null, 7, 7] returns the second entry.
     */
    public DishSkuV2TO findDishSkuById(int erpSkuId) {
        if (!CollectionUtils.isEmpty(dishSkus)) {
            for (DishSkuV2TO dishSku : dishSkus) {
                if (dishSku.id != null && erpSkuId == dishSku.id ) {
                    return dishSku;
                }
            }
        }
        return null;
    }

    static class SkuDiffListVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_outer_value)
        TextView tvOuterValue;
        @BindView(R.id.tv_inner_value)
        TextView tvInnerValue;


        public SkuDiffListVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
