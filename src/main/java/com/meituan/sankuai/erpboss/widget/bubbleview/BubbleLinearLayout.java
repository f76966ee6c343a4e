/*
 * Draws a speech-bubble background behind a LinearLayout's children. Style values are read once
 * from the BubbleView attributes at construction. onSizeChanged and setUpBubbleDrawable then build
 * a BubbleDrawable from them over the area inside the padding and set it as the background. The
 * drawable is kept in a field, so a skipped rebuild reinstalls the previous one.
 */
package com.meituan.sankuai.erpboss.widget.bubbleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.sankuai.erpboss.R;

public class BubbleLinearLayout extends LinearLayout {

    private BubbleDrawable bubbleDrawable;
    private float cornerRadius;
    private float arrowWidth;
    private float arrowHeight;
    private float arrowPosition;
    private int bubbleColor;
    /**
     * The one-argument constructor keeps this default, since it reads no attributes.
     */
    private BubbleDrawable.ArrowLocation arrowLocation = BubbleDrawable.ArrowLocation.mapIntToValue(0);
    private boolean shadow;

    public BubbleLinearLayout(Context context) {
        super(context);
        loadAttributes(null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    /**
     * With null attrs nothing is read, so sizes and color stay 0 and shadow false. With attrs, an
     * absent attribute falls back to 25, 25, 20 and 50 for arrow width, arrow height, corner
     * radius and arrow position, and to red.
     */
    private void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BubbleView);

            arrowWidth = a.getDimension(R.styleable.BubbleView_bubble6ArrowWidth, 25.0f);
            arrowHeight = a.getDimension(R.styleable.BubbleView_bubble3ArrowHeight, 25.0f);
            cornerRadius = a.getDimension(R.styleable.BubbleView_bubble1CornerRadius, 20.0f);
            arrowPosition = a.getDimension(R.styleable.BubbleView_bubble5ArrowPosition, 50.0f);
            bubbleColor = a.getColor(R.styleable.BubbleView_bubble7BubbleColor, Color.RED);
            arrowLocation = BubbleDrawable.ArrowLocation
                    .mapIntToValue(a.getInt(R.styleable.BubbleView_bubble4ArrowLocation, 0));
            shadow = a.getBoolean(R.styleable.BubbleView_bubble2Shadow, false);

            a.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A zero width or height builds nothing.
        if (w > 0 && h > 0) {
            updateBubbleDrawable(w, h);
        }
    }

    private void createBubbleDrawable(int left, int right, int top, int bottom) {
        // Padding wider than the view, e.g. width 40 with 30 on each side, gives right 10 < left
        // 30, so the field keeps its old drawable.
        if (right < left || bottom < top) {
            return;
        }

        RectF rect = new RectF(left, top, right, bottom);

        bubbleDrawable = new BubbleDrawable.Builder()
                .setRect(rect)
                .setArrowLocation(this.arrowLocation)
                .setBubbleType(BubbleDrawable.BubbleType.COLOR)
                .setCornerRadius(this.cornerRadius)
                .setArrowHeight(this.arrowHeight)
                .setArrowWidth(this.arrowWidth)
                .setArrowPosition(this.arrowPosition)
                .setColor(this.bubbleColor)
                .setCenterArrow(shadow)
                .build();
    }

    private void updateBubbleDrawable(int w, int h) {
        createBubbleDrawable(getPaddingLeft(), w - getPaddingRight(), getPaddingTop(), h - getPaddingBottom());
        setBackgroundDrawable(bubbleDrawable);
    }

    /**
     * Clears the background now and rebuilds on a later message-loop turn, from the size the view
     * has then; only createBubbleDrawable's guard checks that size.
     */
    public void setUpBubbleDrawable() {
        setBackgroundDrawable(null);
        post(new Runnable() {
            @Override
            public void run() {
                updateBubbleDrawable(getWidth(), getHeight());
            }
        });
    }
}
