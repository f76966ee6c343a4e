/*
 * A text view that styles itself as a white-on-red oval and ties its visibility to its text, so
 * setting a count shows it and clearing it hides it.
 */
package com.meituan.epassport.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

/**
 * The count badge of a tab: a red round label that shows the count and hides while it is empty.
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackground(background);
        // Hidden at start, since it has no text yet.
        setVisibility(View.GONE);
    }

    /**
     * Text size in sp.
     */
    public void setTodoBadgeSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setBadgeCount(int count) {
        // Counts of zero or below clear the text: 3 shows "3", while 0 sets null and hides the
        // badge.
        setText(count > 0 ? String.valueOf(count) : null);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // TextView's other setText overloads end in this one, so every text change updates
        // visibility.
        setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
