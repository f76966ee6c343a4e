/*
 * A FrameLayout base for floating panels. Every touch event goes to a GestureDetector, which drags
 * the view by translation within screen bounds and forwards single and double taps to optional
 * listeners. The view starts 200 pixels down with wrap-content size. attachToActivity moves it
 * from any current parent onto an activity's decor view. Subclasses add their content, background
 * and tap listener after this constructor.
 */
package com.meituan.mmp.dev.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.mmp.lib.utils.ScreenUtils;

public class FloatView extends FrameLayout {
    private GestureDetector gestureDetector;

    /**
     * Running drag offsets, updated with each accepted move so later scrolls build on where
     * earlier drags left the view.
     */
    private float translationX;
    private float translationY;
    /**
     * Read once when the view is created and used as the drag bounds.
     */
    private float screenWidth = ScreenUtils.getRealWidth();
    private float screenHeight = ScreenUtils.getRealHeight();

    private OnDoubleClickListener doubleClickListener;
    private OnSingleClickListener singleClickListener;

    public void setOnDoubleClickListener(OnDoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    public void setOnSingleClickListener(OnSingleClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    public FloatView(Context context) {
        super(context);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector go on to report scroll and tap
                // events for the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drag the view, keeping it on screen and below the top tenth of the screen
                float diffX = e2.getX() - e1.getX();
                // Event coordinates are relative to the view, which earlier drags have already
                // moved, so these differences are the movement not yet applied.
                float diffY = e2.getY() - e1.getY();
                // Each axis is checked on its own, so a move that leaves the screen on one axis
                // can still apply on the other; e.g. translationX 100, diffX 50, width 300, screen
                // 1080 gives 450 < 1080, so the view moves to 150.
                if (translationX + diffX > 0 && translationX + diffX + getMeasuredWidth() < screenWidth) {
                    setTranslationX(translationX + diffX);
                    translationX = e2.getX() - e1.getX() + translationX;
                }
                // The top must stay below a tenth of the screen height, e.g. 192 on a 1920-pixel
                // screen, and the bottom edge above the screen's bottom.
                if (translationY + diffY > screenHeight * 1.0 / 10 && translationY + diffY + getMeasuredHeight() < screenHeight) {
                    setTranslationY(translationY + diffY);
                    translationY = e2.getY() - e1.getY() + translationY;
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // With no listener the double tap is reported as not consumed.
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(FloatView.this);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (singleClickListener != null) {
                    singleClickListener.onSingleClick(FloatView.this);
                    return true;
                }
                return false;
            }
        });

        setBackgroundColor(Color.GRAY);
        // Alpha 100 of 255 makes the default grey background translucent.
        getBackground().setAlpha(100);

        setY(200);
        setPadding(10, 5, 10, 5);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Whether a touch is consumed rests wholly on the detector; since onDown returns true, the
        // view receives the rest of each gesture.
        return gestureDetector.onTouchEvent(event);
    }

    public void attachToActivity(Activity activity) {
        // Removing the view from any current parent first avoids the exception addView throws for
        // a child that already has one, so the view can be moved between activities.
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = ((ViewGroup) activity.getWindow().getDecorView());
        parent.addView(this);
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(View v);
    }

    public interface OnSingleClickListener {
        void onSingleClick(View v);
    }
}
