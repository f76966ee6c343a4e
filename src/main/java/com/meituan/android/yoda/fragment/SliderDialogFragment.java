/*
 * Runs a slider check inside a dialog: the user drags a block along a track, the drag is recorded
 * as trails of raw screen points, and once a drag passes a set distance the trails, sizes, start
 * position, timing and counts are encrypted with the fragment's key and sent as a verify request.
 * The inner TouchHandler turns touch events into block and green-block movement and decides when a
 * drag is complete, long-pressed or abandoned. Replies arrive through the YodaVerifyListener
 * methods, which change the block's image and texts and pass results on to verifyListener. The
 * locked and dragging flags are shared between the dialog and the handler, and reset clears locked
 * so a new drag is accepted.
 */
package com.meituan.android.yoda.fragment;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.retrofit.Error;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import unnamed.FragmentFactory;
import unnamed.VerifyRequest;
import unnamed.ErrorChecker;
import unnamed.VerifyManager;
import unnamed.UiConfig;
import unnamed.VerifyContext;
import unnamed.VerifyStore;
import unnamed.YodaVerifyListener;
import unnamed.EventLogger;
import unnamed.ImageUtils;
import unnamed.YodaUtils;
import unnamed.XxteaCipher;

public final class SliderDialogFragment extends BaseDialogFragment implements YodaVerifyListener {
    private TextView greenBlock;
    private TextView windowText;
    private ImageView loadingView;
    private ImageView sliderBlock;
    /**
     * Drag distance, measured from the touch-down raw X, that completes a swipe; read from a
     * dimension resource in initSlider.
     */
    private float slipLength;
    /**
     * Height and length of the slider, sent with the request as its size and not used for layout
     * here.
     */
    private float sliderHeight;
    private float sliderLength;
    /**
     * True from completeSwipe until reset; while set, every touch event is consumed without
     * effect.
     */
    private boolean locked = false;
    private boolean dragging = false;
    /**
     * Screen position of the block, taken only on the very first press and sent as the start
     * position.
     */
    private float startX;
    private float startY;
    /**
     * endTime is the time of the first press and startTime the time the slider was set up; trail
     * point times are offsets from startTime.
     */
    private long endTime;
    private long startTime;
    /**
     * Set when the configured title has exactly two parts; status texts for success and failure
     * are then written into the green block.
     */
    private boolean hasSubtitle = false;
    private TouchHandler touchHandler;
    /**
     * Used for the delayed reset and error reports and to queue the start of loading after a
     * swipe.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.YodaAlertDialogStyle);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.yoda_fragment_slider, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sliderBlock = (ImageView) view.findViewById(R.id.yoda_slider_block);
        updateDefaultDrawable();
        windowText = (TextView) view.findViewById(R.id.yoda_slider_window_text);
        String sliderTitle = UiConfig.getInstance().getSliderTitle();
        if (sliderTitle != null) {
            // For example "A-B" gives two parts, showing A and B and hiding the arrow and lock,
            // while "A" or "A-B-C" shows only the first part and leaves hasSubtitle false.
            String[] texts = sliderTitle.split("-");
            windowText.setText(texts[0]);
            if (texts.length == 2) {
                TextView windowText2 = (TextView) view.findViewById(R.id.yoda_slider_window_text1);
                windowText2.setVisibility(View.VISIBLE);
                windowText2.setText(texts[1]);
                view.findViewById(R.id.yoda_slider_window_arrow).setVisibility(View.GONE);
                view.findViewById(R.id.yoda_slider_window_lock).setVisibility(View.GONE);
                hasSubtitle = true;
            }
        }
        greenBlock = (TextView) view.findViewById(R.id.yoda_slider_window_green_block);
        Drawable background = UiConfig.getInstance().getGreenBlockBackground();
        if (background != null) {
            greenBlock.setBackground(background);
        }
        loadingView = (ImageView) view.findViewById(R.id.yoda_slider_loading);
        view.findViewById(R.id.yoda_slider_window_close).setOnClickListener(this::onCloseClicked);
        // Must run after sliderBlock is found, because it attaches the touch listener to it and
        // stamps startTime.
        initSlider();
    }

    private void onCloseClicked(View v) {
        close();
    }

    private void initSlider() {
        startTime = System.currentTimeMillis();
        slipLength = YodaUtils.getDimension(R.dimen.yoda_slip_length);
        sliderHeight = YodaUtils.getDimension(R.dimen.yoda_slider_height);
        sliderLength = YodaUtils.getDimension(R.dimen.yoda_slider_length);
        touchHandler = new TouchHandler();
        sliderBlock.setOnTouchListener(touchHandler);
    }

    @Override
    public void onYodaResponse(String text, String json) {
        showSuccess();
        // The listener hears the result at once, while the dialog keeps showing the success image
        // for 1000 ms before onDelayedMessage finishes it.
        Handler messageHandler = new Handler(this::onDelayedMessage);
        messageHandler.sendEmptyMessageDelayed(0, 1000);
        if (verifyListener != null) {
            verifyListener.onYodaResponse(text, json);
        }
    }

    /**
     * The server wants another method next: the dialog is done and the listener goes on with it.
     */
    @Override
    public void onFailure(String requestCode, int nextType, Bundle result) {
        finishVerify();
        if (verifyListener != null) {
            verifyListener.onFailure(requestCode, nextType, result);
        }
    }

