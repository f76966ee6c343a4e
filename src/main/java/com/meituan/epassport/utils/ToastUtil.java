/*
 * Shows a short, vertically centred toast whose custom layout holds the message text. Each toast
 * goes through SafeToastHooker before it is shown. show is the public entry: it does nothing for a
 * null context and ignores a BadTokenException raised while showing.
 */
package com.meituan.epassport.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.epassport.R;

/**
 * biz 替换的 Toast 工具类
 */
public class ToastUtil {

    private static void showInternal(Context context, String msg) {
        if (context == null) {
            return;
        }
        // The view is inflated with no parent; the toast's window holds it once setView is called.
        View toastView = LayoutInflater.from(context).inflate(R.layout.biz_toast_custom, null);
        TextView textView = (TextView) toastView.findViewById(R.id.text);
        textView.setText(msg);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        // The hook has to run before show so the toast's messages reach the wrapped handler.
        SafeToastHooker.hook(toast);
        toast.show();
    }

    public static void show(Context context, String msg) {
        try {
            showInternal(context, msg);
        } catch (WindowManager.BadTokenException ignored) {

        }
    }
}
