/*
 * Titled read-only text row: the base widget inflates the layout, and the constructor appends the
 * optional staff_text_text attribute to the text view, which callers reach through getTextView.
 */
package com.meituan.erp.staffsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.erp.staffsdk.R;

public class StaffText extends StaffBaseWidget {

    private TextView textView;

    public StaffText(@NonNull Context context) {
        this(context, null);
    }

    public StaffText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaffText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StaffText);
        CharSequence text = typedArray.getText(R.styleable.StaffText_staff_text_text);
        typedArray.recycle();
        textView = findViewById(R.id.staff_text_tv);
        // Nothing is appended for empty or missing text, so any text in the layout is kept.
        if (!TextUtils.isEmpty(text)) {
            textView.append(text);
        }
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.staff_widget_text_view;
    }

    public TextView getTextView() {
        return textView;
    }
}
