/*
 * Shows a bottom-anchored sheet that offers two kinds of set meal to create, plus a cancel choice.
 * The first call to show builds an AlertDialog, shows it, and replaces its window content with an
 * inflated layout; later calls reuse the stored dialog. A click on either meal row opens the
 * matching add screen with the dialog's context and then dismisses the dialog, while cancel only
 * dismisses it.
 */
package com.meituan.sankuai.erpboss.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.AddComboMealSetActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.AddFixMealSetActivity;

import unnamed.DialogUtils;
import unnamed.Logger2;


public class ComboChooseDialog implements View.OnClickListener {

    /**
     * Null until the first show call. It is kept so later calls can reuse the same dialog and so
     * click handling can reach its context.
     */
    private AlertDialog dialog;

    public void createDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its content is set, so the AlertDialog's own layout is
        // already installed and the window content set below replaces it.
        dialog.show();
        LinearLayout contentView = (LinearLayout) View.inflate(context, R.layout.boss_view_combo_choose, null);
        contentView.findViewById(R.id.rl_choose_fix_combo).setOnClickListener(this);
        contentView.findViewById(R.id.rl_choose_group_combo).setOnClickListener(this);
        contentView.findViewById(R.id.tv_choose_cancel).setOnClickListener(this);
        Window window = dialog.getWindow();
        window.setContentView(contentView);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.imgPickDialogAnim);  //添加动画
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        // Width is 90% of the screen width. For example, a 1080 px wide screen gives (int)(1080 *
        // 0.9f) = 972 px.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f);
        layoutParams.gravity = Gravity.BOTTOM;
        // Pushes the edited attributes to the window that is already showing, so the width and
        // bottom gravity take effect.
        dialog.onWindowAttributesChanged(layoutParams);
    }

    /**
     * Reuses an existing dialog and passes any exception from show to Logger2.e. The first call
     * builds the dialog, which also shows it.
     */
    public void show(Context context) {
        if (dialog != null) {
            try {
                dialog.show();
            } catch (Exception e){
                Logger2.e(e);
            }
        } else {
            createDialog(context);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_fix_combo:
                // 创建固定餐 打开添加套餐页面
                AddFixMealSetActivity.launch(dialog.getContext(), true);
                DialogUtils.dismiss(dialog);
                break;
            case R.id.rl_choose_group_combo:
                // 创建自选餐 打开创建自选餐页面
                AddComboMealSetActivity.launch(dialog.getContext(), true);
                DialogUtils.dismiss(dialog);
                break;
            case R.id.tv_choose_cancel: //关闭
                DialogUtils.dismiss(dialog);
                break;
            default:
                break;
        }
    }


}
