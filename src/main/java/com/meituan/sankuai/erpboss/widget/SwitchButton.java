/*
 * A two-state switch view that draws a pill-shaped track, an inner white pill that shrinks away
 * when the switch is on, and a round knob that slides between the ends over several frames.
 * onSizeChanged computes the layout geometry once, and onDraw reads it, returning early until a
 * usable size exists. The state is one of four ordered constants. setState records the previous
 * one, and the signed difference state - previousState selects the knob's path in
 * getThumbTranslation and computeThumbX. Taps, setOpened and animateOpened all end in setState.
 * openProgress and toggleProgress count down by 0.1 per frame, and onDraw keeps invalidating until
 * both reach zero.
 */
package com.meituan.sankuai.erpboss.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import com.meituan.sankuai.erpboss.R;

import unnamed.Logger2;

public class SwitchButton extends View {
    /**
     * Content height as a fraction of content width. onMeasure uses it for the default height, and
     * onSizeChanged letterboxes the content to this shape.
     */
    private final float ASPECT_RATIO = 0.68f;
    private final float PROGRESS_STEP = 0.1f;
    /**
     * With factor 2 this maps progress p to p^4, so 0.9 becomes 0.6561 and 0.5 becomes 0.0625.
     * Because the counters run down from 1, most of the movement happens in the first few frames.
     */
    private final AccelerateInterpolator interpolator = new AccelerateInterpolator(2);
    private final Paint paint = new Paint();
    private final Path trackPath = new Path();

    private final Path thumbPath = new Path();
    private final RectF thumbRect = new RectF();
    /**
     * Knob sizes derived from the track height in onSizeChanged and read on every frame.
     */
    private float scaleRatio, thumbHeight, strokeWidth, knobRadius, thumbGap, shadowMargin;
    /**
     * Animation counters, each reset to 1 and lowered by 0.1 per frame down to 0. openProgress
     * drives the inner white pill, and toggleProgress drives the knob.
     */
    private float openProgress, toggleProgress;

    private int viewWidth, viewHeight;
    // 用于抵消left和right的padding
    private int contentLeft, contentRight, contentTop, contentBottom;

    // Track.
    private boolean layoutReady = false;
    /**
     * Track box: the content box inset vertically by shadowMargin. centerX/centerY is its middle
     * and the base pivot for scaling the inner pill.
     */
    private float trackLeft, trackTop, trackRight, trackBottom, trackWidth, trackHeight, centerX, centerY;
    // Thumb.
    private float shapeLeft, shapeTop, shapeRight, shapeBottom;
    /**
     * Horizontal knob stops. thumbLeft is the off position and thumbRight (trackRight -
     * thumbHeight) is the on position. thumbMidX and thumbMidStart sit thumbGap inside those stops
     * for the partial moves.
     */
    private float thumbRight, thumbMidX, thumbMidStart, thumbLeft;
    /**
     * Shadow shader centred on the knob at its left resting place with radius knobRadius, fading
     * from black to transparent.
     */
    private RadialGradient shadowGradient;

    // Background draw.
    private int onColor, offColor;
    private StateChangedListener listener;
    /**
     * Both handlers forward to animateOpened. Called from setOpened before the state changes, this
     * arms the animation counters. After a tap the state already matches, so animateOpened returns
     * at once.
     */
    private StateChangedListener defaultListener = new StateChangedListener() {
        @Override
        public void onOpened(SwitchButton button) {
            animateOpened(true);
        }

        @Override
        public void onClosed(SwitchButton button) {
            animateOpened(false);
        }
    };
    /**
     * Mirrors the last settled state. setState updates it only on reaching CHECKED or UNCHECKED.
     */
    private boolean opened;
    private boolean shadowEnabled;
    /**
     * Current and previous state. Their difference describes the most recent step and drives the
     * knob animation.
     */
    private int state = BTN_STATE_UNCHECKED;
    private int previousState = state;
    private final int defaultOnColor;
    private final int defaultOffColor;
    private boolean checkNetwork;  //检测点击时是否有网络
    /**
     * Kept so that onTouchEvent can invoke it directly after a tap has toggled the state.
     */
    private OnClickListener clickListener;


