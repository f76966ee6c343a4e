/*
 * A horizontal row of a prefix text, the edit field taking the remaining width, a suffix text and
 * a clear icon, drawn over a GradientDrawable whose stroke, corners and fill the setters change.
 * Every edit passes through one TextWatcher to onInputChanged, which updates the clear icon, then
 * tells the input, text-change and complete listeners in that order, and hides the keyboard once
 * full if asked. The box counts as full only when an input length above zero is set and reached.
 * cleanup detaches the watcher and drops every listener, and focus requests on the row go to the
 * edit field.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.meituan.android.yoda.R;

import unnamed.ActionCallback;
import unnamed.EventLogger;
import unnamed.ResultCallback;
import unnamed.ViewUtils2;

/**
 * The input box of a verification step: optional fixed text before and after the part the user
 * types (a masked mobile shows "138" and "5678" around the four digits to fill), a length limit,
 * masking, and a clear button. It is set up by chained calls; listeners hear each change, focus,
 * whether the box is full, and the done key once it is.
 */
public class TextInputView extends LinearLayout implements EventLogger.PageInfoProvider {

    private final EventLogger.PageInfo pageInfo = new EventLogger.PageInfo();
    private final AppCompatTextView prefixView;
    private final AppCompatEditText editText;
    private final AppCompatTextView suffixView;
    private final AppCompatImageView clearView;
    private final GradientDrawable box = new GradientDrawable();
    /**
     * Zero, the default, means no length was set, and the box then never counts as full.
     */
    private int inputLength;
    private boolean clearable;
    private boolean hideKeyboardWhenFull;
    /**
     * Width and colour are both kept because setStroke takes them together, so each of their
     * setters passes the other's last value along with its own.
     */
    private int borderWidth;
    private int borderColor;
    private ResultCallback<Boolean> completeListener;
    private ResultCallback<String> inputListener;
    private ResultCallback<String> textChangeCallback;
    private ResultCallback<Boolean> focusChangeCallback;
    private ActionCallback submitListener;

