/*
 * Shows a comparison list built from two SKU lists that launch puts into the intent:
 * WaiMaiSkuDetailTO entries and DishSkuBean entries. onCreate reads both extras and then hands
 * them to DishWaiMaiSkuDiffAdapter in a vertical RecyclerView with row dividers. The screen only
 * displays data. Its toolbar has a title and a back button but no confirm action.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishWaiMaiSkuDiffAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSkuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.WaiMaiSkuDetailTO;

import java.io.Serializable;
import java.util.List;

public class DishWaiMaiSkuDiffActivity extends BaseMvpActivity {

    @BindView(R.id.rv_sku_diff)
    RecyclerView rvSkuDiff;

    private List<WaiMaiSkuDetailTO> skuDetailToList;

    public List<DishSkuBean> dishSkuList;

    private DishWaiMaiSkuDiffAdapter dishWaiMaiSkuDiffAdapter;

    private static final String INTENT_KEY_WAI_MAI_SKU = "intent_key_wai_mai_sku";
    private static final String INTENT_KEY_ERP_SKU = "intent_key_erp_sku";

    /**
     * Both lists are cast to Serializable, so callers must pass list types that implement it or
     * the cast throws.
     */
    public static void launch(Context context, List<DishSkuBean> erpSkuList, List<WaiMaiSkuDetailTO> waiMaiSkuDetailTOS) {
        Intent intent = new Intent();
        intent.setClass(context, DishWaiMaiSkuDiffActivity.class);
        intent.putExtra(INTENT_KEY_WAI_MAI_SKU, (Serializable) waiMaiSkuDetailTOS);
        intent.putExtra(INTENT_KEY_ERP_SKU, (Serializable) erpSkuList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_dish_waimai_diff, true);
        initToolbar();
        // initData must run before initViews, which builds the adapter from the two lists.
        initData();
        initViews();
    }

    private void initData() {
        final Intent incomingIntent = getIntent();
        if (incomingIntent != null) {
            // A missing extra leaves the field null, and the adapter then receives null.
            skuDetailToList = (List<WaiMaiSkuDetailTO>) incomingIntent.getSerializableExtra(INTENT_KEY_WAI_MAI_SKU);
            dishSkuList = (List<DishSkuBean>) incomingIntent.getSerializableExtra(INTENT_KEY_ERP_SKU);
        }
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSkuDiff.setLayoutManager(linearLayoutManager);

        // Draws a divider between rows.
        rvSkuDiff.addItemDecoration(new DividerItemDecoration(this, null));

        // The WaiMai detail list goes first and dishSkuList second, in the adapter's constructor
        // order.
        dishWaiMaiSkuDiffAdapter = new DishWaiMaiSkuDiffAdapter(this, skuDetailToList, dishSkuList);
        rvSkuDiff.setAdapter(dishWaiMaiSkuDiffAdapter);
    }

    private void initToolbar() {
        setToolbarBackgroundNew(R.color.toolbar_background);
        setToolbarTitleColorNew(R.color.toolbar_title_color);
        setRightViewTextColor(R.color.toolbar_right_text_color);
        setToolbarTitleSize(18F);
        setRightViewTextSize(15);

        setToolbarTitle(getString(R.string.wai_mai_diff_title));

        // No right-hand toolbar button is set on this screen.
        showBackButton();
    }

    @Override
    protected String getCid() {
        // Constant page identifier string for this screen.
        return "MEBTakeoutDiffPage";
    }
}