    @Override
    public void onSuccess(String requestCode, int option, Bundle result) {
        finishVerify();
        if (verifyListener != null) {
            verifyListener.onSuccess(requestCode, option, result);
        }
    }

    @Override
    public void onCancel(String requestCode) {
        close();
    }

    private boolean onDelayedMessage(Message input) {
        finishVerify();
        return false;
    }

    @Override
    public void onError(final String requestCode, final Error error) {
        // Three outcomes: an error carrying a requestCode switches to another method after 300 ms;
        // a code error shows failure, then finishes and reports after 200 ms; any other error
        // shows a message and resets after 300 ms so the user can drag again.
        loadingView.setVisibility(View.GONE);
        if (error.requestCode != null) {
            Handler messageHandler = new Handler(message -> onErrorDelayed(error, message));
            messageHandler.sendEmptyMessageDelayed(0, 300);
        } else {
            Drawable errorDrawable = UiConfig.getInstance().getFailureDrawable();
            if (errorDrawable != null) {
                sliderBlock.setImageDrawable(errorDrawable);
            } else {
                sliderBlock.setImageResource(R.drawable.yoda_slider_failed);
            }
            if (hasSubtitle) {
                greenBlock.setText(R.string.yoda_slider_failed);
            }
            Drawable errorBackground = UiConfig.getInstance().getFailureBackground();
            if (errorBackground != null) {
                greenBlock.setBackground(errorBackground);
            }
            if (ErrorChecker.isCodeError(error.code)) {
                handler.postDelayed(() -> onErrorResult(error, requestCode), 200);
            } else {
                if (ErrorChecker.isNetworkError(error)) {
                    YodaUtils.setText(windowText, R.string.yoda_error_net);
                } else {
                    YodaUtils.setText(windowText, error.message);
                }
                handler.postDelayed(this::reset, 300);
            }
        }
    }

    /**
     * Only while the fragment is still valid, the context stored under key is replaced by a new
     * one under the error's requestCode holding status 1 and the current bizAction, and the next
     * handler is launched with it; the dialog finishes either way.
     */
    private boolean onErrorDelayed(Error error, Message message) {
        if (!isInvalid()) {
            VerifyStore.remove(key);
            YodaResult yodaResult = new YodaResult();
            yodaResult.status = 1;
            yodaResult.data = new HashMap<>();
            yodaResult.data.put("action", bizAction);
            VerifyContext context = new VerifyContext();
            context.result = yodaResult;
            VerifyStore.put(error.requestCode, context);
            FragmentFactory.createHandler(1).launch(VerifyManager.getInstance().getRequestType(), error.requestCode,
                    getActivity(), -1, verifyListener, callback);
        }
        finishVerify();
        return false;

    }

    /**
     * Finishes the dialog first, then shows the error message and passes the original request code
     * and error to the listener.
     */
    private void onErrorResult(Error error, String code) {
        finishVerify();
        YodaUtils.showToast(getActivity(), error.message);
        if (verifyListener != null) {
            verifyListener.onError(code, error);
        }
    }


    /**
     * Visuals are restored before locked is cleared, so a touch cannot act on a half-reset slider;
     * firstTouch is not reset, so the start position and endTime keep their first values.
     */
    final void reset() {
        resetSlider();
        locked = false;
    }

    private void resetSlider() {
        sliderBlock.setX(0);
        ViewGroup.LayoutParams params = greenBlock.getLayoutParams();
        // The green block shrinks back to 40dp, undoing the width grown by moveSlider.
        params.width = (int) YodaUtils.dp2px(40f);
        greenBlock.setLayoutParams(params);
        sliderBlock.setBackgroundResource(R.drawable.yoda_slider_bg_white);
        updateDefaultDrawable();
        greenBlock.setText("");
    }

