/*
 * Paints a speech-bubble shape behind a text view's text. Constructors read the BubbleView style
 * attributes, then widen the padding on the arrow's side so the text stays clear of the arrow.
 * Each size change and every layout pass rebuild a BubbleDrawable spanning the whole view, and
 * onDraw paints it before the text. setArrowPosition updates both the stored value and the live
 * drawable, so the change survives the next rebuild.
 */
package com.meituan.sankuai.erpboss.widget.bubbleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.meituan.sankuai.erpboss.R;

public class BubbleTextView extends AppCompatTextView {

    private BubbleDrawable bubbleDrawable;
    private float cornerRadius;
    private float arrowWidth;
    private float arrowHeight;
    private float arrowPosition;
    private int bubbleColor;
    private BubbleDrawable.ArrowLocation arrowLocation = BubbleDrawable.ArrowLocation.mapIntToValue(0);
    private boolean shadow;

    public BubbleTextView(Context context) {
        super(context);
        loadAttributes(null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    /**
     * Unset attributes give 25, 25, 20, 50 and red; null attrs leave zeros, false and the default
     * location.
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

        // Runs even when attrs is null, after super has applied any XML padding, so the arrow size
        // is added on top of it.
        applyArrowPadding();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w > 0 && h > 0) {
            updateBubbleDrawable(w, h);
        }
    }

    /**
     * Rebuilds on every layout pass, not only on size changes, so a new drawable is made even when
     * the bounds are the same.
     */
    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);

        refreshBubble();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn first so the text from super.onDraw lands on top; before the first size change or
        // layout nothing extra is painted.
        if (bubbleDrawable != null) {
            bubbleDrawable.draw(canvas);
        }

        super.onDraw(canvas);
    }

    private void updateBubbleDrawable(int w, int h) {
        // Uses the full view bounds, not the padded area; the room for the arrow comes from
        // applyArrowPadding.
        createBubbleDrawable(0, w, 0, h);
    }

    private void refreshBubble() {
        updateBubbleDrawable(getWidth(), getHeight());
    }

    private void createBubbleDrawable(int left, int right, int top, int bottom) {
        RectF rect = new RectF(left, top, right, bottom);

        bubbleDrawable = new BubbleDrawable.Builder()
                .setRect(rect)
                .setArrowLocation(this.arrowLocation)
                .setBubbleType(BubbleDrawable.BubbleType.COLOR)
                .setCornerRadius(this.cornerRadius)
                .setArrowHeight(this.arrowHeight)
                .setArrowWidth(this.arrowWidth)
                .setColor(this.bubbleColor)
                .setArrowPosition(this.arrowPosition)
                .setCenterArrow(shadow)
                .build();
    }

    /**
     * Float sizes are added to int padding by compound assignment, which truncates: left padding
     * 10 with arrowWidth 25.5 becomes 35. Other location values leave the padding as it was. Each
     * call adds again, so it runs once per constructor.
     */
    private void applyArrowPadding() {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        switch (arrowLocation) {
            case LEFT:
                paddingLeft += arrowWidth;
                break;
            case RIGHT:
                paddingRight += arrowWidth;
                break;
            case TOP:
                paddingTop += arrowHeight;
                break;
            case BOTTOM:
                paddingBottom += arrowHeight;
                break;
        }
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }


    /**
     * The field is stored first so later rebuilds keep the value; with no drawable yet it only
     * shows at the next size change or layout.
     */
    public void setArrowPosition(float arrowPosition) {
        this.arrowPosition = arrowPosition;
        if (bubbleDrawable == null) {
            return;
        }
        bubbleDrawable.setArrowPosition(arrowPosition);
        invalidate();
    }


    public float getArrowWidth() {
        return arrowWidth;
    }

}
