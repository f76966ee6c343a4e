/*
 * Shows a dish's SKUs with spec, price, member price and whether a dish number is set. Prices
 * arrive in cents and are formatted by DecimalUtils, then get the currency symbol in front. The
 * spec view's maximum width is computed once in the constructor from the screen width.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.utils.ScreenUtils;

import java.util.List;

public class DishSkusAdapter extends BaseQuickAdapter<DishSkuV2TO, BaseViewHolder> {

    private String strHasNot;
    private String strHas;
    private String rmbSymbol;
    /**
     * Limits the spec column to one third of the screen width before margins are taken off.
     */
    private final float SPEC_MAX_WIDTH_FACTOR = 0.33333334f;
    private int specWidth;

    public DishSkusAdapter(List<DishSkuV2TO> data, Context context) {
        super(R.layout.boss_item_dish_skus, data);

        final Resources resources = context.getResources();
        strHasNot = resources.getString(R.string.str_to_has_not);
        strHas = resources.getString(R.string.str_to_has);
        rmbSymbol = resources.getString(R.string.str_to_rmb_symbol);
        int dp_10 = (int) resources.getDimension(R.dimen.dp_10);
        int dp_15 = (int) resources.getDimension(R.dimen.dp_15);
        // For example, a 1080 px screen with dp_10 = 30 px and dp_15 = 45 px gives 360 - 30 - 45 =
        // 285 px.
        specWidth = (int) (ScreenUtils.getScreenWidth() * SPEC_MAX_WIDTH_FACTOR - dp_10 - dp_15);
    }

    @Override
    protected void convert(BaseViewHolder helper, DishSkuV2TO item) {
        ((TextView) helper.getView(R.id.tv_sku_spec)).setMaxWidth(specWidth);
        helper.setText(R.id.tv_sku_spec, item.spec);
        // A missing price shows strHasNot. A missing member price shows the same text as the
        // regular price, including strHasNot when both are missing.
        String price = item.price != null ? extendSymbol(DecimalUtils.formatCentsToPrice(item.price)) : strHasNot;
        helper.setText(R.id.tv_sku_price, price);
        helper.setText(R.id.tv_sku_vip_price, item.memberPrice != null ? extendSymbol(DecimalUtils.formatCentsToPrice(item.memberPrice)) : price);
        helper.setText(R.id.tv_sku_dish_no, !TextUtils.isEmpty(item.no) ? strHas : strHasNot);
    }

    /**
     * An empty formatted amount gives "" rather than a bare currency symbol.
     */
    private String extendSymbol(String money) {
        return !TextUtils.isEmpty(money) ? rmbSymbol + money : "";
    }
}
