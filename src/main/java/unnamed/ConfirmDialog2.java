/*
 * Two-button confirmation dialog whose title and button texts can be set before or after it is
 * shown: setters store the text and also apply it once the views exist, and onCreate applies the
 * stored values. Clicks go through DebouncedClickListener to an optional ConfirmListener.
 * Subclasses swap the layout by overriding setContent.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sankuai.erp.settle.lib.R;

public class ConfirmDialog2 extends BaseDialog {

    TextView title_View;
    Button positiveButton;
    Button negativeButton;
    ConfirmListener listener;
    String negativeText;
    String positiveText;
    String title;

    public ConfirmDialog2(Context context) {
        super(context);
        // getContext already works here because the Dialog constructor has run, so the default
        // button texts are resolved from resources before any caller can override them.
        setPositiveText(R.string.passport_dialog_button_ok);
        setNegativeText(R.string.passport_dialog_button_cancel);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before bindListeners and fillTexts, which use them without checks.
        initViews();
        bindListeners();

        fillTexts();
    }

    private void initViews() {
        // Runs first so the overridable layout is in place; any layout used must contain tv_title,
        // btn_positive and btn_negative.
        setContent();

        title_View = findView(R.id.tv_title);
        positiveButton = findView(R.id.btn_positive);
        negativeButton = findView(R.id.btn_negative);
    }

    protected void setContent() {
        setContentView(R.layout.passport_dialog_confirm);
    }

    private void bindListeners() {

        negativeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The dialog is dismissed before onCancel, so the listener sees it already closed.
                ConfirmDialog2.this.dismiss();
                if (listener != null) {
                    listener.onCancel(ConfirmDialog2.this);
                }
            }
        });

        positiveButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Unlike the negative button, this click leaves the dialog open; closing it is up
                // to the listener.
                if (listener != null) {
                    listener.onConfirm(ConfirmDialog2.this);
                }
            }
        });

    }

    private void fillTexts() {
        title_View.setText(title);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
    }

    public ConfirmDialog2 setTitleText(String title) {
        this.title = title;
        if (title_View != null) {
            title_View.setText(this.title);
        }
        return this;
    }

    public ConfirmDialog2 setPositiveText(int resInt) {
        this.positiveText = getContext().getString(resInt);
        if (positiveButton != null) {
            positiveButton.setText(this.positiveText);
        }
        return this;
    }

    public ConfirmDialog2 setNegativeText(int resInt) {
        this.negativeText = getContext().getString(resInt);
        if (negativeButton != null) {
            negativeButton.setText(this.negativeText);
        }
        return this;
    }

    public ConfirmDialog2 setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both platform setTitle overrides do nothing, so a title must go through setTitleText to
     * reach tv_title.
     */
    @Deprecated
    @Override
    public void setTitle(int titleId) {

    }

    @Deprecated
    @Override
    public void setTitle(CharSequence title) {

    }

    public interface ConfirmListener {
        void onConfirm(ConfirmDialog2 dialog);
        void onCancel(ConfirmDialog2 dialog);
    }

}
