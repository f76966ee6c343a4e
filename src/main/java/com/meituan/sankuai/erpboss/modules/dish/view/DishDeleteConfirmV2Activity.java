/*
 * Asks the user to confirm a dish deletion and returns the chosen scope. launch stores a source
 * type, a selected count and a flag in the intent, then starts this screen for a result with
 * request code 32. initData reads them back, initViews picks the message and hides the top section
 * when the flag is false, and the radio group updates scope. Confirm returns RESULT_OK with
 * "delete_scope"; cancel finishes with no result set.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;

public class DishDeleteConfirmV2Activity extends BaseStateActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String SOURCE_TYPE = "source_type";
    private static final String DISH_SELECT_COUNT = "dish_select_count";
    /**
     * This source type switches the message to the count-based text.
     */
    private static final int BATCH_DISH_DELETE = 1;

    private static final String WAI_MAI_AND_COMBO = "wai_mai_and_combo";

    @BindView(R.id.rl_delete_confirm_top)
    View rlDeleteConfirmTop;

    @BindView(R.id.tv_delete_confirm_message)
    TextView tvDeleteConfirmMessage;

    @BindView(R.id.rg_delete_channel)
    RadioGroup rgDeleteChannel;

    private int sourceType;
    private int dishCount;
    private boolean isWaiMaiAndCombo;

    /**
     * 删除范围：
     * 1 仅删除菜品，否则为 3
     */
    private int scope = 1;

    public static void launch(Activity activity, int type, boolean isCombo, int dishSelectCount) {
        final Intent intent = new Intent();
        intent.setClass(activity, DishDeleteConfirmV2Activity.class);
        intent.putExtra(SOURCE_TYPE, type);
        intent.putExtra(DISH_SELECT_COUNT, dishSelectCount);
        intent.putExtra(WAI_MAI_AND_COMBO, isCombo);
        // Request code 32 lets the caller tell this screen's result apart.
        activity.startActivityForResult(intent, 32);
    }

    public static void launch(Activity activity, int type, boolean isCombo) {
        // Defaults the selected count to 1.
        launch(activity, type, isCombo, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_dish_delete_confirm_v2, true);
        initToolbar();
        // initData fills the fields that initViews reads, so it must run first.
        initData();
        initViews();
    }

    private void initViews() {
        rgDeleteChannel.setOnCheckedChangeListener(this);
        if (sourceType == BATCH_DISH_DELETE) {
            // For batch deletes the count is put into the message as a string; for example, 3
            // becomes "3".
            tvDeleteConfirmMessage.setText(getString(R.string.dish_select_handle_message, "" + dishCount));
        } else {
            tvDeleteConfirmMessage.setText(getString(R.string.dish_delete_relative_wai_mai));

        }
        // When the flag is false, the top section is hidden.
        if (!isWaiMaiAndCombo) {
            rlDeleteConfirmTop.setVisibility(View.GONE);
        }
    }

    private void initData() {
        final Intent intent = getIntent();
        // When there is no intent, the fields keep 0, 0 and false.
        if (intent != null) {
            sourceType = intent.getIntExtra(SOURCE_TYPE, 0);
            dishCount = intent.getIntExtra(DISH_SELECT_COUNT, 0);
            isWaiMaiAndCombo = intent.getBooleanExtra(WAI_MAI_AND_COMBO, false);
        }
    }

    private void initToolbar() {
        setToolbarTitleSize(18);
        setToolbarTitle(getString(R.string.dish_delete_confirm_title));
        showBackButton();
    }

    @OnClick({R.id.tv_delete_cancel, R.id.tv_delete_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete_cancel:
                // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
                finish();
                break;
            case R.id.tv_delete_confirm:
                Intent intent = new Intent();
                // scope stays 1 unless a radio other than rb_only_delete_dish was checked, which
                // sets it to 3.
                intent.putExtra("delete_scope", scope);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than rb_only_delete_dish counts as scope 3.
        if (group.getId() == R.id.rg_delete_channel) {
            if (checkedId == R.id.rb_only_delete_dish) {
                scope = 1;
            } else {
                scope = 3;
            }
        }
    }
}
