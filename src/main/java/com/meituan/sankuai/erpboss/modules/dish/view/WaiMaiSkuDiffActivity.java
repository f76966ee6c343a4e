/*
 * Carries the dish's specs and the differing takeaway specs through the intent, and passes both
 * lists to WaiMaiSkuDiffAdapter to lay out.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.WaiMaiSkuDiffAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.WaiMaiSkuV2TO;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the takeaway specs of a dish that differ from its own specs, each beside the dish's specs.
 */
public class WaiMaiSkuDiffActivity extends BaseStateActivity {

    private static final String DISH_SKUS = "dish_skus";
    private static final String DIFF_SKUS = "diff_skus";

    RecyclerView rvSkuDiff;

    public static void launch(Context context, List<DishSkuV2TO> dishSkus, List<WaiMaiSkuV2TO> diffSkus) {
        Intent intent = new Intent(context, WaiMaiSkuDiffActivity.class);
        // Null lists become empty ones and others are copied, since the extra needs an ArrayList,
        // so launch() never sends a null list.
        intent.putParcelableArrayListExtra(DISH_SKUS, dishSkus == null ? new ArrayList<>() : new ArrayList<>(dishSkus));
        intent.putParcelableArrayListExtra(DIFF_SKUS, diffSkus == null ? new ArrayList<>() : new ArrayList<>(diffSkus));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_wai_mai_sku_diff, true);
        setToolbarTitle(getString(R.string.wai_mai_diff_title));
        List<WaiMaiSkuV2TO> diffSkus = getIntent().getParcelableArrayListExtra(DIFF_SKUS);
        List<DishSkuV2TO> dishSkus = getIntent().getParcelableArrayListExtra(DISH_SKUS);
        rvSkuDiff.setLayoutManager(new LinearLayoutManager(this));
        // Argument order matters: the diff list comes before the dish list, the reverse of
        // launch()'s parameter order.
        rvSkuDiff.setAdapter(new WaiMaiSkuDiffAdapter(this, diffSkus, dishSkus));
    }
}
