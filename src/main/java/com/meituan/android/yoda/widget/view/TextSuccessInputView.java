/*
 * Draws a fixed-length code entry field: optional prefix and suffix text around a rounded frame of
 * character slots, plus a cursor, and acts as its own text editor for the soft keyboard. IME
 * commits and key events all go through handleKeyEvent, insertText and deleteBackward, which edit
 * inputChars, inputLength and cursorIndex and fire the completion, input and submit callbacks.
 * onMeasure computes contentWidth and contentHeight, and onDraw uses them to center everything;
 * onDraw also records keyBounds, which touch handling uses to place the cursor. Setup is done
 * through chained setters, and setInputLength must run before slots, frame or cursor can be drawn
 * because it creates the arrays and paints. Password input types show a tinted star bitmap that is
 * loaded on a background thread instead of the typed characters.
 */
package com.meituan.android.yoda.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.meituan.android.yoda.R;

import unnamed.AppConfig;
import unnamed.EventLogger;
import unnamed.ImageUtils;
import unnamed.ActionCallback;
import unnamed.ResultCallback;
import unnamed.ViewUtils2;
import unnamed.YodaUtils;

public class TextSuccessInputView extends BaseView {

    private static final String TAG = TextSuccessInputView.class.getSimpleName();

    /**
     * Set by handleFocusChange; the cursor is drawn only while this is true.
     */
    private boolean focused;
    /**
     * Slot boundary where the next character goes, from 0 (before the first slot) to inputLength;
     * the arrow keys and selectBoxAt never move it past inputLength.
     */
    private int cursorIndex = 0;
    /**
     * Number of filled slots; insertText shifts right and deleteBackward compacts left, so the
     * filled slots are always 0..inputLength-1.
     */
    private int inputLength;
    /**
     * Handed to the IME in onCreateInputConnection, and the phone and number classes turn on digit
     * validation in insertText.
     */
    private int inputType = InputType.TYPE_CLASS_PHONE;
    private boolean cursorOnFocus;
    private int frameColor, cursorColor;
    private boolean hideKeyboardWhenFull;

    /**
     * These sizes start in dp (textSize in sp) and become pixels in the constructors; padding is
     * taken as strokeWidth*2 = 2 before strokeWidth is converted, so it starts as 2 dp.
     */
    private float charSpacing = 6, textSize = 25f, baselineOffset = 0;
    private float groupSpacing = 10, boxWidth = 28, boxHeight = 41, cornerRadius = 4, strokeWidth = 1, padding = strokeWidth * 2;
    private float cursorWidth = 2;
    /**
     * Written by onMeasure and read by onDraw to center the content, so drawing uses the result of
     * the last measure pass.
     */
    private float contentWidth = 0, contentHeight = 0;

    private Paint framePaint, cursorPaint;

    private String prefix;
    private String suffix;
    private String[] prefixChars;
    /**
     * One entry per slot, with null meaning empty; replaced by setInputLength.
     */
    private String[] inputChars;
    private String[] suffixChars;
    /**
     * Hit rectangles, one per cursor position (slot count + 1), filled in by onDraw and searched
     * by selectBoxAt.
     */
    private RectF[] keyBounds;
    private RectF roundRect;
    private TextPaint textPaint;

    private boolean passwordMode = false;
    /**
     * Volatile because it is written on the loader thread and read on the UI thread in onDraw.
     */
    private volatile Bitmap starBitmap;
    private Rect starSrcRect;
    private RectF starDestRect = new RectF();
    private float starSize;
    /**
     * Set before the loader thread starts and cleared when loadStarBitmap finishes, so only one
     * load runs at a time.
     */
    private volatile boolean starLoading = false;

    private ResultCallback<Boolean> completeListener;
    private ResultCallback<String> inputListener;
    private ActionCallback submitListener;

    private OnTouchListener touchListener;
    private OnFocusChangeListener focusListener;

