/*
 * Builds a notice dialog with a title and an optional remote image; the view is inflated once in
 * the constructor and placed in a new NormalDialog on each show. show turns off dismissal and
 * outside-touch cancel for the dialog, and the confirm button's click closes the popup and any tip
 * dialog.
 */
package com.meituan.sankuai.erpboss.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.components.erp.platform.util.DialogUtil;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.LoadingDialog2;
import com.meituan.sankuai.erpboss.widget.NormalDialog;
import com.sankuai.ng.common.utils.ScreenUtils;

import unnamed.ImageLoader;

/**
 * <p>不再提醒提示弹窗</p>
 */

public class NoMoreRemindDialog implements View.OnClickListener {

    private ViewGroup contentView;
    private NormalDialog popupDialog;
    private LoadingDialog2 tipDialog;

    private Context context;

    private TextView titleText;

    private ImageView tipImage;

    private String tipImageUrl;

    public NoMoreRemindDialog(Context context) {
        this.context = context;
        initView(context);
    }


    /**
     * 设置标题
     */
    public void setTitle(String title) {
        if (null != titleText) {
            titleText.setText(title);
        }
    }

    /**
     * The url is stored either way, but an empty or null value skips loading and leaves tipImage
     * as the layout has it.
     */
    public void setTipImage(String url) {
        tipImageUrl = url;
        if (!TextUtils.isEmpty(tipImageUrl)) {
            ImageLoader.from(context, tipImage)
                    .loadUrl(tipImageUrl);
        }
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        // Inflated with no parent because NormalDialog receives it later; the layout must contain
        // title, tip_img and confirm, since confirm gets a listener right away.
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.boss_dialog_wm_no_remind, null);
        titleText = (TextView) contentView.findViewById(R.id.title);
        tipImage = (ImageView) contentView.findViewById(R.id.tip_img);
        contentView.findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            dismissAll();
        }
    }

    /**
     * 关闭提示
     */
    private void dismissTip() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    /**
     * 关闭活动弹框、提示
     */
    private void dismissAll() {
        dismissTip();
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }

    /**
     * 显示弹框
     */
    public void show() {
        // Closing any earlier popup first means a second show replaces the dialog instead of
        // stacking another; the same contentView is reused.
        dismissAll();
        popupDialog = NormalDialog.create(context);
        popupDialog.setContentView(contentView);
        // Width is 72 percent of the screen width, cut to an int: a 1080-pixel screen gives 1080 ×
        // 0.72 = 777.6, so 777.
        popupDialog.setWidth((int) (ScreenUtils.getScreenWidth(context) * 0.72));
        popupDialog.setDismissible(false);
        popupDialog.setCanceledOnTouchOutside(false);
        DialogUtil.showDialog(popupDialog);
    }

}