    /**
     * Image precedence: a configured slider drawable wins; otherwise, when tinting is enabled, the
     * key image is tinted with the green block's colour if that background is a ColorDrawable, or
     * else with the configured tint list if there is one; in every other case the untinted key
     * image is used.
     */
    private void updateDefaultDrawable() {
        Drawable sliderDrawable = UiConfig.getInstance().getSliderDrawable();
        if (sliderDrawable != null) {
            sliderBlock.setImageDrawable(sliderDrawable);
            return;
        }
        Drawable originalDrawable = YodaUtils.getDrawable(R.drawable.yoda_slider_key);
        Drawable defaultDrawable = null;
        if (UiConfig.getInstance().isTintEnabled()) {
            defaultDrawable = UiConfig.getInstance().getGreenBlockBackground();
            if (defaultDrawable instanceof ColorDrawable) {
                int tintColor = ((ColorDrawable) defaultDrawable).getColor();
                Drawable tintDrawable = ImageUtils.tintDrawable(ImageUtils.mutateCopy(originalDrawable), tintColor);
                defaultDrawable = tintDrawable;
            } else {
                defaultDrawable = null;
                if (UiConfig.getInstance().hasTintColor()) {
                    Drawable tintDrawable = ImageUtils.tintDrawableWithList(ImageUtils.mutateCopy(originalDrawable), UiConfig.getInstance().getTintColor());
                    defaultDrawable = tintDrawable;
                }
            }
        }
        sliderBlock.setImageDrawable(defaultDrawable != null ? defaultDrawable : originalDrawable);
    }

    /**
     * Uses the same precedence as updateDefaultDrawable, but with the success image and the
     * configured success drawable.
     */
    private void showSuccess() {
        loadingView.setVisibility(View.GONE);
        if (hasSubtitle) {
            greenBlock.setText("验证通过");
        }
        Drawable successDrawable = UiConfig.getInstance().getSuccessDrawable();
        if (successDrawable != null) {
            sliderBlock.setImageDrawable(successDrawable);
            return;
        }
        Drawable originalDrawable = YodaUtils.getDrawable(R.drawable.yoda_slider_success);
        Drawable defaultDrawable = null;
        if (UiConfig.getInstance().isTintEnabled()) {
            defaultDrawable = UiConfig.getInstance().getGreenBlockBackground();
            if (defaultDrawable instanceof ColorDrawable) {
                int tintColor = ((ColorDrawable) defaultDrawable).getColor();
                Drawable tintDrawable = ImageUtils.tintDrawable(ImageUtils.mutateCopy(originalDrawable), tintColor);
                defaultDrawable = tintDrawable;
            } else {
                defaultDrawable = null;
                if (UiConfig.getInstance().hasTintColor()) {
                    Drawable tintDrawable = ImageUtils.tintDrawableWithList(ImageUtils.mutateCopy(originalDrawable), UiConfig.getInstance().getTintColor());
                    defaultDrawable = tintDrawable;
                }
            }
        }
        sliderBlock.setImageDrawable(defaultDrawable != null ? defaultDrawable : originalDrawable);
    }

    /**
     * The loader's animator repeats without end, so it is cancelled and its listeners removed
     * here; touchHandler is dropped afterwards.
     */
    @Override
    void clearAnimations() {
        if (sliderBlock != null) {
            sliderBlock.clearAnimation();
        }
        if (greenBlock != null) {
            greenBlock.clearAnimation();
        }
        if (loadingView != null) {
            loadingView.clearAnimation();
        }
        if (touchHandler != null) {
            if (touchHandler.animator != null) {
                touchHandler.animator.cancel();
                touchHandler.animator.removeAllUpdateListeners();
                touchHandler.animator = null;
            }
            touchHandler = null;
        }
    }

    @Override
    int getBizType() {
        return 71;
    }

    @Override
    String getPageCid() {
        return "c_o5uz5nfk";
    }

    /**
     * Keeps one trail per press and a queue of the last three finished trails; pointCount counts
     * every finished trail, so after five attempts pointCount is 5 while the queue holds only
     * trails three to five.
     */
    class TouchHandler implements View.OnTouchListener {
        ValueAnimator animator;
        private List<float[]> trail;
        private float startRawX;
        private float offsetX;
        private int widthOffset;
        private long lastTime;
        private Queue<List<float[]>> points = new LinkedList<List<float[]>>();
        private boolean firstTouch = true;
        private int pointCount = 0;
        private int longPressCount = 0;
        private boolean longPressed = false;
        private boolean moved = false;

