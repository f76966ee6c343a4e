/*
 * Base adapter for draggable dish rows. It fills in each row's name, price text and cover image.
 * It also builds the list of labels that subclasses can show for a dish. The labels come from the
 * dish's status icon code, its multi-spec flag and its weighing flag, and each label is wrapped in
 * a LabelItem that supplies its text, text color and background through DishCateStyle.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter.base;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseItemDraggableAdapter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.vh.BaseDishItemVH;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishCateStyle;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

/**
 * 菜品实现基类
 */
public class BaseDishListItemAdapter<T extends DishItemInfo, VH extends BaseDishItemVH>
        extends BaseItemDraggableAdapter<T, VH> {

    public BaseDishListItemAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Null or empty name and price values are written as empty strings, so a recycled row never
     * keeps the text of an earlier dish.
     */
    @Override
    protected void convert(BaseDishItemVH vh, DishItemInfo item) {
        String dishName = item.getName();
        String dishCoverUrl = item.getImgCoverUrl();

        SpannableStringBuilder price = item.getPriceTag();
        if (!TextUtils.isEmpty(dishName)) {
            vh.tvDishName.setText(dishName);
        }else{
            vh.tvDishName.setText("");
        }

        if (price != null && price.length() > 0) {
            vh.tvDishStandard.setText(price);
        } else {
            vh.tvDishStandard.setText("");
        }

        // Loads the cover into the holder's image view from the item's URL on every bind.
        ImageLoader.from(vh.itemView.getContext(), vh.ivDishCover)
                .loadUrl(dishCoverUrl);
    }

    /**
     * Status codes 16, 17 and 18 are tested in an else-if chain, so at most one status label is
     * added. The spec and weighing labels are then added on their own. For example, a dish with
     * status 18 that can be weighed gets two labels: the stop-sale label and the weighing label.
     */
    protected List<LabelItem> getLables(View labelsView, T item) {
        List<LabelItem> labelItems = new ArrayList<>();
        if (item.getStatusIcon() == 16) {
            labelItems.add(new LabelItem(labelsView.getResources().getString(R.string.channel_select_erp), labelsView.getResources().getColor(R.color.white), labelsView.getResources().getDrawable(R.drawable.color_primary_bg_corner1_border)));
        } else if (item.getStatusIcon() == 17) {
            labelItems.add(new LabelItem(labelsView.getResources().getString(R.string.channel_select_waimai), labelsView.getResources().getColor(R.color.white), labelsView.getResources().getDrawable(R.drawable.color_primary_bg_corner1_border)));
        } else if (item.getStatusIcon() == 18) {
            labelItems.add(new LabelItem(labelsView.getResources().getString(R.string.channel_stop_sale), labelsView.getResources().getColor(R.color.white), labelsView.getResources().getDrawable(R.drawable.color_gray_bg_corner1_border)));
        }
        if (item.isMulSepc()) {
            // The spec and weighing labels pass color 0 and a null background, so they take the
            // label view's own styling.
            labelItems.add(new LabelItem(labelsView.getResources().getString(R.string.dish_multiple_sku), 0, null));
        }
        if (item.isCanWeight()) {
            labelItems.add(new LabelItem(labelsView.getResources().getString(R.string.dish_is_weight_y), 0, null));
        }
        return labelItems;
    }

    /**
     * Inner (non-static) class, so creating one needs an adapter instance; it lets the label view
     * read text, color and background through DishCateStyle.
     */
    public class LabelItem implements DishCateStyle {
        String text;
        int textColor;
        Drawable background;

        public LabelItem(String text, int textColor, Drawable background) {
            this.text = text;
            this.textColor = textColor;
            this.background = background;
        }

        @Override
        public Drawable getIcon() {
            return background;
        }

        @Override
        public ColorStateList getTextColor() {
            // 0 stands for "no color" and returns null, so a real color whose int value is 0 also
            // comes back as null.
            if (textColor == 0) {
                return null;
            }
            return ColorStateList.valueOf(textColor);
        }

        @Override
        public String getLabel() {
            return text;
        }
    }
}
