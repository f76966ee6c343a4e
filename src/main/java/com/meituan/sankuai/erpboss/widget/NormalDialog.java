/*
 * Builder-style message dialog. Its setters only record the message, button labels, listeners,
 * width and cancelability, and show applies them to the views from normal_dialog before
 * displaying. A button appears only when its label resource is non-zero. Clicking a button
 * requests dismissal first and then calls its listener's onClick4. Width and height are applied to
 * the window in onStart, and instances come only from create, which uses the NormalDialog style.
 */
package com.meituan.sankuai.erpboss.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.erp.boss.BossLogger;
import com.meituan.sankuai.erpboss.R;

import unnamed.DialogUtils;
import unnamed.ImagePickerImpl;
import unnamed.TaskCallback;

public class NormalDialog extends Dialog {
    private TextView contentText;
    private TextView button1;
    private TextView button2;
    private View button1Divider;
    private View divider;
    /**
     * Always this instance. The button click handlers use it to dismiss.
     */
    private Dialog dialog;
    ButtonClickListener button2Listener;
    ButtonClickListener button1Listener;
    /**
     * Zero means the button stays hidden. Any other value is the string resource shown on that
     * button.
     */
    private int button1TextRes;
    private int button2TextRes;
    /**
     * Applied in show to both back-press cancel and outside-touch cancel. This overrides the
     * outside-touch setting made in the constructor.
     */
    private boolean cancelable = true;
    /**
     * Window size applied in onStart. Both width and height default to wrap content.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private LinearLayout customContainer;
    private View customView;
    private int contentTextRes;
    private String message;
    private Spanned spannedMessage;

    /**
     * Both constructors are private, so this is the way to get an instance.
     */
    public static NormalDialog create(Context context) {
        return new NormalDialog(context);
    }

    private NormalDialog(Context context) {
        this(context, R.style.NormalDialog);
        dialog = this;
    }

    private NormalDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Outside-touch cancel is on at first, and show later resets it from cancelable.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.normal_dialog);
        bindViews();
        dialog = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Set each time the dialog starts, so a width changed with setWidth before a later show
        // takes effect.
        lp.width = width;
        lp.height = height;
        dialogWindow.setAttributes(lp);
    }

    private void bindViews() {
        contentText = (TextView) findViewById(R.id.content);
        button1 = (TextView) findViewById(R.id.button_01);
        button2 = (TextView) findViewById(R.id.button_02);
        button1Divider = findViewById(R.id.button_divider);
        divider = findViewById(R.id.divider);
        customContainer = (LinearLayout) findViewById(R.id.customContainer);
        TaskCallback mPickerTaskCallback = ImagePickerImpl.getInstance().getConfig().getCallback();
        // The second button's text color is a resource id taken from the image picker's configured
        // callback, and it is read once when the dialog is constructed.
        button2.setTextColor(getContext().getResources().getColor(mPickerTaskCallback.getThemeColor()));
    }

    public NormalDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public NormalDialog setGravity(int gravity){
        // Takes effect on the content view at once, unlike the other setters, which wait for show.
        contentText.setGravity(gravity);
        return this;
    }

    public NormalDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public NormalDialog setButton1Text(int resId) {
        this.button1TextRes = resId;
        return this;
    }

    public NormalDialog setButton2Text(int resId) {
        button2TextRes = resId;
        return this;
    }

    public NormalDialog setButton2Listener(ButtonClickListener button2Listener) {
        this.button2Listener = button2Listener;
        return this;
    }

    public NormalDialog setButton1Listener(ButtonClickListener button1Listener) {
        this.button1Listener = button1Listener;
        return this;
    }

    public NormalDialog setDismissible(boolean dismissible) {
        cancelable = dismissible;
        return this;
    }

    @Override
    public void show(){
        // Uses one content source: the string resource if it is set, else the spanned text, else
        // the plain message. When none is present, the content text is left as inflated.
        if (contentTextRes != 0 || !TextUtils.isEmpty(message) || !TextUtils.isEmpty(spannedMessage)) {
            if (contentTextRes != 0){
                contentText.setText(contentTextRes);
            }else if (!TextUtils.isEmpty(spannedMessage)){
                contentText.setText(spannedMessage);
            }else {
                contentText.setText(message);
            }
        }

        if (button2TextRes != 0) {
            button2.setVisibility(View.VISIBLE);
            button2.setText(button2TextRes);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal is requested before the listener is called.
                    DialogUtils.dismiss(dialog);
                    if (button2Listener != null) {
                        button2Listener.onClick4();
                    }
                }
            });
        }

        if (button1TextRes != 0) {
            button1.setVisibility(View.VISIBLE);
            button1.setText(button1TextRes);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.dismiss(dialog);
                    if (button1Listener != null) {
                        button1Listener.onClick4();
                    }
                }
            });
        }

        // The divider above the buttons appears when at least one button is shown. The divider
        // between them appears only when both are shown.
        if (button1TextRes != 0 || button2TextRes != 0) {
            divider.setVisibility(View.VISIBLE);
            if (button1TextRes != 0 && button2TextRes != 0) {
                button1Divider.setVisibility(View.VISIBLE);
            }
        }

        if (customView != null) {
            // A custom view, when set, is shown in its own container alongside the content text.
            customContainer.setVisibility(View.VISIBLE);
            customContainer.addView(customView);
        }
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
        // Any Throwable from showing goes to BossLogger.reportFatal instead of propagating to the
        // caller.
        try {
            super.show();
        } catch (Throwable e) {
            BossLogger.reportFatal(e);
        }
    }

    /**
     * Callback for a button click, run after dismissal has been requested.
     */
    public interface ButtonClickListener {
        void onClick4();
    }
}
