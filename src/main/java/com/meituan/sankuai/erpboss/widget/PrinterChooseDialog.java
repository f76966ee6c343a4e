/*
 * Bottom-anchored sheet for choosing which kind of printer to create: cashier, back kitchen or
 * label, or cancel. The AlertDialog is built on the first show and reused afterwards, with its
 * window content replaced by an inflated layout. Every click dismisses the dialog. A printer row
 * then opens CreateOrEditPrinterActivity with type 1, 2 or 3 as its second argument and -1 as its
 * third.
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
import com.meituan.sankuai.erpboss.modules.printer.views.CreateOrEditPrinterActivity;

import unnamed.DialogUtils;

public class PrinterChooseDialog implements View.OnClickListener {

    /**
     * Null until the first show, then reused on every later show.
     */
    private AlertDialog dialog;

    public void createDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        // Shown first so the AlertDialog's own layout is installed, and the content set below then
        // replaces it.
        dialog.show();
        LinearLayout contentView = (LinearLayout) View.inflate(context, R.layout.boss_view_create_printer_choose, null);
        contentView.findViewById(R.id.rl_printer_cashier).setOnClickListener(this);
        contentView.findViewById(R.id.rl_printer_back_kitchen).setOnClickListener(this);
        contentView.findViewById(R.id.rl_printer_label).setOnClickListener(this);
        contentView.findViewById(R.id.tv_choose_cancel).setOnClickListener(this);
        Window window = dialog.getWindow();
        window.setContentView(contentView);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.imgPickDialogAnim);  //添加动画
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        // 90% of the screen width. For example, 720 px gives (int)(720 * 0.9f) = 648 px.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f);
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(layoutParams);
    }

    public void show(Context context){
        if (dialog != null){
            // Exceptions from this show are not caught here.
            dialog.show();
        }else{
            createDialog(context);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the id check, so cancel and any unmatched id close the dialog
        // without launching anything.
        DialogUtils.dismiss(dialog);
        // Every matching case overwrites this value, and the default case returns before it is
        // used.
        int printerType = 1;
        switch (v.getId()) {
            case R.id.rl_printer_cashier: //收银打印
                printerType = 1;
                break;

            case R.id.rl_printer_back_kitchen: //后厨打印
                printerType = 2;
                break;

            case R.id.rl_printer_label: //标签打印
                printerType = 3;
                break;

            default:
                return;

        }
        // Uses the clicked view's context to start the screen.
        CreateOrEditPrinterActivity.lunch(v.getContext(), printerType, -1);
    }
}
