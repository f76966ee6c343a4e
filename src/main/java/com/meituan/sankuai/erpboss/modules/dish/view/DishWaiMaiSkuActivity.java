/*
 * Edits the takeout SKUs of a multi-spec dish. The list arrives as the serializable
 * "wai_mai_model_select" extra and is shown in a vertical RecyclerView with a footer row. The
 * toolbar confirm button asks the adapter to check its rows. If they pass, it posts a
 * DishSkuListEvent with that same list and closes the page. A touch-down outside the focused view
 * hides the soft keyboard.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.dish.adapter.WaiMaiSkusAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.DishSkuListEvent;
import com.meituan.sankuai.erpboss.utils.KeyboardUtils;

import java.util.ArrayList;
import unnamed.EventBus;


/**
 * <p>
 * 文件描述:外卖多规格单品
 * </p>
 */
public class DishWaiMaiSkuActivity extends BaseStatisticsActivity {

    /**
     * Starts empty but is replaced by the extra in initData, which gives null when the extra is
     * absent.
     */
    private ArrayList<DishSkuV2TO> dishSkuList = new ArrayList<>();

    @BindView(R.id.rv_model_list)
    RecyclerView rvModelList;

    private WaiMaiSkusAdapter waiMaiSkusAdapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        initContentView(R.layout.boss_activity_wai_mai_skus, true);
        initToolbar();

        // initData runs before initViews so the adapter is built over the list from the intent.
        initData();
        initViews();
    }

    private void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            // The adapter and the confirm event share this one list object.
            dishSkuList = (ArrayList<DishSkuV2TO>) intent.getSerializableExtra("wai_mai_model_select");

        }
    }

    private void initViews() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvModelList.setLayoutManager(linearLayoutManager);


        waiMaiSkusAdapter = new WaiMaiSkusAdapter(dishSkuList, this);
        waiMaiSkusAdapter.addFooterView(getFooterView());
        rvModelList.setAdapter(waiMaiSkusAdapter);
    }

    private View getFooterView() {
        // Inflated with the list's parent for layout params but not attached; the adapter adds it
        // as its footer.
        return getLayoutInflater().inflate(R.layout.boss_item_wai_mai_skus_dish_footer,
                (ViewGroup) rvModelList.getParent(), false);
    }

    private void initToolbar() {
        setToolbarTitle(getString(R.string.sing_model_wai_mai_select));
        setRightViewText(R.string.sing_button_confirm);
        setRightClickListener(view -> confirm());
        showBackButton();
    }

    private void confirm() {

        // checkData gets the RecyclerView so it can check rows; if it fails, nothing is posted and
        // the page stays open.
        if (waiMaiSkusAdapter != null && waiMaiSkusAdapter.checkData(rvModelList)) {
            EventBus.getInstance().post(new DishSkuListEvent(4361, dishSkuList, 0));

            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, once per gesture; the event is always passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideSoftInputIfTouchOutside(getCurrentFocus(), ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected String getCid() {
        return "MEBChooseTakeoutSpecificationsPage";
    }

}
