/*
 * Lets the user review the SKU list handed over in the intent and sends it back through the event
 * bus. onCreate reads the list before building the views, since the adapter is created from it.
 * The toolbar's confirm button runs confirm. It posts the list only when the adapter's validate
 * accepts the on-screen rows, then closes the screen.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishModelListAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSkuBean;
import com.meituan.sankuai.erpboss.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DishUpdateRequest;
import unnamed.EventBus;

public class DishWaiMaiModelSelectActivity extends BaseMvpActivity {

    @BindView(R.id.rv_model_list)
    RecyclerView rvModelList;

    private List<DishSkuBean> dishSkuList = new ArrayList<>();

    private DishModelListAdapter dishModelListAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_dish_wai_mai_model_select, true);
        initToolbar();
        initData();
        initViews();
    }

    private void initData() {

        final Intent incomingIntent = getIntent();
        if (incomingIntent != null) {
            // If the extra is absent, getSerializableExtra returns null, which replaces the empty
            // default list.
            dishSkuList = (List<DishSkuBean>) incomingIntent.getSerializableExtra("wai_mai_model_select");
        }

    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvModelList.setLayoutManager(linearLayoutManager);

        // The adapter holds the same list instance that confirm later posts.
        dishModelListAdapter = new DishModelListAdapter(this, dishSkuList);
        rvModelList.setAdapter(dishModelListAdapter);
    }

    private void initToolbar() {
        setToolbarBackgroundNew(R.color.toolbar_background);
        setToolbarTitleColorNew(R.color.toolbar_title_color);
        setRightViewTextColor(R.color.toolbar_right_text_color);
        setToolbarTitleSize(18F);
        setRightViewTextSize(15);

        setToolbarTitle(getString(R.string.sing_model_wai_mai_select));

        setRightViewText(R.string.sing_button_confirm);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                confirm();
            }
        });

        showBackButton();
    }

    private void confirm() {

        // Guards against a confirm tap that arrives before initViews has built the adapter.
        if (dishModelListAdapter == null) {
            return;
        }

        // On a failed check the screen stays open and nothing is posted.
        if (!dishModelListAdapter.validate(rvModelList)) {
            return;
        }

        // The posted request carries dishSkuList itself, not a copy made here.
        EventBus.getInstance().post(new DishUpdateRequest(4361,
                dishSkuList,
                0));
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down can hide the keyboard; every event is still dispatched normally
        // below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideSoftInputIfTouchOutside(getCurrentFocus(), ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected String getCid() {
        // Constant page identifier string for this screen.
        return "MEBChooseTakeoutSpecificationsPage";
    }
}
