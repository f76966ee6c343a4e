/*
 * Builds a price-entry dialog with a message, an EditText guarded by a PriceTextWatcher, and up to
 * two buttons. Callers chain create, the setters and show. The setters only store values, and show
 * applies labels, message and max price to the views just before the dialog appears. Confirm and
 * cancel both dismiss first, then pass the entered price, as converted by
 * DecimalUtils.parsePriceToCents, to a PriceConfirmListener.
 */
package com.meituan.sankuai.erpboss.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import unnamed.DialogUtils;

public class ModifyPriceDialog extends Dialog {

    private TextView messageText, cancelButton, confirmButton;
    private View divider, buttonDivider;
    private EditText priceInput;
    private String message;
    private int messageResId, cancelTextRes, confirmTextRes;
    private boolean inputEnabled = true;
    PriceTextWatcher priceWatcher;
    /**
     * Limit handed to the watcher by show. A value of 0 or less is not passed on, so the watcher
     * keeps its own limit.
     */
    private float maxPrice = 9999;

    private ModifyPriceDialog(Context context, int themeRes) {
        super(context, themeRes);
        // This constructor allows cancelling on an outside tap, but create goes through the
        // one-argument constructor, which turns that back off.
        setCanceledOnTouchOutside(true);
        // The content view must be set before bindViews, since findViewById looks inside it.
        setContentView(R.layout.modify_price_dialog);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(windowParams);
        bindViews();
    }

    public static ModifyPriceDialog create(Context context) {
        return new ModifyPriceDialog(context);
    }

    private ModifyPriceDialog(Context context) {
        this(context, R.style.NormalDialog);
        setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        messageText = (TextView) findViewById(R.id.content);
        cancelButton = (TextView) findViewById(R.id.button_01);
        confirmButton = (TextView) findViewById(R.id.button_02);
        buttonDivider = findViewById(R.id.button_divider);
        divider = findViewById(R.id.divider);
        priceInput = (EditText) findViewById(R.id.input_price);
        // The watcher keeps the EditText so it can move the cursor after undoing an out-of-range
        // edit.
        priceWatcher = new PriceTextWatcher(priceInput);
        priceInput.addTextChangedListener(priceWatcher);
    }

    public ModifyPriceDialog setMessage(String msg) {
        this.message = msg;
        return this;
    }

    public ModifyPriceDialog setCancelText(int cancelTextRes) {
        this.cancelTextRes = cancelTextRes;
        return this;
    }

    PriceConfirmListener cancelListener;


    public ModifyPriceDialog setConfirmText(int confirmTextRes) {
        this.confirmTextRes = confirmTextRes;
        return this;
    }

    PriceConfirmListener confirmListener;

    public ModifyPriceDialog setConfirmListener(PriceConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public ModifyPriceDialog setMaxPrice(float mMaxPrice) {
        this.maxPrice = mMaxPrice;
        return this;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean b) {
        super.setCanceledOnTouchOutside(b);
    }

    @Override
    public void show() {
        // messageResId takes precedence over message. With neither set, the layout's own text
        // stays.
        if (messageResId != 0 || !TextUtils.isEmpty(message)) {
            if (messageResId != 0) {
                messageText.setText(messageResId);
            } else {
                messageText.setText(message);
            }
        }

        // A button stays at the layout's default visibility unless its label resource is set; an
        // id of 0 means no button.
        if (confirmTextRes != 0) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmTextRes);
            confirmButton.setOnClickListener(v -> {
                // An empty field is rejected with a toast, and the dialog stays open.
                if (TextUtils.isEmpty(priceInput.getText().toString())) {
                    ToastUtils.showCenterToast("价格不能为空");
                    return;
                }
                // Dismissing happens before the callback, so the listener sees the dialog already
                // closed.
                DialogUtils.dismiss(ModifyPriceDialog.this);
                if (confirmListener != null) {
                    confirmListener.onPriceConfirmed(getPriceValue());
                }
            });
        }

        if (cancelTextRes != 0) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelTextRes);
            cancelButton.setOnClickListener(v -> {
                DialogUtils.dismiss(ModifyPriceDialog.this);
                if (cancelListener != null) {
                    cancelListener.onPriceConfirmed(getPriceValue());
                }
            });
        }

        // The divider above the buttons shows when any button does, and the divider between them
        // only when both do.
        if (cancelTextRes != 0 || confirmTextRes != 0) {
            divider.setVisibility(View.VISIBLE);
            if (cancelTextRes != 0 && confirmTextRes != 0) {
                buttonDivider.setVisibility(View.VISIBLE);
            }
        }

        if (maxPrice > 0) {
            priceWatcher.setMaxPrice(maxPrice);
        }
        super.show();
    }

    /**
     * Reads the current text and converts it with DecimalUtils.parsePriceToCents. The confirm path
     * ensures the text is non-empty, but the cancel path calls this without that check.
     */
    public int getPriceValue() {
        String priceStr = priceInput.getText().toString();
        return DecimalUtils.parsePriceToCents(priceStr);
    }

    public interface PriceConfirmListener {
        void onPriceConfirmed(int price);
    }
}
