/*
 * Asks its presenter for the takeout setup state and routes the user from there: to the takeout
 * login screen, to continued dish mapping, or to the shop manager, depending on which view
 * callback the presenter invokes. Loading starts in onCreate, and the default state view retries
 * the same load.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import android.content.Context;
import android.os.Bundle;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.AdminWaiMaiDishCountTO;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;

import unnamed.WaimaiEntryContract;
import unnamed.WaimaiEntryPresenterImpl;

public class WaimaiCheckStatusActivity extends BaseStateActivity<WaimaiEntryContract.WaimaiEntryPresenter> implements WaimaiEntryContract.WaimaiEntryView {


    public static void launch(Context context) {
        IntentCenter.startActivity(context, WaimaiCheckStatusActivity.class, false, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.activity_waimai_check_status, true);
        initObjects();
        initData();
    }

    private void initObjects() {
        // The presenter has to be set before initData, which calls it right away.
        setPresenter(new WaimaiEntryPresenterImpl(this));
        useDefaultState(() -> getPresenter().loadDishes());
    }

    private void initData() {
        getIntent().getIntExtra("business_status", -1);
        getPresenter().loadDishes();
    }


    @Override
    public void gotoWaiMaiLogin(boolean isDirectShowWmActivateDialog) {
        Bundle bundle = new Bundle();
        // Tells the login screen whether to open its activation dialog immediately.
        bundle.putBoolean("isDirectShowWmActivateDialog", isDirectShowWmActivateDialog);
        IntentCenter.startActivity(this, WaimaiNoLoginActivity.class, true, bundle);
    }

    @Override
    public void gotoConnectDish(AdminWaiMaiDishCountTO adminWaiMaiDishCountTO) {
        // Mode 5 opens DishMappingActivity at step 2 with the step bar visible; this screen then
        // closes, so going back skips it.
        DishMappingActivity.lunch(this, DishMappingActivity.TYPE_CONTINUE_DISH_MAPPING);
        finish();
    }

    @Override
    public void gotoWaimaiShopManager() {
        WaimaiShopManagerActivity.launch(this, true);
    }
}