        private TouchHandler() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Events without a source or from an unknown tool type are swallowed
            if (event.getSource() == 0 || (event.getPointerCount() > 0 && event.getToolType(0) == MotionEvent.TOOL_TYPE_UNKNOWN)) {
                return true;
            }
            if (locked) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The start position and endTime are captured only on the first press of the
                // dialog's life.
                if (firstTouch) {
                    endTime = System.currentTimeMillis();
                    int[] location = new int[2];
                    sliderBlock.getLocationOnScreen(location);
                    startX = location[0];
                    startY = location[1];
                    firstTouch = false;
                }
                dragging = true;
                moved = false;
                longPressed = false;
                lastTime = System.currentTimeMillis();
                trail = new ArrayList<float[]>();
                startRawX = event.getRawX();
                // These offsets turn later raw X values into block X and green-block width: with
                // the block at 0 and a press at raw 100, offsetX is -100, so raw 150 puts the
                // block at 50; with a green width of 120, widthOffset is 20 and raw 150 gives
                // width 170.
                offsetX = sliderBlock.getX() - startRawX;
                widthOffset = greenBlock.getLayoutParams().width - (int) startRawX;
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                moved = true;
                // A drag held longer than 3 seconds counts as a long press and resets the slider
                if (System.currentTimeMillis() - lastTime > 3000 && !locked && !longPressed) {
                    longPressCount += 1;
                    longPressed = true;
                    // The trail so far is stored and the slider snaps back; longPressed then
                    // ignores further moves until the next press.
                    recordTrail();
                    return true;
                }
                if (longPressed) {
                    return true;
                }
                if (!dragging) {
                    return true;
                }
                float rawX = event.getRawX();
                MotionPoint point = new MotionPoint();
                point.x = rawX;
                point.y = event.getRawY();
                // The time is an offset from the slider's setup, not from this press.
                point.time = System.currentTimeMillis() - startTime;
                trail.add(point.toArray());
                // For example, with slipLength 200 and a press at raw 100, the swipe completes at
                // the first move reaching raw 300.
                if (rawX - startRawX >= slipLength) {
                    completeSwipe();
                    return true;
                }
                moveSlider(rawX);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (moved) {
                    EventLogger.create(getEventCid("b_4qonqfpf")).report();
                }
                // A drag released early, without a long press, still counts as an attempt: its
                // trail is stored and the slider snaps back to the start.
                if (!locked && !longPressed) {
                    recordTrail();
                }
            }
            return true;
        }

        /**
         * Block X and green width both follow the finger by the offsets set on press.
         */
        private void moveSlider(float rawX) {
            sliderBlock.setX(rawX + offsetX);
            ViewGroup.LayoutParams params = greenBlock.getLayoutParams();
            params.width = (int) rawX + widthOffset;
            greenBlock.setLayoutParams(params);
        }

        private void recordTrail() {
            points.add(trail);
            ++pointCount;

            // The queue keeps at most the three newest trails; older ones are dropped.
            if (points.size() > 3) {
                points.poll();
            }
            moveSlider(startRawX);
        }

        private void completeSwipe() {
            dragging = false;
            locked = true;
            // The block is placed exactly slipLength past the start, however far the finger
            // overshot.
            moveSlider(slipLength + startRawX);
            points.add(trail);
            ++pointCount;
            if (points.size() > 3) {
                points.poll();
            }
            sliderBlock.setImageDrawable(null);
            loadingView.setVisibility(View.VISIBLE);
            // Posting queues startLoading after the current touch event, once the block image is
            // cleared and the loader is visible.
            handler.post(this::startLoading);
        }

        final void startLoading() {
            if (animator != null) {
                animator.cancel();
                animator.removeAllUpdateListeners();
            }
            // One full turn, 0 to 360 degrees, every 600 ms, repeating until cancelled by a new
            // loading, by clearAnimations or by the request's outcome.
            animator = ValueAnimator.ofInt(0, 360).setDuration(600);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(this::rotateLoading);
            animator.start();
            EventLogger.create(getEventCid("b_d3agi34e")).report();

            VerifyRequest.Builder builder;
            builder = new VerifyRequest.Builder().setSize(sliderLength, sliderHeight)
                    .setStartPosition(startY, startX)
                    .setTime(startTime, endTime)
                    .setPointCount(pointCount)
                    .setLongPressCount(longPressCount)
                    .setTrail(points);
            // The built request is encrypted with the same key that is passed to send.
            String content = XxteaCipher.encryptToBase64(builder.build(), key);
            // Nothing is sent if the fragment is no longer valid, though the loader is already
            // spinning.
            if (!isInvalid()) {
                new VerifyRequest(getActivity(), SliderDialogFragment.this, content, bizAction).send(key);
            }
        }

        private void rotateLoading(ValueAnimator animator) {
            loadingView.setRotation(((Integer) animator.getAnimatedValue()).intValue());
        }

    }

    /**
     * One recorded touch sample in raw screen coordinates.
     */
    private static class MotionPoint {
        float x;
        float y;
        long time;

        public float[] toArray() {
            // Array layout is 0, x, y, time, with the millisecond offset stored as a float.
            return new float[]{0.0f, x, y, time};
        }

    }
}
