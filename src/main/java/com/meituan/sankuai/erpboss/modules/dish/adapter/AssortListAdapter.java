/*
 * Renders dish category rows with a name, an icon chosen by category type, and up to three count
 * tags for attributes, specs and side dishes. Each visible tag shrinks the name's maximum width so
 * the tags still fit on the line.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.utils.ScreenUtils;

import java.util.List;

public class AssortListAdapter extends BaseQuickAdapter<DishCateV2TO, AssortListAdapter.DishClassificationVH> {
    private static final int TAG_WIDTH_DP = 55;
    private static final int TAG_RIGHT_MARGIN_DP = 5;
    /**
     * Each visible tag takes 55 dp plus a 5 dp margin, 60 dp in all.
     */
    private static final int TAG_TOTAL_WIDTH_DP = TAG_WIDTH_DP + TAG_RIGHT_MARGIN_DP;
    private static final int EXTRA_WIDTH = 90;

    public AssortListAdapter(List<DishCateV2TO> dataList) {
        super(R.layout.boss_item_classification, dataList);
    }


    @Override
    protected void convert(DishClassificationVH viewHolder, DishCateV2TO item) {
        // Starts from the screen width minus 90 dp. For example, on a 1080 px screen at density 3
        // that gives 1080 − 270 = 810 px, and two visible tags bring it to 810 − 2 × 180 = 450 px.
        int maxCateNameWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(EXTRA_WIDTH);
        // A count of zero or less hides the tag and leaves the name width unchanged.
        if (item.dishAttrCnt <= 0) {
            viewHolder.tvAttr.setVisibility(View.GONE);
        } else {
            maxCateNameWidth -= ScreenUtils.dpToPx(TAG_TOTAL_WIDTH_DP);
            viewHolder.tvAttr.setVisibility(View.VISIBLE);
            viewHolder.tvAttr.setText("属性" + item.dishAttrCnt + "个");
        }

        if (item.dishSpecCnt <= 0) {
            viewHolder.tvSpec.setVisibility(View.GONE);
        } else {
            maxCateNameWidth -= ScreenUtils.dpToPx(TAG_TOTAL_WIDTH_DP);
            viewHolder.tvSpec.setVisibility(View.VISIBLE);
            viewHolder.tvSpec.setText("规格" + item.dishSpecCnt + "个");
        }

        if (item.sideDishCnt <= 0) {
            viewHolder.tvMeta.setVisibility(View.GONE);
        } else {
            maxCateNameWidth -= ScreenUtils.dpToPx(TAG_TOTAL_WIDTH_DP);
            viewHolder.tvMeta.setVisibility(View.VISIBLE);
            viewHolder.tvMeta.setText("加料" + item.sideDishCnt + "个");
        }

        viewHolder.tvCateName.setMaxWidth(maxCateNameWidth);
        viewHolder.tvCateName.setText(item.name);
        // Type 2 gets the combo icon; every other type gets the plain dish icon.
        viewHolder.ivIcon.setImageResource(item.type == 2 ? R.mipmap.boss_brand_icon_classification_combo : R.mipmap.boss_brand_icon_classification_dish);

    }

    /**
     * Looks up the row's views once per holder so convert can reach them directly.
     */
    static class DishClassificationVH extends BaseViewHolder {
        ImageView ivIcon;
        TextView tvCateName;
        TextView tvSpec;
        TextView tvAttr;
        TextView tvMeta;

        public DishClassificationVH(View itemView) {
            super(itemView);
            ivIcon = (ImageView) getView(R.id.ivClassificationIcon);
            tvCateName = (TextView) getView(R.id.tvCateName);
            tvSpec = (TextView) getView(R.id.tvCateSpecs);
            tvAttr = (TextView) getView(R.id.tvCateAttrs);
            tvMeta = (TextView) getView(R.id.tvCateMetas);

        }
    }
}
