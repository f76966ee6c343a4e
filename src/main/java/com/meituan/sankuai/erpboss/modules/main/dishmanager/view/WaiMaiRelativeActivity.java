/*
 * Shows one ERP dish SPU, with its name and category in a header, above a list of its WaiMai SKU
 * mappings. launch packs the mapping response as a Serializable extra and the SPU as a Parcelable
 * extra. initData reads both back under the same keys. fillData then fills the header and builds
 * the list adapter from skuMappingToList.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishWaiMaiSkuRelativeAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.GetWaiMaiSpuDetailResp;

public class WaiMaiRelativeActivity extends BaseMvpActivity {

    /**
     * Both keys are shared by launch and initData; changing one side alone breaks the round trip.
     */
    private static final String INTENT_KEY_WAI_MAI_MAPPING = "intent_key_wai_mai_mapping";
    private static final String INTENT_KEY_ERP_SPU = "intent_key_erp_spu";

    @BindView(R.id.vDivision)
    View vDivision;
    @BindView(R.id.tvErpSpuName)
    TextView tvErpSpuName;
    @BindView(R.id.tvErpSpuCategory)
    TextView tvErpSpuCategory;
    @BindView(R.id.rvWaiMaiRelative)
    RecyclerView rvWaiMaiRelative;

    DishSpuBean dishSpuBean;//SPU
    GetWaiMaiSpuDetailResp getWaiMaiSpuDetailResp;
    DishWaiMaiSkuRelativeAdapter dishWaiMaiSkuRelativeAdapter;

    public static void launch(Context context, GetWaiMaiSpuDetailResp getWaiMaiSpuDetailResp, DishSpuBean dishSpuBean) {
        Intent intent = new Intent();
        intent.setClass(context, WaiMaiRelativeActivity.class);
        intent.putExtra(INTENT_KEY_WAI_MAI_MAPPING, getWaiMaiSpuDetailResp);
        intent.putExtra(INTENT_KEY_ERP_SPU, dishSpuBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_wai_mai_relative, true);
        initToolbar();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The cast relies on launch having stored a GetWaiMaiSpuDetailResp under this key.
            getWaiMaiSpuDetailResp = (GetWaiMaiSpuDetailResp) intent.getSerializableExtra(INTENT_KEY_WAI_MAI_MAPPING);
            dishSpuBean = intent.getParcelableExtra(INTENT_KEY_ERP_SPU);
            fillData();
        }
    }

    private void fillData() {
        // Without an SPU the two header labels keep their layout text, but the list below is still
        // built.
        if (dishSpuBean != null) {
            tvErpSpuName.setText(dishSpuBean.name);//名称
            // The category name is looked up from cateId in DishDataManager.INSTANCE rather than
            // carried in the intent.
            tvErpSpuCategory.setText(DishDataManager.INSTANCE.getCateNameById(dishSpuBean.cateId));//分类
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvWaiMaiRelative.setLayoutManager(layoutManager);
        // getWaiMaiSpuDetailResp is dereferenced here without a check, so callers must pass a
        // non-null response to launch.
        dishWaiMaiSkuRelativeAdapter = new DishWaiMaiSkuRelativeAdapter(this, getWaiMaiSpuDetailResp.skuMappingToList);
        rvWaiMaiRelative.setAdapter(dishWaiMaiSkuRelativeAdapter);
    }

    private void initToolbar() {
        setToolbarBackgroundNew(R.color.toolbar_background);
        setToolbarTitleColorNew(R.color.toolbar_title_color);
        setRightViewTextColor(R.color.toolbar_right_text_color);
        setToolbarTitleSize(18);
        setRightViewTextSize(15);
        setToolbarTitle(getString(R.string.wai_mai_diff_relative));
        showBackButton();
    }


    @Override
    protected String getCid() {
        return "MEBTakeoutOneToManyPage";
    }
}
