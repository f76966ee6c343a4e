/*
 * Builds a checklist of dish edit options and, on confirm, returns which of them are switched on
 * to the activity that started it. initData pairs each label with a key from
 * DishEditSpKeys.editDishKeys, and a row is shown as chosen when that key is present in
 * PersonPreferences. initViews hands that list to the adapter, so initData has to run first. On
 * confirm, packData reads five preference keys directly rather than the list, fills a
 * DishEditStatusBean, and returns it as the result before finishing.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishEditStatusAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishEditStatusBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.StatusItemBean;
import com.meituan.sankuai.erpboss.modules.dish.helper.PersonPreferences;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DishEditSpKeys;

public class DishEditConfirmActivity extends BaseStateActivity {

    @BindView(R.id.rv_status_list)
    RecyclerView rvStatusList;

    /**
     * Filled by packData just before confirm and sent back as the "dish_edit_status" extra.
     */
    private DishEditStatusBean dishEditStatusBean = new DishEditStatusBean();

    private DishEditStatusAdapter dishEditStatusAdapter;

    private String[] statusNames;
    /**
     * Filled by initData and shared with the adapter, so it must be complete before initViews
     * creates the adapter.
     */
    private List<StatusItemBean> statusItemBeanList = new ArrayList<>();

    public static void launch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, DishEditConfirmActivity.class);
        // The launching activity gets the result back under request code 33.
        activity.startActivityForResult(intent, 33);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_dish_edit_confirm, true);
        initToolbar();
        // initData has to come before initViews, because the adapter is built from the list that
        // initData fills.
        initData();
        initViews();
    }

    private void initData() {

        // The six labels line up by index with DishEditSpKeys.editDishKeys, so their order must
        // match that array's order.
        statusNames = new String[]{getString(R.string.combo_dish_select_all), getString(R.string.text_dish_picture),
            getString(R.string.sing_add_name), getString(R.string.sing_add_attribute),
            getString(R.string.sing_add_describe), getString(R.string.sing_add_send_count)};
        // If the two lengths differ, nothing is added and the screen shows an empty list, without
        // any error.
        if (DishEditSpKeys.editDishKeys.length == statusNames.length) {

            for (int i = 0; i < DishEditSpKeys.editDishKeys.length; i++) {
                StatusItemBean statusItemBean = new StatusItemBean();
                statusItemBean.spKey = DishEditSpKeys.editDishKeys[i];
                statusItemBean.statusName = statusNames[i];
                // A row counts as chosen when its key exists in the preferences, whatever value is
                // stored under it.
                statusItemBean.choose = PersonPreferences.containsPersonKey(statusItemBean.spKey);
                statusItemBeanList.add(statusItemBean);
            }
        }
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvStatusList.setLayoutManager(layoutManager);
        dishEditStatusAdapter = new DishEditStatusAdapter(statusItemBeanList);
        rvStatusList.setAdapter(dishEditStatusAdapter);
    }

    private void initToolbar() {
        setToolbarTitleSize(18);
        setToolbarTitle(getString(R.string.dish_delete_confirm_title));
        showBackButton();
    }

    /**
     * Cancel finishes without calling setResult, so the caller receives RESULT_CANCELED and no
     * extra.
     */
    @OnClick({R.id.tv_edit_confirm, R.id.tv_edit_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit_confirm:
                handleConfirm();
                break;
            case R.id.tv_edit_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void handleConfirm() {

        // packData must run before the bean is put into the intent, or the caller receives stale
        // flags.
        packData();
        //将数据回传到第一个Activity中
        Intent intent = new Intent();
        intent.putExtra("dish_edit_status", dishEditStatusBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void packData() {

        // Only five keys are read here, one per bean field, so the first checklist row (the
        // select-all label) has no field of its own in the result.
        dishEditStatusBean.syncPicture = PersonPreferences.containsPersonKey("sp_edit_dish_picture");
        dishEditStatusBean.syncDishName = PersonPreferences.containsPersonKey("sp_edit_dish_name");
        dishEditStatusBean.syncDishAttr = PersonPreferences.containsPersonKey("sp_edit_dish_attr");
        dishEditStatusBean.syncDishDesc = PersonPreferences.containsPersonKey("sp_edit_dish_desc");
        dishEditStatusBean.syncMinCount = PersonPreferences.containsPersonKey("sp_edit_dish_min_count");
    }

}