    /**
     * Only afterTextChanged acts, so listeners see the finished text after each edit, including
     * text set from code such as by clear.
     */
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            onInputChanged(s.toString());
        }
    };

    public TextInputView(Context context) {
        this(context, null);
    }

    public TextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        prefixView = new AppCompatTextView(context);
        editText = new AppCompatEditText(context);
        // The row's background draws the box, so the edit field's own default background is
        // removed.
        editText.setBackground(null);
        editText.setSingleLine(true);
        suffixView = new AppCompatTextView(context);
        clearView = new AppCompatImageView(context);
        clearView.setImageResource(R.drawable.yoda_icon_clear);
        // Hidden until setClearable(true) is set and there is text; onInputChanged decides its
        // visibility on every edit.
        clearView.setVisibility(GONE);
        clearView.setOnClickListener(v -> clear());
        addView(prefixView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(suffixView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(clearView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A transparent fill until setBoxBackgroundColor is called.
        box.setColor(0);
        setBackground(box);
        editText.addTextChangedListener(watcher);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (focusChangeCallback != null) {
                focusChangeCallback.onResult(hasFocus);
            }
        });
        // The done key submits only when the box is full and a submit listener exists; otherwise
        // false lets the keyboard handle the key as usual. Example: with input length 6 and five
        // digits typed, pressing done does not submit.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE && isFull() && submitListener != null) {
                submitListener.onAction();
                return true;
            }
            return false;
        });
    }

    /**
     * Runs on every edit. Example: input length 4 and clearable: typing the fourth digit shows the
     * clear icon, sends the text to inputListener and then textChangeCallback, sends true to
     * completeListener, and hides the keyboard if hideKeyboardWhenFull is set; deleting a digit
     * afterwards sends false.
     */
    final void onInputChanged(String text) {
        clearView.setVisibility(clearable && text.length() > 0 ? VISIBLE : GONE);
        if (inputListener != null) {
            inputListener.onResult(text);
        }
        if (textChangeCallback != null) {
            textChangeCallback.onResult(text);
        }
        boolean full = isFull();
        if (completeListener != null) {
            completeListener.onResult(full);
        }
        if (full && hideKeyboardWhenFull) {
            ViewUtils2.hideKeyboard(editText);
        }
    }

    private boolean isFull() {
        // Only the edit field's length is counted, so the prefix and suffix never help fill the
        // box.
        return inputLength > 0 && editText.length() >= inputLength;
    }

    public TextInputView setInputType(int inputType) {
        // Changing the input type can replace how the text is shown, so masking is read first and
        // put back afterwards. Example: setMasked followed by setInputType with a number type
        // keeps the digits hidden.
        boolean masked = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
        editText.setInputType(inputType);
        if (masked) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        return this;
    }

    public TextInputView setMaxLength(int maxLength) {
        // Identical to setInputLength, so it sets the full length too and not only a cap.
        return setInputLength(maxLength);
    }

    /**
     * How many characters the user types; the box is full then.
     */
    public TextInputView setInputLength(int length) {
        inputLength = length;
        // The new filter replaces any filters already on the field; a length of zero lets nothing
        // be typed and leaves the box never full.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        return this;
    }

    public TextInputView setPrefix(String prefix) {
        prefixView.setText(prefix);
        return this;
    }

    public TextInputView setSuffix(String suffix) {
        suffixView.setText(suffix);
        return this;
    }

    public TextInputView requestRelayout() {
        requestLayout();
        return this;
    }

    public TextInputView enableCursorOnFocus() {
        editText.setCursorVisible(true);
        return this;
    }

    public TextInputView setCursorVisible() {
        return enableCursorOnFocus();
    }

    /**
     * Masking changes only how the text is shown; getFullStr still returns the typed characters.
     */
    public TextInputView setMasked() {
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        return this;
    }

    /**
     * What is typed can be neither selected nor copied out.
     */
    public TextInputView setSecureInput() {
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
        // The no-suggestions flag keeps the keyboard from offering completions of what was typed;
        // a later setInputType call replaces the whole type and drops this flag.
        editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        return this;
    }

    public TextInputView setClearable(boolean clearable) {
        this.clearable = clearable;
        return this;
    }

    public TextInputView setHideKeyboardWhenFull(boolean hideKeyboardWhenFull) {
        this.hideKeyboardWhenFull = hideKeyboardWhenFull;
        return this;
    }

    public TextInputView setCompleteListener(ResultCallback<Boolean> completeListener) {
        this.completeListener = completeListener;
        return this;
    }

    public TextInputView setInputListener(ResultCallback<String> inputListener) {
        this.inputListener = inputListener;
        return this;
    }

    public TextInputView setSubmitListener(ActionCallback submitListener) {
        this.submitListener = submitListener;
        return this;
    }

    public TextInputView setTextChangeCallback(ResultCallback<String> callback) {
        this.textChangeCallback = callback;
        return this;
    }

    public TextInputView setFocusChangeCallback(ResultCallback<Boolean> callback) {
        this.focusChangeCallback = callback;
        return this;
    }

    public TextInputView setHeight(float height) {
        editText.setHeight((int) height);
        return this;
    }

    public TextInputView setMinHeight(float minHeight) {
        editText.setMinHeight((int) minHeight);
        return this;
    }

    public TextInputView setBorderWidth(float width) {
        borderWidth = (int) width;
        box.setStroke(borderWidth, borderColor);
        return this;
    }

    public TextInputView setBorderColor(int color) {
        borderColor = color;
        box.setStroke(borderWidth, borderColor);
        return this;
    }

    public TextInputView setCornerRadius(float radius) {
        box.setCornerRadius(radius);
        return this;
    }

    public TextInputView setBoxBackgroundColor(int color) {
        box.setColor(color);
        return this;
    }

    /**
     * All three text parts get the same size in pixels so the fixed text lines up with the typed
     * text.
     */
    public TextInputView setTextSize(float px) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        prefixView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        suffixView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        return this;
    }

    public TextInputView setPaddingStart(float padding) {
        // Only the row's start padding changes; top, end and bottom keep their current values.
        setPaddingRelative((int) padding, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        return this;
    }

    /**
     * The whole text: the fixed parts with what was typed between them.
     */
    public String getFullStr() {
        // Example: prefix 138, typed 1234 and suffix 5678 give 13812345678; with nothing typed it
        // is just the two fixed parts joined.
        return prefixView.getText().toString() + editText.getText() + suffixView.getText();
    }

    public void clear() {
        // The empty text goes through the watcher while it is attached, so listeners hear the
        // empty string and completeListener receives false.
        editText.setText("");
    }

    public void showKeyboard() {
        ViewUtils2.showKeyboard(editText);
    }

    /**
     * Stops telling the listeners anything.
     */
    public void cleanup() {
        // After this, edits no longer update the clear icon either, since that also runs from the
        // watcher, and nothing in this class adds the watcher back.
        editText.removeTextChangedListener(watcher);
        completeListener = null;
        inputListener = null;
        textChangeCallback = null;
        focusChangeCallback = null;
        submitListener = null;
    }

    public void release() {
        // Hides the keyboard first, then detaches everything as cleanup does.
        ViewUtils2.hideKeyboard(editText);
        cleanup();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Focus sent to the row goes to the edit field, so focusing the box as a whole brings up
        // the cursor there and fires the focus callback.
        return editText.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * The analytics getters and setters all pass through to pageInfo and return what it returns,
     * not this view.
     */
    @Override
    public EventLogger.PageInfoProvider setBid(String bid) {
        return pageInfo.setBid(bid);
    }

    @Override
    public String getBid() {
        return pageInfo.getBid();
    }

    @Override
    public EventLogger.PageInfoProvider setConfirmType(int confirmType) {
        return pageInfo.setConfirmType(confirmType);
    }

    @Override
    public int getConfirmType() {
        return pageInfo.getConfirmType();
    }

    @Override
    public EventLogger.PageInfoProvider setRequestCode(String requestCode) {
        return pageInfo.setRequestCode(requestCode);
    }

    @Override
    public String getRequestCode() {
        return pageInfo.getRequestCode();
    }

    @Override
    public long getPageDuration() {
        return pageInfo.getPageDuration();
    }

    @Override
    public EventLogger.PageInfoProvider setAction(String action) {
        return pageInfo.setAction(action);
    }

    @Override
    public String getAction() {
        return pageInfo.getAction();
    }

    @Override
    public EventLogger.PageInfoProvider setPageCid(String pageCid) {
        return pageInfo.setPageCid(pageCid);
    }

    @Override
    public String getPageCid() {
        return pageInfo.getPageCid();
    }

    @Override
    public EventLogger.PageInfoProvider setPageInfoKey(String pageInfoKey) {
        return pageInfo.setPageInfoKey(pageInfoKey);
    }

    @Override
    public String getPageInfoKey() {
        return pageInfo.getPageInfoKey();
    }
}
