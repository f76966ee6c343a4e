/*
 * Checks the gravity once, at construction. Centred text is switched to start gravity, so the
 * drawable and text are laid out together on the left, and onDraw shifts the canvas right by half
 * the unused width.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text view whose left drawable stays next to its text: when the text is centred, the drawable
 * and the text are centred together instead of the drawable sitting at the left edge.
 */
public class DrawableTextView extends TextView {

    /**
     * Only the gravity present when init runs is checked; a later setGravity is not looked at
     * again.
     */
    private boolean centrePair;

    public DrawableTextView(Context context) {
        super(context);
        init();
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int gravity = getGravity();
        // Gravity.CENTER also carries CENTER_HORIZONTAL in its horizontal bits, so it takes this
        // path too; the vertical bits are kept.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            // The text is laid out from the left and the pair is moved to the middle when drawn.
            centrePair = true;
            setGravity(Gravity.START | (gravity & Gravity.VERTICAL_GRAVITY_MASK));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 of the compound drawables is the left one.
        Drawable left = getCompoundDrawables()[0];
        if (!centrePair) {
            super.onDraw(canvas);
            return;
        }
        // The text is measured as a single line.
        float contentWidth = getPaint().measureText(getText().toString());
        if (left != null) {
            contentWidth += left.getIntrinsicWidth() + getCompoundDrawablePadding();
        }
        // Width 200 with no padding, text 80, a 24-wide drawable and drawable padding 8 give 112
        // of content and 88 free, so the shift is 44.
        float free = getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth;
        canvas.save();
        // When the content is wider than the view the shift stays at 0 instead of going left.
        canvas.translate(Math.max(0, free / 2), 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