    public SwitchButton(Context context) {
        this(context, null);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        listener = defaultListener;

        // The defaults are kept so that the equality check below can tell whether the attributes
        // supplied other colours.
        defaultOnColor = getResources().getColor(R.color.boss_brand_theme_color);
        defaultOffColor = getResources().getColor(R.color.boss_brand_theme_color_disable);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        onColor = ta.getColor(R.styleable.SwitchButton_switchButton4OnColor, defaultOnColor);
        offColor = ta.getColor(R.styleable.SwitchButton_switchButton5OffColor, defaultOffColor);
        shadowEnabled = ta.getBoolean(R.styleable.SwitchButton_switchButton1Shadow, true);
        checkNetwork = ta.getBoolean(R.styleable.SwitchButton_switchButton3CheckNetwork, false);
        opened = ta.getBoolean(R.styleable.SwitchButton_switchButton2Opened, false);
        // State starts settled and equal to previousState, so the difference is 0 and the knob is
        // drawn at its resting end.
        state = opened ? BTN_STATE_CHECKED : BTN_STATE_UNCHECKED;
        previousState = state;
        ta.recycle();

        // 如果没进行颜色设置，使用主题色
        if (onColor == defaultOnColor && offColor == defaultOffColor) {
            // Only on API 21 and above do the theme's colorPrimary and colorPrimaryDark replace
            // the defaults. A lookup failure is only logged, and the colours read above are kept.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    TypedValue colorPrimary = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimary, colorPrimary, true);
                    if (colorPrimary.data > 0) {
                        onColor = colorPrimary.data;
                    }
                    TypedValue colorPrimaryDark = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, colorPrimaryDark, true);
                    if (colorPrimaryDark.data > 0) {
                        offColor = colorPrimaryDark.data;
                    }
                }
            } catch (Exception e) {
                Logger2.e(e);
            }
        }
    }

    /**
     * onColor fills the track while checked, and offColor outlines the knob while checked.
     */
    public void setColor(int onColor, int offColor) {
        this.onColor = onColor;
        this.offColor = offColor;
        invalidate();
    }

    public void setShadow(boolean shadow) {
        this.shadowEnabled = shadow;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        setOpened(opened, true);
    }

    /**
     * Does nothing when already in the target state. The listener is told while state still holds
     * the old value. With dispatchEvent false, nothing is notified and no counter is armed, so the
     * switch is redrawn directly at its new end.
     */
    public void setOpened(boolean opened, boolean dispatchEvent) {
        int newState = opened ? BTN_STATE_CHECKED : BTN_STATE_UNCHECKED;
        if (newState == state) {
            return;
        } else {
            if (listener != null && dispatchEvent) {
                if (state == BTN_STATE_UNCHECKED) {
                    listener.onOpened(this);
                } else if (state == BTN_STATE_CHECKED) {
                    listener.onClosed(this);
                }
            }
            setState(newState);
        }
    }

    // 外部设值才有动画
    public void animateOpened(boolean opened) {
        int newState = opened ? BTN_STATE_CHECKED : BTN_STATE_UNCHECKED;
        if (newState == state) {
            return;
        }
        // A reversal from the opposite side, whether settled or heading there, restarts the inner
        // pill animation. Otherwise openProgress keeps its current count.
        if ((newState == BTN_STATE_CHECKED &&
                (state == BTN_STATE_UNCHECKED || state == BTN_STATE_TOWARDS_UNCHECKED)) ||
                (newState == BTN_STATE_UNCHECKED &&
                        (state == BTN_STATE_CHECKED || state == BTN_STATE_TOWARDS_CHECKED))) {
            openProgress = 1;
        }
        // The knob animation restarts on every accepted change.
        toggleProgress = 1;
        setState(newState);
    }

    /**
     * previousState is captured before the overwrite, so onDraw sees only this latest step.
     * postInvalidate allows this to be called off the UI thread.
     */
    private void setState(int state) {
        if (!opened && state == BTN_STATE_CHECKED) {
            opened = true;
        } else if (opened && state == BTN_STATE_UNCHECKED) {
            opened = false;
        }
        previousState = this.state;
        this.state = state;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without an exact width, the default is 56dp rounded to pixels plus horizontal padding,
        // capped by an AT_MOST size. For example, density 2 gives (int)112.5 = 112 px.
        if (widthMode != MeasureSpec.EXACTLY) {
            // 尺寸密度 density
            float density = getResources().getDisplayMetrics().density;
            int width = (int) (56 * density + 0.5f) + getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
            widthSize = width;
        }
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // Height follows the resolved width, which already includes horizontal padding. A
            // width of 112 px with no padding gives (int)76.16 = 76.
            int height = (int) (widthSize * ASPECT_RATIO) + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
            heightSize = height;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
        // Geometry is computed, and onDraw draws, only when both sizes exceed their padding.
        layoutReady = ((viewWidth > (getPaddingLeft() + getPaddingRight())) && (viewHeight > (getPaddingTop() + getPaddingBottom())));

        if (layoutReady) {
            int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
            int availableHeight = viewHeight - getPaddingTop() - getPaddingBottom();
            // Letterboxes the padded area to the aspect ratio, centring the content vertically if
            // the area is taller than width*0.68 and horizontally otherwise. For 200x100 with no
            // padding, 136 is not below 100, so the width shrinks to about 147.06. The slack,
            // (int)52.94 = 52, halves to 26, giving content from 26 to 174.
            if (availableWidth * ASPECT_RATIO < availableHeight) {
                contentLeft = getPaddingLeft();
                contentRight = viewWidth - getPaddingRight();
                contentTop = getPaddingTop() + (int) (availableHeight - availableWidth * ASPECT_RATIO) / 2;
                contentBottom = getHeight() - getPaddingBottom() - (int) (availableHeight - availableWidth * ASPECT_RATIO) / 2;
            } else {
                contentLeft = getPaddingLeft() + (int) (availableWidth - availableHeight / ASPECT_RATIO) / 2;
                contentRight = getWidth() - getPaddingRight() - (int) (availableWidth - availableHeight / ASPECT_RATIO) / 2;
                contentTop = getPaddingTop();
                contentBottom = getHeight() - getPaddingBottom();
            }

            // 背景在内容区里面的上下间隙高度9%
            shadowMargin = (int) ((contentBottom - contentTop) * 0.09F);

            // Continuing the 200x100 example, shadowMargin is 9, so the track spans y 9..91 with a
            // height of 82.
            trackLeft = contentLeft;
            trackRight = contentRight;
            trackTop = contentTop + shadowMargin;
            trackBottom = contentBottom - shadowMargin;
            trackWidth = trackRight - trackLeft;
            trackHeight = trackBottom - trackTop;
            centerX = (trackRight + trackLeft) / 2;
            centerY = (trackBottom + trackTop) / 2;

            shapeLeft = trackLeft;
            shapeTop = trackTop;
            shapeBottom = trackBottom;

            thumbHeight = trackBottom - trackTop;

            shapeRight = shapeLeft + thumbHeight;

            // The knob radius is 95% of half the track height, and the leftover 5% rim, doubled,
            // is strokeWidth. For a track height of 82 this gives radius 38.95, gap 7.79 and
            // stroke 4.1.
            knobRadius = thumbHeight / 2 * 0.95F;
            thumbGap = knobRadius * 0.2f;
            strokeWidth = (thumbHeight / 2 - knobRadius) * 2;

            // The knob's left edge travels from trackLeft to trackRight - thumbHeight, keeping the
            // knob inside the track. In the example that is 26 to 92.
            thumbRight = trackRight - thumbHeight;
            thumbMidX = thumbRight - thumbGap;
            thumbLeft = trackLeft;
            thumbMidStart = thumbLeft + thumbGap;

            // Scale that shrinks the inner white pill just enough to leave a rim of track colour,
            // for example 1 - 4.1/82 = 0.95.
            scaleRatio = 1 - strokeWidth / trackHeight;

            // 轨道的path
            trackPath.reset();
            // Stadium outline made of a left half-circle starting at 90° and a right one starting
            // at 270°, each with diameter trackHeight. arcTo joins them with straight top and
            // bottom edges.
            RectF trackRect = new RectF();
            trackRect.top = trackTop;
            trackRect.bottom = trackBottom;
            trackRect.left = trackLeft;
            trackRect.right = trackLeft + trackHeight;
            trackPath.arcTo(trackRect, 90, 180);
            trackRect.left = trackRight - trackHeight;
            trackRect.right = trackRight;
            trackPath.arcTo(trackRect, 270, 180);
            trackPath.close();

            thumbRect.left = shapeLeft;
            thumbRect.right = shapeRight;
            // These top and bottom values persist, because buildThumbPath rewrites only left and
            // right, so it relies on this having run.
            thumbRect.top = shapeTop + strokeWidth / 2;
            thumbRect.bottom = shapeBottom - strokeWidth / 2;
            float shaderCenterX = (shapeRight + shapeLeft) / 2;
            float shaderCenterY = (shapeBottom + shapeTop) / 2;

            shadowGradient = new RadialGradient(shaderCenterX, shaderCenterY, knobRadius, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
        }
    }


    /**
     * Rebuilds the knob outline each frame. The left half-circle stays put, while the right one
     * shifts right by thumbGap*open, stretching the circle into a short pill. An open value of 0
     * gives a plain circle of diameter thumbHeight - strokeWidth.
     */
    private void buildThumbPath(float open) {
        thumbPath.reset();
        thumbRect.left = shapeLeft + strokeWidth / 2;
        thumbRect.right = shapeRight - strokeWidth / 2;
        thumbPath.arcTo(thumbRect, 90, 180);

        thumbRect.left = shapeLeft + thumbGap * open + strokeWidth / 2;
        thumbRect.right = shapeRight + thumbGap * open - strokeWidth / 2;
        thumbPath.arcTo(thumbRect, 270, 180);
        thumbPath.close();
    }


    /**
     * Picks a base left-edge x for the knob from the signed state step and the interpolated
     * progress, then lets computeThumbX override it. The result is relative to thumbLeft because
     * the path is built at the left end.
     */
    private float getThumbTranslation(float open) {
        // 0~1
        float thumbOffsetLeft = 0;
        switch (state - previousState) {
            case 1:
                if (state == BTN_STATE_TOWARDS_UNCHECKED) {
                    thumbOffsetLeft = thumbLeft;
                } else if (state == BTN_STATE_CHECKED) {
                    thumbOffsetLeft = thumbRight - (thumbRight - thumbMidX) * open;
                }
                break;

            case 2:
                if (state == BTN_STATE_CHECKED) {
                    thumbOffsetLeft = thumbRight - (thumbRight - thumbLeft) * open;
                } else if (state == BTN_STATE_CHECKED) {
                    thumbOffsetLeft = thumbMidX - (thumbMidX - thumbLeft) * open;
                }
                break;

            case 3:
                thumbOffsetLeft = thumbRight - (thumbRight - thumbLeft) * open;
                break;

            default:
                if (state == BTN_STATE_UNCHECKED) {
                    thumbOffsetLeft = thumbLeft;
                } else if (state == BTN_STATE_CHECKED) {
                    thumbOffsetLeft = thumbRight;
                }
                break;
        }
        float thumbX = computeThumbX(thumbOffsetLeft, open);
        return thumbX - thumbLeft;
    }

    /**
     * Only negative steps (toward unchecked) interpolate here, starting at the far end when
     * progress is 1. For example, step -3 with thumbLeft 26, thumbRight 92 and progress 0.6561
     * gives 26 + 66*0.6561 ≈ 69.3. Any other step falls to the default, which puts a settled state
     * at its end and otherwise keeps ox.
     */
    private float computeThumbX(float ox, float progress) {
        float thumbCordinateX = ox;
        switch (state - previousState) {
            case -3:
                thumbCordinateX = thumbLeft + (thumbRight - thumbLeft) * progress;
                break;
            case -2:
                if (state == BTN_STATE_UNCHECKED) {
                    thumbCordinateX = thumbLeft + (thumbMidX - thumbLeft) * progress;
                } else if (state == BTN_STATE_TOWARDS_UNCHECKED) {
                    thumbCordinateX = thumbMidStart + (thumbRight - thumbMidStart) * progress;
                }
                break;
            case -1:
                if (state == BTN_STATE_TOWARDS_CHECKED) {
                    thumbCordinateX = thumbMidX + (thumbRight - thumbMidX) * progress;
                } else if (state == BTN_STATE_UNCHECKED) {
                    thumbCordinateX = thumbLeft;
                }
                break;
            default:
                if (state == BTN_STATE_UNCHECKED) {
                    thumbCordinateX = thumbLeft;
                } else if (state == BTN_STATE_CHECKED) {
                    thumbCordinateX = thumbRight;
                }
                break;
        }
        return thumbCordinateX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // No geometry exists until onSizeChanged has seen a size larger than the padding.
        if (!layoutReady) {
            return;
        }

        paint.setAntiAlias(true);
        // background
        boolean checked = state == BTN_STATE_CHECKED || state == BTN_STATE_TOWARDS_CHECKED;

        paint.setStyle(Paint.Style.FILL);
        // The track uses onColor while checked or heading toward checked, and a fixed colour
        // otherwise.
        paint.setColor(checked ? onColor : 0xffe3e3e3);
        canvas.drawPath(trackPath, paint);

        // Each frame consumes one 0.1 step and clamps at zero, so a counter reset to 1 lasts about
        // ten frames.
        openProgress = openProgress - 0.1F > 0 ? openProgress - 0.1F : 0;
        toggleProgress = toggleProgress - 0.1F > 0 ? toggleProgress - 0.1F : 0;
        float open = interpolator.getInterpolation(openProgress);
        float open2 = interpolator.getInterpolation(toggleProgress);

        // inside
        float scale = (checked ? open : 1 - open) * scaleRatio;
        // The pivot shifts right by up to trackRight - centerX - knobRadius. While checking, the
        // white pill collapses toward the right stop. While unchecking, it grows back from there
        // to scaleRatio around the centre.
        float offset = (checked ? (1 - open) * (trackRight - centerX - knobRadius) :
                open * (trackRight - centerX - knobRadius));
        // save and restore confine the scale to the inner pill, so the knob is drawn in unscaled
        // coordinates.
        canvas.save();
        canvas.scale(scale, scale, centerX + offset, centerY);
        paint.setColor(Color.WHITE);
        canvas.drawPath(trackPath, paint);
        canvas.restore();

        // thumb
        canvas.save();
        // The shadow pass draws the knob shifted down by shadowMargin. The translate(0,
        // -shadowMargin) below returns the knob body to the track's height.
        canvas.translate(getThumbTranslation(open2), shadowMargin);

        boolean transitioning = state == BTN_STATE_TOWARDS_CHECKED || state == BTN_STATE_TOWARDS_UNCHECKED;
        // In the transitional states the stretch uses 1 - open2, so it grows as the count runs
        // down. In settled states it shrinks from thumbGap to none.
        buildThumbPath(transitioning ? 1 - open2 : open2);
        if (shadowEnabled) {
            //反向模糊阴影
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF333333);
            // The shader is cleared right after this fill so that the later white fill and outline
            // are plain colours.
            paint.setShader(shadowGradient);
            canvas.drawPath(thumbPath, paint);
            paint.setShader(null);
        }

        // 绕中心点缩放
        canvas.translate(0, -shadowMargin);
        // Shrinks the knob by 2% around (thumbHeight/2, thumbHeight/2) in the already translated
        // coordinates.
        canvas.scale(0.98F, 0.98F, thumbHeight / 2, thumbHeight / 2);

        //实心白色
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(thumbPath, paint);

        paint.setStyle(Paint.Style.STROKE);
        // Outline at half the rim width, using offColor while checked.
        paint.setStrokeWidth(strokeWidth * 0.5F);
        paint.setColor(checked ? offColor : 0xFFBFBFBF);
        canvas.drawPath(thumbPath, paint);
        canvas.restore();

        // Clears antialias, style, stroke width and colour so that the next frame starts from a
        // default paint.
        paint.reset();
        // Requests another frame while either counter is still above zero.
        if (openProgress > 0 || toggleProgress > 0) {
            invalidate();
        }
    }

    /**
     * Ordered so that state - previousState spans -3..3 and is positive toward checked.
     * getThumbTranslation and computeThumbX switch on that difference.
     */
    private static final int BTN_STATE_UNCHECKED = 1;
    private static final int BTN_STATE_TOWARDS_UNCHECKED = 2;
    private static final int BTN_STATE_TOWARDS_CHECKED = 3;
    private static final int BTN_STATE_CHECKED = 4;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are handled only in a settled state and when the counters' product is +0.0, that
        // is, when at least one counter has run down to zero.
        if ((state == BTN_STATE_CHECKED || state == BTN_STATE_UNCHECKED) &&
                Float.floatToIntBits(openProgress * toggleProgress) == 0) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // With network checking on and no connection, isNetworkAvailable has already
                    // shown a toast, and the event goes to View unchanged.
                    if (checkNetwork && !isNetworkAvailable()) {
                        return super.onTouchEvent(event);
                    } else {
                        previousState = state;
                        // Arms only the knob animation. openProgress is left as it is.
                        toggleProgress = 1;
                        if (state == BTN_STATE_UNCHECKED) {
                            setState(BTN_STATE_CHECKED);
                            // The state changes before the listener runs, so isOpened() already
                            // returns the new value inside callbacks, and the default listener's
                            // animateOpened finds nothing to do.
                            listener.onOpened(this);
                        } else if (state == BTN_STATE_CHECKED) {
                            setState(BTN_STATE_UNCHECKED);
                            listener.onClosed(this);
                        }

                        // The click listener stored by setOnClickListener is called directly,
                        // after the state and the state listener have been updated.
                        if (clickListener != null) {
                            clickListener.onClick(this);
                        }
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Consuming ACTION_DOWN is what makes this view receive the matching
                    // ACTION_UP.
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        clickListener = l;
    }

    public void setOnStateChangedListener(StateChangedListener l) {
        // A null listener restores the default, so listener is never null when onTouchEvent calls
        // it.
        listener = (l == null) ? defaultListener : l;
    }

    /**
     * Fired by taps and by setOpened with dispatchEvent true.
     */
    public static interface StateChangedListener {
        void onOpened(SwitchButton button);

        void onClosed(SwitchButton button);
    }

    /**
     * 检查网络是否可用
     */
    public boolean isNetworkAvailable() {
        // Returns false when getContext() is null. With a context but no available active network,
        // it also shows a toast before returning false.
        boolean hasNetwork = false;
        if (getContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() != null) {
                hasNetwork = cm.getActiveNetworkInfo().isAvailable();
            }

            if (!hasNetwork) {
                Toast.makeText(getContext(), "当前无网络，请检查网络设置", Toast.LENGTH_SHORT).show();
            }
        }
        return hasNetwork;
    }
}
