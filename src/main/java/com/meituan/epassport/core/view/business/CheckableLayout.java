/*
 * Builds a row from the checkbox_group layout, holding a hint text and a PassportCheckBox,
 * whichever constructor is used, and makes a click anywhere on the row toggle the box. The hint
 * starts with a fixed default text that callers replace through setTextContext.
 */
package com.meituan.epassport.core.view.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.R;

public class CheckableLayout extends LinearLayout {

    private PassportCheckBox checkBox;
    private TextView textView;

    public CheckableLayout(Context context) {
        super(context);
        initView(context);
    }

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CheckableLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates into this layout itself, so the found views are children of this instance. Both
     * fields must be assigned before initViewAction and setTextContext run, because both use them.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.checkbox_group, this);
        textView = (TextView) linearLayout.findViewById(R.id.biz_tv_keep_pwd_hint);
        checkBox = (PassportCheckBox) linearLayout.findViewById(R.id.biz_checkbox);
        initViewAction();
        setTextContext("HaliHaliHali");
    }

    /**
     * Works only after initView has run, since textView is assigned only there; every constructor
     * calls initView first.
     */
    public void setTextContext(String textContext) {
        textView.setText(textContext);
    }
    private void initViewAction() {
        // clicking anywhere in the layout toggles the check box
        setOnClickListener(v -> {
            checkBox.toggle();
        });
    }

}
