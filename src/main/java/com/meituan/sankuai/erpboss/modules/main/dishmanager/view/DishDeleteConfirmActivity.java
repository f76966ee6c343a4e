/*
 * Asks how far a dish deletion should reach and returns the choice to the screen that opened it.
 * launch starts the activity for result with request code 18 and passes the source type, the
 * isRelativeWaiMai flag and the selected count. initData reads these extras before initViews uses
 * them to choose the message and to hide the top section. The radio group sets scope to 1 or 3.
 * Confirming returns scope under "delete_scope" with result code 18, while cancel only finishes
 * without setting a result.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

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

/**
 * 菜品删除时，提示菜品可选择的删除范围
 */
public class DishDeleteConfirmActivity extends BaseStateActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.rg_delete_channel)
    RadioGroup rgDeleteChannel;
    @BindView(R.id.tv_delete_confirm_message)
    TextView tvDeleteConfirmMessage;
    @BindView(R.id.rl_delete_confirm_top)
    View rlDeleteConfirmTop;

    private static final String SOURCE_TYPE = "source_type";
    private static final String WAI_MAI_AND_COMBO = "wai_mai_and_combo";
    private static final String DISH_SELECT_COUNT = "dish_select_count";
    /**
     * A sourceType equal to this value switches the message to the count-based batch wording.
     */
    private static final int BATCH_DISH_DELETE = 1;

    private int sourceType; // 操作来源
    /**
     * If the radio group is never touched, confirming returns 1.
     */
    private int scope = 1; // 删除范围, 默认为仅删除菜品
    private int dishCount; // 批量删除菜品数目
    private boolean isWaiMaiAndCombo;

    /**
     * 检查到菜品被关联到外卖或套餐中，弹出删除菜品询问框
     *
     * @param fromSource 删除来源 [批量删除]
     */
    public static void launch(Activity activity, int fromSource, boolean isRelativeWaiMai, int dishCount) {
        Intent intent = new Intent();
        intent.setClass(activity, DishDeleteConfirmActivity.class);
        intent.putExtra(SOURCE_TYPE, fromSource);
        intent.putExtra(DISH_SELECT_COUNT, dishCount);
        intent.putExtra(WAI_MAI_AND_COMBO, isRelativeWaiMai);
        activity.startActivityForResult(intent, 18);
    }

    public static void launch(Activity activity, int fromSource, boolean isRelativeWaiMai) {
        // Single-dish overload that passes a count of 1.
        launch(activity, fromSource, isRelativeWaiMai, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_dish_delete_confirm, true);
        initToolbar();
        initData();
        initViews();
    }

    private void initViews() {
        rgDeleteChannel.setOnCheckedChangeListener(this);
        if (sourceType == BATCH_DISH_DELETE) {
            // The count is turned into a string before being substituted into the format resource.
            tvDeleteConfirmMessage.setText(getString(R.string.dish_select_handle_message, "" + dishCount));
        } else {
            tvDeleteConfirmMessage.setText(getString(R.string.dish_delete_relative_wai_mai));
        }

        if (!isWaiMaiAndCombo) {
            // When the flag is false, the top section is hidden.
            rlDeleteConfirmTop.setVisibility(View.GONE);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extras are missing, the defaults are 0 and false, so the non-batch message
            // shows and the top section is hidden.
            sourceType = intent.getIntExtra(SOURCE_TYPE, 0);
            dishCount = intent.getIntExtra(DISH_SELECT_COUNT, 0);
            isWaiMaiAndCombo = intent.getBooleanExtra(WAI_MAI_AND_COMBO, false);
        }
    }

    private void initToolbar() {
        setToolbarBackgroundNew(R.color.toolbar_background);
        setToolbarTitleColorNew(R.color.toolbar_title_color);
        setRightViewTextColor(R.color.toolbar_right_text_color);
        setToolbarTitleSize(18);
        setRightViewTextSize(15);
        setToolbarTitle(getString(R.string.dish_delete_confirm_title));
        showBackButton();
    }

    @OnClick({R.id.tv_delete_confirm, R.id.tv_delete_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete_confirm:
                Intent result = new Intent();
                result.putExtra("delete_scope", scope);
                // The result code is 18, not RESULT_OK, so the caller must check for 18 to read
                // "delete_scope".
                setResult(18, result);
                finish();
                break;
            case R.id.tv_delete_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int res) {
        if (radioGroup.getId() == R.id.rg_delete_channel) {
            if (res == R.id.rb_only_delete_dish) {
                scope = 1;
            } else {
                // Any checked id other than rb_only_delete_dish maps to scope 3.
                scope = 3;
            }
        }
    }

}
