/*
 * Takes the mapping list and the dish through the intent. The dish's name and category go at the
 * top, and the mappings go to WaiMaiErpRelativeAdapter for the list below. The divider under the
 * header appears only when there is at least one mapping.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.WaiMaiErpRelativeAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.WaiMaiSkuMappingV2TO;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows which takeaway spec each spec of a dish is mapped to.
 */
public class WaiMaiErpRelativeActivity extends BaseStateActivity {

    private static final String MAPPINGS = "sku_mappings";
    private static final String DISH = "dish_spu";

    TextView tvErpSpuName;
    TextView tvErpSpuCategory;
    RecyclerView rvWaiMaiRelative;
    View vDivision;

    public static void launch(Context context, List<WaiMaiSkuMappingV2TO> skuMappings, DishSpuV2TO dishSpu) {
        Intent intent = new Intent(context, WaiMaiErpRelativeActivity.class);
        // A null list is sent as empty, and any other list is copied into an ArrayList because the
        // extra has to be one.
        intent.putParcelableArrayListExtra(MAPPINGS, skuMappings == null ? new ArrayList<>() : new ArrayList<>(skuMappings));
        intent.putExtra(DISH, dishSpu);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_wai_mai_erp_relative, true);
        setToolbarTitle(getString(R.string.wai_mai_relative_title));
        DishSpuV2TO dishSpu = getIntent().getParcelableExtra(DISH);
        // With no dish extra, the header texts stay as the layout sets them.
        if (dishSpu != null) {
            tvErpSpuName.setText(dishSpu.name);
            tvErpSpuCategory.setText(dishSpu.cateName);
        }
        List<WaiMaiSkuMappingV2TO> mappings = getIntent().getParcelableArrayListExtra(MAPPINGS);
        // Hidden for a missing or empty list, such as a dish with no mapped specs.
        vDivision.setVisibility(mappings == null || mappings.isEmpty() ? View.GONE : View.VISIBLE);
        rvWaiMaiRelative.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the list exactly as read from the intent; launch() never sends null.
        rvWaiMaiRelative.setAdapter(new WaiMaiErpRelativeAdapter(this, mappings));
    }
}
