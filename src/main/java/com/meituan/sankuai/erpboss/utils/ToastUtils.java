/*
 * Shows text in one shared Toast built from a custom centered layout. The toast is created lazily
 * with the application instance as context, rebuilt only if it or its view is missing, and reused
 * afterwards: each call swaps the text in its TextView and shows it again for the long duration.
 */
package com.meituan.sankuai.erpboss.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.R;

/**
 * Toast工具类 - 支持自定义样式
 */
public class ToastUtils {

    private static Toast toast;

    public static void showMessage(String msg) {
        showCenterToast(msg);
    }


    public static void showCenterToast(String text) {

        // Null or empty text is ignored, leaving any current toast untouched.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (toast == null || toast.getView() == null) {
            final Context context = BossApplication.instance;
            View view = LayoutInflater.from(context).inflate(R.layout.boss_center_toast, null);
            toast = new Toast(context);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
        }
        View view = toast.getView();
        TextView tv = (TextView) view.findViewById(R.id.text);
        tv.setText(text);
        toast.show();
    }

    public static void showPageDataInvalid() {
        showMessage("页面数据非法，请重新打开");
    }
}
