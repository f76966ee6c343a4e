/*
 * Frame layout holding a single tip message. Unlike the titled rows, it does not extend the shared
 * base: it inflates its own layout into itself and exposes only setContentText.
 */
package com.meituan.erp.staffsdk.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.erp.staffsdk.R;

public class StaffTipView extends FrameLayout {

    private TextView contentTextView;

    public StaffTipView(@NonNull Context context) {
        this(context, null);
    }

    public StaffTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StaffTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.staff_tip_view, this);
        contentTextView = findViewById(R.id.staff_content_tv);
    }

    /**
     * Ignored when the layout lacks the content view.
     */
    public void setContentText(String text) {
        if (contentTextView != null) {
            contentTextView.setText(text);
        }
    }
}
