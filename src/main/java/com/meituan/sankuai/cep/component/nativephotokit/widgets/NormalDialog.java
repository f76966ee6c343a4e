/*
 * A builder-style dialog with a text body, up to two buttons and an optional custom view. Setters
 * only store values and return the dialog for chaining, and nothing reaches the views until show.
 * show picks the content, reveals and wires each button whose text resource is non-zero, shows the
 * dividers, attaches the custom view and applies the cancelable flag. Instances come from create,
 * and construction reads the image picker's configured callback for a theme color, so that
 * configuration must be in place first. Anything thrown by the platform show is caught and
 * reported rather than propagated.
 */
package com.meituan.sankuai.cep.component.nativephotokit.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.nativephotokit.R;
import com.sankuai.erp.boss.BossLogger;

import unnamed.DialogUtils;
import unnamed.ImagePickerImpl;
import unnamed.TaskCallback;

public class NormalDialog extends Dialog {

    private int contentResId;
    private String contentText;
    private Spanned contentSpanned;
    private int button1ResId;
    private int button2ResId;
    private View customView;
    private boolean cancelable = true;
    private boolean dismissOnClick;

    ButtonClickListener button1Listener;
    ButtonClickListener button2Listener;

    private TextView contentView;
    private TextView button1View;
    private TextView button2View;
    private View buttonDivider;
    private View divider;
    private LinearLayout customContainer;

    /**
     * Holds this instance so the anonymous click listeners in show can pass the dialog itself to
     * DialogUtils.dismiss.
     */
    private Dialog dialog;

    public interface ButtonClickListener {
        void onClick2();
    }

    public static NormalDialog create(Context context) {
        return new NormalDialog(context);
    }

    private NormalDialog(Context context) {
        this(context, R.style.NormalDialog);
        dialog = this;
        dismissOnClick = true;
    }

    /**
     * Inflates the layout and sizes the window to wrap its content, so the dialog is only as large
     * as its text and buttons rather than the theme's default width.
     */
    private NormalDialog(Context context, int themeResId) {
        super(context, themeResId);
        dismissOnClick = true;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.normal_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        initViews();
        dialog = this;
    }

    private void initViews() {
        contentView = (TextView) findViewById(R.id.content);
        button1View = (TextView) findViewById(R.id.button_01);
        button2View = (TextView) findViewById(R.id.button_02);
        buttonDivider = findViewById(R.id.button_divider);
        divider = findViewById(R.id.divider);
        customContainer = (LinearLayout) findViewById(R.id.customContainer);

        // The theme color is a color resource id taken from the configured picker callback and
        // resolved against this dialog's context; it tints only button 2.
        final TaskCallback callback = ImagePickerImpl.getInstance().getConfig().getCallback();
        button2View.setTextColor(getContext().getResources().getColor(callback.getThemeColor()));

    }

    public NormalDialog setContent(int contentResId) {
        this.contentResId = contentResId;
        return this;
    }

    public NormalDialog setContentText(String content) {
        this.contentText = content;
        return this;
    }

    public NormalDialog setContentSpanned(Spanned content) {
        this.contentSpanned = content;
        return this;
    }

    public NormalDialog setButton1Text(int buttonTextResId) {
        this.button1ResId = buttonTextResId;
        return this;
    }

    public NormalDialog setButton2Text(int buttonTextResId) {
        this.button2ResId = buttonTextResId;
        return this;
    }

    public NormalDialog setButton2Listener(ButtonClickListener listener) {
        button2Listener = listener;
        return this;
    }

    public NormalDialog setButton1Listener(ButtonClickListener listener) {
        button1Listener = listener;
        return this;
    }

    /**
     * Stored only; show applies it to both back-key cancel and touch-outside cancel, replacing the
     * touch-outside default set in the constructor.
     */
    public NormalDialog setCancelable2(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Governs only button 2; button 1 always dismisses before calling its listener.
     */
    public NormalDialog setDismissOnClick(boolean dismiss) {
        dismissOnClick = dismiss;
        return this;
    }

    public NormalDialog setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    @Override
    public void show() {
        // A resource id wins, then non-empty spanned text, then the plain string. For example, id
        // 0, empty spanned text and "Delete?" shows "Delete?", while all three empty leaves the
        // layout's own text.
        if (contentResId == 0 && TextUtils.isEmpty(contentText) && TextUtils.isEmpty(contentSpanned)) {
            // no content to set
        } else if (contentResId != 0) {
            contentView.setText(contentResId);
        } else if (!TextUtils.isEmpty(contentSpanned)) {
            contentView.setText(contentSpanned);
        } else {
            contentView.setText(contentText);

        }

        // Each button stays as the layout declares it unless a text id is set. A tap on button 2
        // dismisses first when dismissOnClick is true, then calls its listener.
        if (button2ResId != 0) {
            button2View.setVisibility(View.VISIBLE);
            button2View.setText(button2ResId);
            button2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dismissOnClick) {
                        DialogUtils.dismiss(dialog);
                    }
                    if (button2Listener != null) {
                        button2Listener.onClick2();
                    }
                }
            });
        }

        if (button1ResId != 0) {
            button1View.setVisibility(View.VISIBLE);
            button1View.setText(button1ResId);
            button1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.dismiss(dialog);
                    if (button1Listener != null)
                        button1Listener.onClick2();
                }
            });
        }

        // The general divider shows when at least one button is shown, and the divider between the
        // buttons only when both are.
        if (button1ResId != 0 || button2ResId != 0) {
            divider.setVisibility(View.VISIBLE);
        }

        if (button1ResId != 0 && button2ResId != 0) {
            buttonDivider.setVisibility(View.VISIBLE);
        }

        // The custom view is added on show unless the container already holds it.
        if (customView != null) {
            customContainer.setVisibility(View.VISIBLE);
            // Checking the parent keeps repeated show calls from adding the same view twice, since
            // a view can belong to only one parent.
            if (customView.getParent() != customContainer) {
                customContainer.addView(customView);
            }
        }

        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);

        // The throwable is reported as fatal and swallowed, so the caller of show continues even
        // when the window cannot be shown.
        try {
            super.show();
        } catch (Throwable throwable) {
            BossLogger.reportFatal(throwable);
        }

    }

}
