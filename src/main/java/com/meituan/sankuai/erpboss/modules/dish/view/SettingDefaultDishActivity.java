/*
 * Receives a list of ComboSkuTO through the intent and shows each one with a checkbox that mirrors
 * its default flag. Tapping a row flips that flag on the same objects. Confirm sends the whole
 * list, changed objects included, back with RESULT_OK. Leaving any other way returns no data.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;

import java.util.ArrayList;

/**
 * Marks which dishes of a combo group are chosen by default. A tap on a dish turns its default
 * mark on or off; confirming hands the dishes back under "SETTING_DEFAULT_COMBO_SKU_TO".
 */
public class SettingDefaultDishActivity extends BaseStateActivity {

    private static final String DATA = "data";

    RecyclerView mRecyclerView;

    /**
     * The adapter shows this same list and confirm returns it, so the flags set by taps are what
     * the caller receives.
     */
    private ArrayList<ComboSkuTO> skus;

    /**
     * Always starts for a result with request code 28, so the caller must match that code in
     * onActivityResult.
     */
    public static void launch(Activity activity, ArrayList<ComboSkuTO> skus) {
        Intent intent = new Intent(activity, SettingDefaultDishActivity.class);
        intent.putParcelableArrayListExtra(DATA, skus);
        activity.startActivityForResult(intent, 28);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_setting_default_dish, true);
        setToolbarTitle(getString(R.string.setting_default_dish));
        skus = getIntent().getParcelableArrayListExtra(DATA);
        // A missing extra gives an empty list, so neither the adapter nor confirm ever sees null.
        if (skus == null) {
            skus = new ArrayList<>();
        }
        DefaultAdapter adapter = new DefaultAdapter(skus);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // Indexing skus by position works because the adapter holds this same list and no
            // header is added here.
            ComboSkuTO sku = skus.get(position);
            // Each tap flips the flag rather than setting it, so two taps restore the original.
            sku.setDefaultSku(!sku.isDefaultSku());
            // Only the tapped row rebinds, redrawing its checkbox from the new flag.
            quickAdapter.notifyItemChanged(position);
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        setRightViewText(R.string.confirm);
        setRightClickListener(v -> {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("SETTING_DEFAULT_COMBO_SKU_TO", skus);
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }

    static class DefaultAdapter extends BaseQuickAdapter<ComboSkuTO, BaseViewHolder> {
        DefaultAdapter(ArrayList<ComboSkuTO> data) {
            super(R.layout.boss_item_setting_default_dish, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ComboSkuTO item) {
            String spec = item.getSpec();
            // The name alone when there is no spec; otherwise the spec follows in full-width
            // brackets, so name A with spec B shows as A（B）.
            helper.setText(R.id.tv_default_dish_name,
                    TextUtils.isEmpty(spec) ? item.getDishSpuName() : item.getDishSpuName() + "（" + spec + "）");
            helper.setChecked(R.id.cb_default_dish, item.isDefaultSku());
        }
    }
}
