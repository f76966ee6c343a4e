/*
 * A builder-style confirm dialog with a message and up to two optional buttons. The setters only
 * store values; show applies them to the views bound in the constructor, so all setters must be
 * called before show. A button appears only if its text resource is non-zero. Each button
 * dismisses the dialog before calling its listener.
 */
package com.meituan.sankuai.erpboss.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.mvpbase.R;
import com.sankuai.erp.boss.BossLogger;

import unnamed.DialogUtils;

public class NormalDialog extends Dialog {

    private int contentTextRes;
    private String message;
    private Spanned spannedMessage;
    private int button01TextRes;
    private int button02TextRes;
    /**
     * The default is true, so a dialog whose flag is never set can be dismissed with back or an
     * outside tap.
     */
    private boolean cancelable = true;
    ButtonClickListener button02Listener;
    ButtonClickListener button01Listener;

    private Dialog selfDialog;

    private TextView contentView;
    private TextView button01;
    private TextView button02;
    private View buttonDivider;
    private View divider;

    private View customView;
    private LinearLayout customContainer;

    public interface ButtonClickListener {
        void onClick();
    }

    public static NormalDialog create(Context context) {
        return new NormalDialog(context);
    }

    private NormalDialog(Context context) {
        this(context, R.style.NormalDialog);
        selfDialog = this;
    }

    /**
     * bindViews runs after setContentView, so findViewById can find the layout's children. The
     * second button is always given the accent color, whether or not it ends up visible.
     */
    private NormalDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.normal_dialog);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        bindViews();
        selfDialog = this;
    }

    private void bindViews() {
        contentView = (TextView) this.findViewById(R.id.content);
        button01 = (TextView) this.findViewById(R.id.button_01);
        button02 = (TextView) this.findViewById(R.id.button_02);
        buttonDivider = this.findViewById(R.id.button_divider);
        divider = findViewById(R.id.divider);
        customContainer = this.findViewById(R.id.customContainer);
        button02.setTextColor(Color.parseColor("#3dc6b6"));
    }

    public NormalDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public NormalDialog setButton01TextRes(int textId) {
        this.button01TextRes = textId;
        return this;
    }

    public NormalDialog setButton02TextRes(int textId) {
        this.button02TextRes = textId;
        return this;
    }

    public NormalDialog setButton02Listener(ButtonClickListener listener) {
        this.button02Listener = listener;
        return this;
    }

    public NormalDialog setButton01Listener(ButtonClickListener listener) {
        this.button01Listener = listener;
        return this;
    }

    public NormalDialog setCancelableFlag(boolean flag) {
        this.cancelable = flag;
        return this;
    }

    @Override
    public void show() {
        // Text priority is resource id first, then spanned text, then plain string. For example,
        // with message "A" and a non-empty spannedMessage, the spanned text is shown. If none are
        // set, the layout's own text stays.
        if (contentTextRes != 0 || !TextUtils.isEmpty(message) || !TextUtils.isEmpty(spannedMessage)) {
            if (contentTextRes != 0) {
                contentView.setText(contentTextRes);
            } else if (!TextUtils.isEmpty(spannedMessage)) {
                contentView.setText(spannedMessage);
            } else {
                contentView.setText(message);
            }
        }
        // A zero resource id means no button, so a dialog built with no button text shows no
        // buttons.
        if (button02TextRes != 0) {
            button02.setVisibility(View.VISIBLE);
            button02.setText(button02TextRes);
            button02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the listener can open
                    // another dialog without this one still on screen.
                    DialogUtils.dismiss(selfDialog);
                    if (button02Listener != null) {
                        button02Listener.onClick();
                    }
                }
            });
        }
        if (button01TextRes != 0) {
            button01.setVisibility(View.VISIBLE);
            button01.setText(button01TextRes);
            button01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.dismiss(selfDialog);
                    if (button01Listener != null) {
                        button01Listener.onClick();
                    }
                }
            });
        }

        // The divider above the buttons appears when there is at least one button. The divider
        // between them appears only when both buttons are set.
        if (button01TextRes != 0 || button02TextRes != 0) {
            divider.setVisibility(View.VISIBLE);
            if (button01TextRes != 0 && button02TextRes != 0) {
                buttonDivider.setVisibility(View.VISIBLE);
            }
        }

        // The custom view is attached during show, not when it is set.
        if (customView != null) {
            customContainer.setVisibility(View.VISIBLE);
            customContainer.addView(customView);
        }

        // The cancelable flag is applied here instead of in its setter, so its final value is used
        // no matter when the setter was called.
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
        // Any failure while showing the window is reported instead of being thrown to the caller.
        try {
            super.show();
        } catch (Throwable throwable) {
            BossLogger.reportFatal(throwable);
        }
    }
}
