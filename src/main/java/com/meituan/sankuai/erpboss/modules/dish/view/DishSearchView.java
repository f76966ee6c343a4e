/*
 * A search field that shrinks horizontally and shows a cancel label while it has focus, then grows
 * back and hides the label when focus leaves. updateSearchState drives both the scaleX animators
 * and the label, and it is called from the focus listener and the cancel tap. Every edit, IME
 * search submission, cancel tap and focus change is forwarded to a SearchCallback. Unlike the
 * toolbar variant, it reads only the background and hint attributes and does not request focus
 * itself.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.utils.KeyboardUtils;

/**
 * 带缩放动画的搜索框
 */
public class DishSearchView extends RelativeLayout {
    private TextView cancelText;
    private EditText searchEdit;

    /**
     * May be null; every callback checks it before use.
     */
    private SearchCallback searchListener;

    /**
     * Grows the field back from 0.85 to full width when a search ends.
     */
    private ObjectAnimator enterAnimator;

    /**
     * Shrinks the field from full width to 0.85 when a search starts.
     */
    private ObjectAnimator exitAnimator;

    public DishSearchView(Context context) {
        this(context, null);
    }

    public DishSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DishSearchView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.boss_dish_search_view, this, true);
        cancelText = (TextView) findViewById(R.id.tvCancel);
        searchEdit = (EditText) findViewById(R.id.etSearch);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DishSearchView);
        String hint = a.getString(2);
        if (!TextUtils.isEmpty(hint)) {
            searchEdit.setHint(hint);
        }
        Drawable bgDrawable = a.getDrawable(0);
        if (bgDrawable != null) {
            setBackground(bgDrawable);
        }
        a.recycle();

        initAnimators();

        // clearFocus sets off the focus listener, which runs updateSearchState(true) and
        // onFocusChanged(false). The explicit call after it then skips the animation because the
        // enter animator is already running, and onCancel comes last.
        cancelText.setOnClickListener((v) -> {
            searchEdit.clearFocus();
            updateSearchState(true);
            KeyboardUtils.hideSoftInputForView(searchEdit, context);
            if (searchListener!= null){
                searchListener.onCancel();
            }
        });

        // State and animation are updated before the callback, so the callback sees the cancel
        // label already shown or hidden.
        searchEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus){
                updateSearchState(false);
            }else {
                updateSearchState(true);
                KeyboardUtils.hideSoftInputForView(searchEdit, context);
            }

            if (searchListener!= null){
                searchListener.onFocusChanged(hasFocus);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (searchListener!= null){
                    // Sends the full text on every change, including the programmatic setText("")
                    // in clearFocus and clearText, which arrives as "".
                    searchListener.onTextChanged(s!= null?s.toString():null);
                }
            }
        });

        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInputForView(searchEdit, context);
                if (searchListener!= null){
                    searchListener.onSearch(searchEdit.getText().toString());
                }
                return true;
            }
            return false;
        });

    }

    private void initAnimators() {
        // Both run for 200 ms on scaleX only, so the height never changes.
        enterAnimator = ObjectAnimator.ofFloat(searchEdit, "scaleX", 0.85f, 1.0f).setDuration(200);
        exitAnimator = ObjectAnimator.ofFloat(searchEdit, "scaleX", 1.0f, 0.85f).setDuration(200);
    }

    private void updateSearchState(boolean finishSearch) {
        // A pivot of 0 anchors the scaling at the left edge, so the shrink frees space on the
        // right instead of pulling in from both sides.
        searchEdit.setPivotX(0);
        searchEdit.setPivotY(0);
        // The isRunning checks stop a repeat call from restarting an animation halfway through.
        if (finishSearch && !enterAnimator.isRunning()) {
            enterAnimator.start();
        }
        if (!finishSearch && !exitAnimator.isRunning()) {
            exitAnimator.start();
        }
        // INVISIBLE rather than GONE keeps the label's space in the layout while it is hidden.
        cancelText.setVisibility(finishSearch ? INVISIBLE : VISIBLE);
    }

    /**
     * Dropping focus runs the blur path in the focus listener, and emptying the text then fires
     * onTextChanged("").
     */
    @Override
    public void clearFocus() {
        super.clearFocus();
        searchEdit.clearFocus();
        searchEdit.setText("");
    }

    public interface SearchCallback {
        void onCancel();

        void onTextChanged(String newText);

        void onSearch(String text);

        void onFocusChanged(boolean hasFocus);
    }

    public void setSearchListener(SearchCallback searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * super.clearAnimation only stops a view Animation, so the two property animators are
     * cancelled here separately.
     */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (enterAnimator!= null && enterAnimator.isRunning()){
            enterAnimator.cancel();
        }
        if (exitAnimator!= null && exitAnimator.isRunning()){
            exitAnimator.cancel();
        }
    }

    /**
     * Empties the field without touching focus or the animation; the listener still gets
     * onTextChanged("").
     */
    public void clearText(){
        searchEdit.setText("");
    }
}
