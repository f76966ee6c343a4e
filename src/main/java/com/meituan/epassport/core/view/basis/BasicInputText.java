/*
 * Auto-complete text field that draws its own decorations: an optional left icon, a right icon
 * shown only while the field has focus and text, and a bottom line. Attributes are read once in
 * init, which decodes both icons, captures the XML right compound drawable and derives the text
 * padding. onDraw paints the decorations and, after the first draw, moves the text start to the
 * right of the left icon. onTouchEvent rebuilds a right-edge click area on each event and consumes
 * gestures that start there. On release it calls the subclass's onRightBitmapClick or the
 * compound-drawable listener, depending on where the finger lifted.
 */
package com.meituan.epassport.core.view.basis;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BasicInputText extends AppCompatAutoCompleteTextView {

    /**
     * Set by a down inside the click area and kept until up or cancel, so the whole gesture is
     * consumed even if the finger leaves the area.
     */
    private boolean clickAreaTouched;
    private float[] rightClickArea;
    private Drawable rightCompoundDrawable;
    private boolean rightSizeComputed;
    private int rightMaxIconSize;
    private int innerPaddingLeft;
    private int innerPaddingTop;
    private int innerPaddingRight;
    private int innerPaddingBottom;
    /**
     * Text start offset applied once the left icon is drawn: icon width plus leftIconPadding plus
     * innerPaddingLeft.
     */
    private int cursorLeftPadding;
    /**
     * Right compound drawable from XML or setToggleDrawable; inflateDrawable shows or hides this
     * one.
     */
    private Drawable originDrawable;
    // 左侧展示Bitmap的最大宽度及高度
    private int leftMaxIconSize;
    // 设置左侧padding，默认为24dp
    private int leftIconPadding;
    // 设置右侧padding，默认为12dp
    private int rightIconPadding;
    // 设置左侧Bitmap的资源文件，默认为null
    protected Bitmap leftIconBitmap;
    // 设置右侧Bitmap的资源文件，默认为biz_account_ic_clear_enabled
    protected Bitmap rightIconBitmap;
    // 设置是否有底部横线， 默认为true
    private boolean hasBottomLine;
    // 底部横线的左端padding
    private int bottomLineLeftPadding;
    // 底部横线的宽度(实际宽度为0.5dp和此值取较大值)
    private int bottomLineHeight;
    // true表示点击的是有效的Icon区域
    private boolean clickAreaClicking;
    // 底部横线的颜色
    private int bottomLineColor;
    // 为false时默认填入第一条历史记录.
    protected boolean cleanContentFirstTime;
    private int rightIconResourceId;
    private boolean drawableVisibility = true;
    Paint bitmapPaint;
    Paint bottomLinePaint;
    private OnRightCompoundDrawableListen onRightCompoundDrawableListen;

    /**
     * Guards the one-time padding change in onDraw so it runs on the first draw only.
     */
    private AtomicBoolean firstSetCursor = new AtomicBoolean(false);

    public boolean isDrawableVisibility() {
        return drawableVisibility;
    }

    public BasicInputText(Context context) {
        super(context);
    }

    public BasicInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BasicInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BasicInputText);
        leftMaxIconSize = typedArray.getDimensionPixelSize(R.styleable.BasicInputText_input_left_max_icon_size, getResources().getDimensionPixelSize(R.dimen.dp_24));
        rightMaxIconSize = typedArray.getDimensionPixelSize(R.styleable.BasicInputText_input_right_max_icon_size, getResources().getDimensionPixelSize(R.dimen.dp_24));
        leftIconPadding = typedArray.getDimensionPixelSize(R.styleable.BasicInputText_left_icon_padding, getResources().getDimensionPixelSize(R.dimen.dp_24));
        rightIconPadding = typedArray.getDimensionPixelSize(R.styleable.BasicInputText_right_icon_padding, getResources().getDimensionPixelSize(R.dimen.dp_12));
        bottomLineLeftPadding = typedArray.getDimensionPixelSize(R.styleable.BasicInputText_bottom_line_left_padding, getResources().getDimensionPixelSize(R.dimen.dp_12));
        bottomLineHeight = typedArray.getDimensionPixelSize(R.styleable.BasicInputText_bottom_line_width, ViewUtils.dp2px(getContext(), 0.5f));
        hasBottomLine = typedArray.getBoolean(R.styleable.BasicInputText_has_bottom_line, true);
        bottomLineColor = typedArray.getColor(R.styleable.BasicInputText_bottom_line_color, getResources().getColor(R.color.biz_divider_color));
        // The left icon id defaults to -1, which generateBitmapFromId turns into a null bitmap, so
        // no left icon is drawn.
        int resourceId = typedArray.getResourceId(R.styleable.BasicInputText_left_icon_resource_id, -1);
        rightIconResourceId = typedArray.getResourceId(R.styleable.BasicInputText_right_icon_resource_id, R.drawable.biz_account_ic_clear_enabled);
        leftIconBitmap = ViewUtils.generateBitmapFromId(getContext(), leftMaxIconSize, resourceId);
        rightIconBitmap = ViewUtils.generateBitmapFromId(getContext(), rightMaxIconSize, rightIconResourceId);

        cleanContentFirstTime = typedArray.getBoolean(R.styleable.BasicInputText_clear_content_first_time, false);

        typedArray.recycle();

        // Captured before inflateDrawable replaces the compound drawables, so the XML drawable can
        // be restored when visibility returns. initTextPadding must follow the left bitmap decode
        // above because it reads that bitmap's width.
        originDrawable = getCompoundDrawables()[2];
        initTextPadding(context, attrs);
        initPaint();
        inflateDrawable();
    }

    private void setRightIconHalfWidth() {
        if (!rightSizeComputed) {
            rightMaxIconSize = getWidth() / 2;
            rightIconBitmap = ViewUtils.generateBitmapFromId(getContext(), rightMaxIconSize, rightIconResourceId);
            rightSizeComputed = true;
        }
    }

    public void inflateDrawable() {
        // When hidden, the right drawable is removed and rightIconPadding is set to 0, which moves
        // the click area and the right icon up against the compound padding.
        rightCompoundDrawable = drawableVisibility ? originDrawable : null;
        rightIconPadding = drawableVisibility ? rightIconPadding : 0;
        setCompoundDrawablesWithIntrinsicBounds(null, null, rightCompoundDrawable, null);
    }

    private void initPaint() {
        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);
        bottomLinePaint = new Paint();
        bottomLinePaint.setStyle(Paint.Style.FILL);
        bottomLinePaint.setColor(bottomLineColor);
        int defaultWidth = ViewUtils.dp2px(getContext(), 0.5f);
        // The stroke is at least 0.5dp, so a smaller bottom_line_width still gives a visible line.
        bottomLinePaint.setStrokeWidth(bottomLineHeight > defaultWidth ? bottomLineHeight : defaultWidth);
    }

    /**
     * 读取padding属性，并计算光标左侧padding
     */
    private void initTextPadding(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.padding, android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.paddingBottom});
        // Each side falls back to the general padding attribute, or to 0 when neither is set. For
        // example, padding 8dp with paddingLeft 4dp gives left 4dp and 8dp on the other sides.
        int padding = typedArray.getDimensionPixelSize(0, 0);
        innerPaddingLeft = typedArray.getDimensionPixelSize(1, padding);
        innerPaddingTop = typedArray.getDimensionPixelSize(2, padding);
        innerPaddingRight = typedArray.getDimensionPixelSize(3, padding);
        innerPaddingBottom = typedArray.getDimensionPixelSize(4, padding);
        cursorLeftPadding = (leftIconBitmap != null ? leftIconBitmap.getWidth() : 0) + leftIconPadding + innerPaddingLeft;
        typedArray.recycle();
    }

    private int computeTopPadding(Bitmap bitmap) {
        // Vertically centers the bitmap; a bitmap taller than the view gives a negative offset.
        return (getHeight() - bitmap.getHeight()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is already translated by the scroll, so scrollX is added to keep the icons
        // and line in place while the text scrolls horizontally.
        int scrollX = getScrollX();
        //有leftBitmap时，在innerPaddingLeft处垂直居中绘制
        if (leftIconBitmap != null) {
            int leftTopPadding = computeTopPadding(leftIconBitmap);
            canvas.drawBitmap(leftIconBitmap, innerPaddingLeft + scrollX, leftTopPadding, bitmapPaint);
        }

        //有rightBitmap、有内容且有焦点时，在右侧绘制
        if (rightIconBitmap != null && !TextUtils.isEmpty(getText()) && hasFocus()) {
            int rightWidth = rightIconBitmap.getWidth();

            // Places the icon left of the compound padding and rightIconPadding. For example,
            // width 600, compound padding 60, padding 12 and a 24px icon put it at x 504.
            int rightLeft = (getWidth() - rightIconPadding - rightWidth - getCompoundPaddingRight());
            int rightTopPadding = computeTopPadding(rightIconBitmap);
            canvas.drawBitmap(rightIconBitmap, rightLeft + scrollX, rightTopPadding, bitmapPaint);
        }

        if (hasBottomLine) {
            float startX = bottomLineLeftPadding;
            // Raised by its own height from the bottom edge so the stroke stays inside the view.
            float startY = getHeight() - bottomLineHeight;
            float stopX = getRight();
            float stopY = startY;
            canvas.drawLine(scrollX + startX, startY, scrollX + stopX, stopY, bottomLinePaint);
        }
        super.onDraw(canvas);

        if (leftIconBitmap != null) {
            //设置新的paddingLeft，使文本不与Bitmap重叠
            if (firstSetCursor.compareAndSet(false, true)) {
                setPadding(cursorLeftPadding, innerPaddingTop, innerPaddingRight, innerPaddingBottom);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recomputed on every event so size or padding changes since the last touch are picked up.
        computeClickArea();
        // Events on a disabled field or outside the view skip the click-area handling and go
        // straight to the offset check below.
        boolean passEvent = isEnabled() && event.getY() > 0 && event.getY() < getHeight() && event.getX() < getWidth();
        if (passEvent) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning here keeps super from seeing the start of a gesture aimed at the
                    // icon.
                    if (isInClickArea(event)) {
                        clickAreaClicking = true;
                        clickAreaTouched = true;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (clickAreaClicking) {
                        // Both checks run independently. The right bitmap counts only while the
                        // field is focused, matching when onDraw shows it, and the compound
                        // drawable counts only while it is visible.
                        if (hasFocus() && insideRightBitmap(event)) {
                            onRightBitmapClick();
                        }
                        if (insideRightCompoundDrawable(event)) {
                            if (null != onRightCompoundDrawableListen) {
                                onRightCompoundDrawableListen.onClick(this);
                            }
                        }
                        clickAreaClicking = false;
                    }
                    // Ups of a gesture that began in the area are consumed even if moving out
                    // cancelled the click.
                    if (clickAreaTouched) {
                        clickAreaTouched = false;
                        return true;
                    } else {
                        clickAreaTouched = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (clickAreaClicking) {
                        if (!isInClickArea(event)) {
                            clickAreaClicking = false;
                        }
                    }
                    if (clickAreaTouched) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    clickAreaTouched = false;
                    clickAreaClicking = false;
                    break;
                default:
                    break;
            }
        }
        // getOffsetForPosition returns -1 when there is no text layout yet, and the event is then
        // refused instead of passed to super.
        int offset = getOffsetForPosition(event.getX(), event.getY());
        if (offset < 0) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Called on release inside the right icon area of a focused field; subclasses decide what the
     * icon does.
     */
    protected abstract void onRightBitmapClick();

    protected boolean insideRightBitmap(MotionEvent event) {
        final float eventX = event.getX();
        final float eventY = event.getY();

        final float left = rightClickArea[0];
        // Without a right compound drawable, compound padding equals plain padding and the area
        // runs to the right edge. Otherwise it ends half the icon padding past the icon, e.g. 500
        // + 24 + 6 = 530, leaving the rest to the drawable.
        float right = getCompoundPaddingRight() == getPaddingRight() ? getWidth() :
                (left + getRightIconWidth() + rightIconPadding / 2f);
        final float top = 0;
        final float bottom = rightClickArea[3];
        RectF rectF = new RectF(left, top, right, bottom);
        return rectF.contains(eventX, eventY);
    }

    private boolean insideRightCompoundDrawable(MotionEvent event) {
        if (rightCompoundDrawable == null) {
            return false;
        }

        float right = rightClickArea[2];
        // Starts just left of the compound padding, e.g. 600 - 60 - 6 - 2 = 532, and runs to the
        // click area's right edge.
        float left = getWidth() - getCompoundPaddingRight() - rightIconPadding / 2 - 2;

        final float top = 0;
        final float bottom = rightClickArea[3];
        RectF rectF = new RectF(left, top, right, bottom);
        return rectF.contains(event.getX(), event.getY());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void computeClickArea() {
        rightClickArea = new float[4];
        // Spans from 4px left of the right icon to the right edge over the full height, e.g. 600 -
        // 12 - 60 - 24 - 4 = 500.
        float left = getWidth() - rightIconPadding - getCompoundPaddingRight() - getRightIconWidth() - 4;
        float right = getWidth();
        float bottom = getHeight();
        rightClickArea[0] = left;
        rightClickArea[1] = 0;
        rightClickArea[2] = right;
        rightClickArea[3] = bottom;
    }

    private boolean isInClickArea(MotionEvent event) {
        if (rightClickArea == null) {
            return false;
        }
        return new RectF(rightClickArea[0], rightClickArea[1],
                rightClickArea[2], rightClickArea[3]).contains(event.getX(), event.getY());
    }

    private int getRightIconWidth() {
        if (rightIconBitmap == null) return 0;
        return rightIconBitmap.getWidth();
    }

    public void setRightCompoundDrawableVisibility(boolean isVisibility) {
        // Reapplying the drawable also means hiding it sets rightIconPadding to 0, as in
        // inflateDrawable.
        drawableVisibility = isVisibility;
        inflateDrawable();
    }


    public interface OnRightCompoundDrawableListen {
        void onClick(View v);
    }

    public void setToggleDrawable(Drawable toggleDrawable) {
        // Replaces the drawable that inflateDrawable restores, and shows it at once if visibility
        // is on.
        this.originDrawable = toggleDrawable;
        inflateDrawable();
    }

    public void setOnRightCompoundDrawableListen(OnRightCompoundDrawableListen listen) {
        this.onRightCompoundDrawableListen = listen;
    }


}
