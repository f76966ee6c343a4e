/*
 * Draws a crop frame over an image: a translucent black mask around a centered rectangle, plus a
 * stroked outline in borderColor. The rectangle's height is its width times ratio. Its size is
 * worked out once, on the first onDraw, from the view size and horizontal padding. It is then
 * shrunk if it would not fit vertically. After that, OnComputePaddingListener is told so that
 * other views can read getBorderWidth and getBorderHeight and match the frame.
 */
package com.meituan.sankuai.cep.component.nativephotokit.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View{
    private int horizontalPadding;
    private int verticalPadding;
    /**
     * This is a height-to-width ratio: borderHeight = borderWidth * ratio.
     */
    private float ratio = 1;
    private int borderWidth, borderHeight;

    /**
     * 边框的颜色，默认为白色
     */
    private int borderColor = Color.parseColor("#FFFFFF");
    /**
     * 边框的宽度 单位dp
     */
    private int strokeWidth = 1;
    /**
     * 绘制的画笔
     */
    private Paint paint;
    /**
     * Once this is true, computeBorder returns at once. Later calls to setRatio or
     * setHorizontalPadding redraw but do not resize the frame.
     */
    boolean computed;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 1dp default stroke is converted to pixels here.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                strokeWidth, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setRatio(float ratio){
        this.ratio = ratio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeBorder();
        // 绘制左边1
        paint.setColor(Color.parseColor("#aa000000"));
        paint.setStyle(Paint.Style.FILL);
        // Left and right masks cover the full height. Top and bottom masks span only between them,
        // so no area is drawn twice.
        canvas.drawRect(0,
                0,
                horizontalPadding, getHeight(), paint);
        // 绘制右边2
        canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), paint);
        // 绘制上边3
        canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalPadding,
                paint);
        // 绘制下边4
        canvas.drawRect(horizontalPadding, getHeight() - verticalPadding, getWidth() - horizontalPadding,
                getHeight(), paint);
        paint.setColor(borderColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(horizontalPadding, verticalPadding,
                getWidth() - horizontalPadding, getHeight() - verticalPadding,
                paint);
    }

    /**
     * Example: width 1080, padding 60 and ratio 1 give a 960x960 frame, and a 1600px height
     * centres it with verticalPadding 320. If the height is only 800 at density 3, verticalPadding
     * becomes 75 and scale becomes 650/960. The frame shrinks to about 650x650 and
     * horizontalPadding grows to about 215.
     */
    private void computeBorder(){
        if(computed){
            return;
        }
        // This is called from onDraw, so the view has already been measured and laid out.
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // 计算距离屏幕垂直边界 边框的距离
        borderWidth = viewWidth - horizontalPadding * 2;
        borderHeight = (int)((float)borderWidth * ratio);
        if(viewHeight < borderHeight){
            verticalPadding = (int)(getContext().getResources().getDisplayMetrics().density * 25);
            float scale = (viewHeight - verticalPadding * 2 + 0.0f) / (float)borderHeight;
            borderWidth = (int)(borderWidth * scale);
            horizontalPadding = (viewWidth - borderWidth)/2;
            borderHeight = viewHeight - verticalPadding * 2;
        }else{
            verticalPadding = (viewHeight - borderHeight) / 2;
        }
        computed = true;
        if(onComputePaddingListener != null){
            onComputePaddingListener.onComputePadding();
        }
    }

    /**
     * The value is in pixels. It only affects the frame if set before the first draw, because
     * computeBorder runs only once.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderHeight() {
        return borderHeight;
    }

    public OnComputePaddingListener getOnComputePaddingListener() {
        return onComputePaddingListener;
    }

    public void setOnComputePaddingListener(OnComputePaddingListener onComputePaddingListener) {
        this.onComputePaddingListener = onComputePaddingListener;
    }

    private OnComputePaddingListener onComputePaddingListener;
    public interface OnComputePaddingListener{
        void onComputePadding();
    }
}