    public TextSuccessInputView(Context context) {
        // With no AttributeSet, the colors come from the default style attribute and the
        // YodaBase_TextInputView style.
        super(context);
        touchListener = TextSuccessTouchListener.create(this);
        focusListener = TextSuccessFocusListener.create(this);
        initAttributes(context, null, R.attr.yodaTextInputViewStyle);
        // initLayoutValues installs touchListener and focusListener, so both must be assigned
        // before it runs or null listeners would be set.
        initLayoutValues();
    }

    public TextSuccessInputView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.yodaTextInputViewStyle);
    }

    public TextSuccessInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This constructor installs different touch and focus listener classes from the
        // single-argument one.
        touchListener = TextSuccessSecondaryTouchListener.create(this);
        focusListener = TextSuccessSecondaryFocusListener.create(this);
        initAttributes(context, attrs, defStyleAttr);
        initLayoutValues();
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // A non-default AppConfig theme overrides both colors; otherwise they come from the styled
        // attributes, with resource colors as fallbacks.
        if (!AppConfig.getInstance().isDefaultTheme()) {
            cursorColor = AppConfig.getInstance().getCursorColor();
            frameColor = AppConfig.getInstance().getFrameColor();
        } else {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.YodaBase, defStyleAttr, R.style.YodaBase_TextInputView);
            cursorColor = ta.getColor(R.styleable.YodaBase_yodaCursorColor, YodaUtils.getColor(R.color.yoda_colorPrimary));
            frameColor = ta.getColor(R.styleable.YodaBase_yodaFrameColor, YodaUtils.getColor(R.color.yoda_default_frame_color));
            ta.recycle();
        }
        textSize = YodaUtils.sp2px(textSize); //此处单独处理了字体的display density
    }

    private void initLayoutValues() {
        // Focusable in touch mode so that a tap can give the view focus and the keyboard can
        // attach to it.
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(touchListener);
        setOnFocusChangeListener(focusListener);
        charSpacing = YodaUtils.dp2px(charSpacing);
        groupSpacing = YodaUtils.dp2px(groupSpacing);
        boxWidth = YodaUtils.dp2px(boxWidth);
        boxHeight = YodaUtils.dp2px(boxHeight);
        cornerRadius = YodaUtils.dp2px(cornerRadius);
        strokeWidth = YodaUtils.dp2px(strokeWidth);
        cursorWidth = YodaUtils.dp2px(cursorWidth);
        // Extra outer padding is the 2 dp base plus the largest of the four view paddings; for
        // example, view paddings 0, 8, 0 and 4 px give dp2px(2) + 8.
        padding = YodaUtils.dp2px(padding) + Math.max(getPaddingBottom(), Math.max(getPaddingTop(), Math.max(getPaddingLeft(), getPaddingRight())));
    }

    /**
     * An empty or null string is ignored and keeps the earlier prefix; the text is split into
     * one-character strings so that each can be measured and drawn on its own, and the text paint
     * is created for them.
     */
    public TextSuccessInputView setPrefix(String str) {
        if (TextUtils.isEmpty(str)) {
            return this;
        }
        prefix = str;
        char[] chars = str.toCharArray();
        prefixChars = new String[chars.length];
        for (int i = 0; i < chars.length; i++) {
            prefixChars[i] = String.valueOf(chars[i]);
        }
        initTextPaint();
        return this;
    }

    /**
     * Non-positive lengths are ignored. A valid length replaces the slot and bound arrays,
     * dropping any typed characters while inputLength and cursorIndex keep their values.
     * initFramePaint also creates the text and cursor paints, so after this call all three paints
     * exist for onDraw.
     */
    public TextSuccessInputView setInputLength(int length) {
        if (length <= 0) {
            return this;
        }
        inputChars = new String[length];
        keyBounds = new RectF[length + 1];
        if (framePaint == null) {
            initFramePaint();
        }
        return this;
    }

    public TextSuccessInputView setSuffix(String str) {
        if (TextUtils.isEmpty(str)) {
            return this;
        }
        suffix = str;
        char[] chars = str.toCharArray();
        suffixChars = new String[chars.length];
        for (int i = 0; i < chars.length; i++) {
            suffixChars[i] = String.valueOf(chars[i]);
        }
        initTextPaint();
        return this;
    }

    /**
     * Any password type starts the background star load, so the bitmap is usually ready by the
     * time a character is drawn.
     */
    public TextSuccessInputView setInputType(int inputType) {
        this.inputType = inputType;
        if (isPasswordInput()) {
            startLoadStarBitmap();
        }
        return this;
    }

    public TextSuccessInputView requestRelayout() {
        requestLayout();
        return this;
    }

    /**
     * True only when no slot is null; also true when setInputLength was never called, because the
     * slot loop is skipped.
     */
    public boolean isFull() {
        if (inputChars != null) {
            for (String inputChar : inputChars) {
                if (inputChar == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Joins prefix, slots and suffix; StringBuilder appends an empty slot as the text "null", so
     * the result matches the typed code only when isFull is true.
     */
    public String getFullStr() {
        StringBuilder builder = new StringBuilder();
        if (prefix != null) {
            builder.append(prefix);
        }
        if (inputChars != null) {
            for (String inputChar : inputChars) {
                builder.append(inputChar);
            }
        }
        if (suffix != null) {
            builder.append(suffix);
        }
        return builder.toString();
    }

    public TextSuccessInputView enableCursorOnFocus() {
        this.cursorOnFocus = true;
        // If the view is already focused the cursor task is scheduled now, because otherwise it
        // would only be scheduled on the next focus gain in handleFocusChange.
        if (isFocused()) {
            scheduleCursorShow();
        }
        return this;
    }

    public TextSuccessInputView setHideKeyboardWhenFull(boolean hideKeyboardWhenFull) {
        this.hideKeyboardWhenFull = hideKeyboardWhenFull;
        return this;
    }

    public TextSuccessInputView setCompleteListener(ResultCallback<Boolean> completeListener) {
        this.completeListener = completeListener;
        return this;
    }

    public TextSuccessInputView setSubmitListener(ActionCallback submitListener) {
        this.submitListener = submitListener;
        return this;
    }

    public TextSuccessInputView setInputListener(ResultCallback<String> inputListener) {
        this.inputListener = inputListener;
        return this;
    }

    /**
     * Empties every slot and returns the cursor to the start; no listener is notified.
     */
    public TextSuccessInputView clear() {
        if (inputChars != null) {
            for (int i = 0; i < inputChars.length; i++) {
                inputChars[i] = null;
            }
            inputLength = 0;
            cursorIndex = 0;
            invalidate();
        }
        return this;
    }

    public void finishInput() {
        ViewUtils2.hideKeyboard(this);
        inputConnection.finishComposingText();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With no prefix, slots or suffix, contentWidth and boxHeight are handed straight to the
        // default measuring.
        if (prefixChars == null && inputChars == null && suffixChars == null) {
            super.onMeasure((int) (contentWidth + 0.5), (int) (boxHeight + 0.5));
            return;
        }

        // Width is the sum of prefix glyph widths and their gaps, the slots plus groupSpacing on
        // both sides, suffix glyphs and gaps, a groupSpacing between each text group and the
        // slots, and the view's own padding. For example, three 20 px prefix glyphs with
        // charSpacing 12 give 84, six 56 px slots with groupSpacing 20 give 376, and the joining
        // gap adds 20, for 480 before padding.
        contentWidth = 0;
        if (prefixChars != null) {
            for (String prefixChar : prefixChars) {
                contentWidth += textPaint.measureText(prefixChar, 0, 1);
            }
            contentWidth += charSpacing * (prefixChars.length - 1);
        }
        if (inputChars != null) {
            contentWidth += boxWidth * inputChars.length + groupSpacing * 2;
        }
        if (suffixChars != null) {
            for (String suffixChar : suffixChars) {
                contentWidth += textPaint.measureText(suffixChar, 0, 1);
            }
            contentWidth += charSpacing * (suffixChars.length - 1);
        }
        if (inputChars != null && prefixChars != null) {
            contentWidth += groupSpacing;
        }
        if (inputChars != null && suffixChars != null) {
            contentWidth += groupSpacing;
        }
        contentWidth += getPaddingLeft() + getPaddingRight();
        contentHeight = boxHeight + getPaddingBottom() + getPaddingTop();

        int w, h;
        int mode = MeasureSpec.getMode(widthMeasureSpec), size = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY takes the parent's size; AT_MOST and UNSPECIFIED take the content size plus
        // padding on each side, rounded by adding 0.5 and truncating, so 480 with padding 10 gives
        // 500.
        w = MeasureSpec.EXACTLY == mode ? size : (int) (MeasureSpec.AT_MOST == mode || MeasureSpec.UNSPECIFIED == mode ? contentWidth + 0.5 + padding * 2 : contentWidth);
        mode = MeasureSpec.getMode(heightMeasureSpec);
        size = MeasureSpec.getSize(heightMeasureSpec);
        h = MeasureSpec.EXACTLY == mode ? size : (int) (MeasureSpec.AT_MOST == mode || MeasureSpec.UNSPECIFIED == mode ? contentHeight + 0.5 + padding * 2 : contentHeight);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The left edge of the content, centered using contentWidth from the last measure; vBase
        // is the text baseline, and frame_top centers the slot frame vertically.
        float start = (getWidth() - contentWidth) / 2;
        float vBase = (getHeight() + baselineOffset) / 2;
        float frame_top = (getHeight() - contentHeight) / 2;

        if (prefixChars != null) {
            for (int i = 0; i < prefixChars.length; i++) {
                if (i != 0) {
                    start += charSpacing;
                }
                float textWidth = textPaint.measureText(prefixChars[i]);
                // The text paint uses center alignment, so each glyph is drawn at the middle of
                // its measured width.
                canvas.drawText(prefixChars[i], start + textWidth / 2, vBase, textPaint);
                start += textWidth;
            }
        }

        if (prefixChars != null && inputChars != null) {
            start += groupSpacing;
        }

        if (inputChars != null) {
            // The frame covers every slot plus a charSpacing margin at each end, where the first
            // and last cursor positions are drawn.
            float w = boxWidth * inputChars.length + 2 * charSpacing;
            // 绘制外框
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(start, frame_top, start + w, frame_top + boxHeight, cornerRadius, cornerRadius, framePaint);
            } else {
                if (roundRect == null) {
                    roundRect = new RectF();
                }
                roundRect.set(start, frame_top, start + w, frame_top + boxHeight);
                canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, framePaint);
            }
            // Bound 0 runs from the frame's left edge to the middle of the first slot, so a tap
            // there puts the cursor before everything.
            keyBounds[0] = new RectF(start, frame_top, start + charSpacing + boxWidth / 2, frame_top + boxHeight);
            // The cursor is a cursorWidth-wide bar, centered in the left margin, that reaches 10
            // px above and below the band set by baselineOffset.
            if (focused && cursorIndex == 0) {
                canvas.drawRect(
                        start + charSpacing / 2 - cursorWidth / 2,
                        (getHeight() - baselineOffset) / 2 - 10,
                        start + charSpacing / 2 + cursorWidth / 2,
                        (getHeight() + baselineOffset) / 2 + 10,
                        cursorPaint);
            }
            // Skips the left margin so that start is the left edge of slot 0.
            start += charSpacing;
            for (int i = 0; i < inputChars.length; i++) {
                if (inputChars[i] != null) {
                    if (isPasswordInput()) {
                        if (starBitmap != null) {
                            // The star is a starSize square centered in the slot and vertically in
                            // the view; nothing is drawn until the background load has set
                            // starBitmap.
                            starDestRect.set // 居中显示
                                    (start + (boxWidth - starSize) / 2,
                                            (getHeight() - starSize) / 2,
                                            start + (boxWidth + starSize) / 2,
                                            (getHeight() + starSize) / 2);
                            canvas.drawBitmap(starBitmap, starSrcRect, starDestRect, null);
                        }
                    } else {
                        canvas.drawText(inputChars[i], start + boxWidth / 2, vBase, textPaint);
                    }
                }
                // For i > 0 the cursor sits on the left edge of slot i, which is the boundary
                // between slots i-1 and i.
                if (focused && i != 0 && cursorIndex == i) {
                    canvas.drawRect(start - cursorWidth / 2, (getHeight() - baselineOffset) / 2 - 10, start + cursorWidth / 2, (getHeight() + baselineOffset) / 2 + 10, cursorPaint);
                }
                // Bound i spans from the middle of slot i-1 to the middle of slot i, centered on
                // that boundary. It is created only while null, so it keeps the position from the
                // first draw after setInputLength.
                if (i != 0 && keyBounds[i] == null) {
                    keyBounds[i] = new RectF(start - boxWidth / 2, frame_top,
                            start + boxWidth / 2, frame_top + boxHeight);
                }
                start += boxWidth;
            }
            // The last bound runs from the middle of the last slot to groupSpacing past its right
            // edge.
            if (keyBounds[inputChars.length] == null) {
                keyBounds[inputChars.length] = new RectF(start - boxWidth / 2,
                        frame_top, start + groupSpacing, frame_top + boxHeight);
            }
            if (focused && cursorIndex == inputChars.length) {
                canvas.drawRect(
                        start + charSpacing / 2 - cursorWidth / 2,
                        (getHeight() - baselineOffset) / 2 - 10,
                        start + charSpacing / 2 + cursorWidth / 2,
                        (getHeight() + baselineOffset) / 2 + 10,
                        cursorPaint);
            }
            // Skips the right margin, plus the gap before the suffix when there is one.
            start += charSpacing;
            if (suffixChars != null) {
                start += groupSpacing;
            }
        }

        if (suffixChars != null) {
            for (int i = 0; i < suffixChars.length; i++) {
                if (i != 0) {
                    start += charSpacing;
                }
                float textWidth = textPaint.measureText(suffixChars[i]);
                canvas.drawText(suffixChars[i], start + textWidth / 2, vBase, textPaint);
                start += textWidth;
            }
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting a text editor lets the input method framework attach a soft keyboard through
        // onCreateInputConnection.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Hardware keys reach handleKeyEvent first; only keys it does not consume go to the
        // default dispatch.
        return handleKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * Non-full-editor connection: committed IME text goes to insertText and IME key events go to
     * handleKeyEvent, so typing and hardware keys share one edit path.
     */
    private BaseInputConnection inputConnection = new BaseInputConnection(this, false) {

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            return insertText(text);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return handleKeyEvent(event) || super.sendKeyEvent(event);
        }
    };

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Turns off the fullscreen extract editor and passes inputType, so the IME can show a
        // keypad that fits the type.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        outAttrs.inputType = inputType;
        return inputConnection;
    }

    /**
     * Only key-down events are handled. Digits insert, DEL deletes before the cursor, and the
     * arrows move the cursor within 0..inputLength. ENTER is consumed whether or not the field is
     * full but submits only when it is. Any other key returns false and falls through.
     */
    private boolean handleKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_0) {
                return insertText("0");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_1) {
                return insertText("1");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_2) {
                return insertText("2");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_3) {
                return insertText("3");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_4) {
                return insertText("4");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_5) {
                return insertText("5");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_6) {
                return insertText("6");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_7) {
                return insertText("7");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_8) {
                return insertText("8");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_9) {
                return insertText("9");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                return deleteBackward();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // 光标不能越过已输入的内容
                if (cursorIndex < inputLength) {
                    cursorIndex += 1;
                    invalidate();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (cursorIndex != 0) {
                    cursorIndex -= 1;
                    invalidate();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (isFull() && submitListener != null) {
                    submitListener.onAction();
                }
                return true;
            }
        }
        return false;
    }

    private boolean insertText(CharSequence text) {
        // Without slots nothing can be inserted, so the text is refused.
        if (inputChars == null) {
            return false;
        }
        // Only the exact phone and number classes are checked; text that YodaUtils.isValidInput
        // rejects is refused before any listener hears of it.
        if (inputType == InputType.TYPE_CLASS_PHONE || inputType == InputType.TYPE_CLASS_NUMBER) {
            if (!YodaUtils.isValidInput(text)) {
                return false;
            }
        }
        String str = text.toString();
        // The input listener hears the raw text before the full check, so it is told even when no
        // slot is free.
        if (inputListener != null) {
            inputListener.onResult(str);
        }
        // A full field consumes the text without changing anything.
        if (inputChars.length == inputLength) {
            return true;
        }

        // k = min(free slots, text length); with 6 slots, 4 filled and "123" committed, k is 2 and
        // "3" is dropped.
        int k = 0;
        if ((inputChars.length - inputLength) < text.length()) {
            k = inputChars.length - inputLength;
        } else {
            k = text.length();
        }

        // 光标后的字符后移, 为新输入腾出位置
        for (int i = inputLength - 1; i >= cursorIndex; i--) {
            inputChars[i + k] = inputChars[i];
        }
        for (int i = 0; i < k; i++) {
            inputChars[cursorIndex + i] = String.valueOf(text.charAt(i));
        }

        invalidate();
        // The completion callback fires on every insert that leaves all slots filled, and it runs
        // before inputLength and cursorIndex are advanced.
        if (completeListener != null && isFull()) {
            if (hideKeyboardWhenFull) {
                ViewUtils2.hideKeyboard(this);
            }
            completeListener.onResult(true);
        }
        inputLength += k;
        cursorIndex += k;
        return true;
    }

    private boolean deleteBackward() {
        // At the start there is nothing behind the cursor, but the key is still consumed.
        if (cursorIndex == 0) {
            return true;
        }
        if (inputChars[cursorIndex - 1] != null) {
            // Removes the character before the cursor by shifting later ones left; [1,9,2,3,_,_]
            // with the cursor at 2 becomes [1,2,3,_,_,_] with the cursor at 1.
            for (int i = cursorIndex - 1; i < inputLength - 1; i++) {
                inputChars[i] = inputChars[i + 1];
            }
            // Called with false on every real deletion, whether or not the field had been full.
            if (completeListener != null ) {
                completeListener.onResult(false);
            }
            inputLength--;
            inputChars[inputLength] = null;
            cursorIndex--;
            invalidate();
        }
        return true;
    }

    boolean handleTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is handled: it takes focus and then places the cursor; other actions
        // are left unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            return selectBoxAt(event.getX(), event.getY());
        }
        return false;
    }

    private boolean selectBoxAt(float dx, float dy) {
        float x = dx, y = dy;
        if (keyBounds != null) {
            // The first matching bound wins, so a tap on an edge shared by two bounds goes to the
            // lower index.
            for (int i = 0; i < keyBounds.length; i++) {
                if (keyBounds[i] != null && x >= keyBounds[i].left && x <= keyBounds[i].right && y >= keyBounds[i].top && y <= keyBounds[i].bottom) {
                    // The cursor is clamped to the typed length; with 2 characters filled, a tap
                    // on bound 5 puts the cursor at 2.
                    cursorIndex = i >= inputLength ? inputLength : i;
                    invalidate();
                    ViewUtils2.showKeyboard(this);
                    return true;
                }
            }
        }
        return false;
    }

    void handleFocusChange(View v, boolean hasFocus) {
        // Losing focus hides the keyboard, and gaining it schedules the cursor only if
        // enableCursorOnFocus was called.
        focused = hasFocus;
        if (focused && cursorOnFocus) {
            scheduleCursorShow();
        } else if (!focused) {
            ViewUtils2.hideKeyboard(this);
        }
        if (hasFocus) {
            EventLogger
                    .create(this)
                    .report();
        }
        // Redraws so the cursor appears or disappears with focus.
        invalidate();
    }

    private void initTextPaint() {
        // Created once, on first use; the center alignment is what onDraw's half-width offsets
        // depend on, and baselineOffset from this paint sets the vertical centering of text and
        // cursor.
        if (textPaint == null) {
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setColor(0xff000000);
            textPaint.setDither(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(textSize);
            baselineOffset = ViewUtils2.getBaselineOffset(textPaint);
        }
    }

    private void initFramePaint() {
        // A stroke-only paint for the slot frame; it also makes sure the text and cursor paints
        // exist, since onDraw uses all three once slots exist.
        if (framePaint == null) {
            framePaint = new Paint();
            framePaint.setColor(frameColor);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(strokeWidth);
            framePaint.setDither(true);
            framePaint.setAntiAlias(true);
        }
        initTextPaint();
        initCursorPaint();
    }

    private void initCursorPaint() {
        if (cursorPaint == null) {
            cursorPaint = new Paint();
            cursorPaint.setColor(cursorColor);
            cursorPaint.setStyle(Paint.Style.FILL);
            cursorPaint.setDither(true);
            cursorPaint.setStrokeCap(Paint.Cap.SQUARE);
            cursorPaint.setAntiAlias(true);
        }
    }

    private void startLoadStarBitmap() {
        // Double-checked under the view's lock so that repeated password-type calls start at most
        // one loader thread; starLoading is set before the thread starts.
        if (starBitmap == null && !starLoading) {
            synchronized (this) {
                if (starBitmap == null && !starLoading) {
                    starLoading = true;
                    new Thread(TextSuccessDelayedRunnable.create(this)).start();
                }
            }
        }
    }

    final void loadStarBitmap() {
        // Tinted with AppConfig's cursor color instead of the cursorColor field, so under the
        // default theme the star and the cursor can differ in color.
        Bitmap origin = BitmapFactory.decodeResource(getResources(), R.drawable.yoda_pwd_star);
        starBitmap = ImageUtils.tintBitmap(origin, AppConfig.getInstance().getCursorColor());
        if (starBitmap != null) {
            starSrcRect = new Rect(0, 0, starBitmap.getWidth(), starBitmap.getHeight());
        }
        // The star is a quarter of the slot width, so a 56 px slot shows a 14 px star.
        starSize = boxWidth / 4;
        // Cleared last so that a later startLoadStarBitmap can retry if decoding left starBitmap
        // null.
        starLoading = false;
    }

    private boolean isPasswordInput() {
        // Matches the two password variations as exact values, or any number-class type with the
        // number-password variation, such as TYPE_CLASS_NUMBER | TYPE_NUMBER_VARIATION_PASSWORD.
        return passwordMode || inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD || inputType == InputType.TYPE_NUMBER_VARIATION_PASSWORD
                || ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER
                && (inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    private void scheduleCursorShow() {
        // Each call posts a fresh task 200 ms later on the view's message queue; earlier posts are
        // not removed.
        Runnable postRunnable = TextSuccessPostRunnable.create(this);
        postDelayed(postRunnable, 200);
    }

    public final void showKeyboard() {
        ViewUtils2.showKeyboard(this);
    }

    /**
     * Puts the keyboard away and stops telling the listeners anything.
     */
    public void release() {
        ViewUtils2.hideKeyboard(this);
        completeListener = null;
        inputListener = null;
        submitListener = null;
    }
}
