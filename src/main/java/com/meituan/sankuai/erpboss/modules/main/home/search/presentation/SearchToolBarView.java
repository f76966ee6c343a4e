/*
 * Search toolbar that inflates its own layout of a text field, a delete icon and a cancel label,
 * and reports user actions to a single SearchListener. The constructor reads the hint, background
 * and cancel colour from attributes, wires every listener and focuses the field, opening the
 * keyboard after a short delay. Submitting from the keyboard sends the field text through
 * onSearch. Clearing the text, by the delete icon or by clearFocus, sends an empty keyword first.
 * The listener is set after construction through setSearchListener, so each callback checks it for
 * null.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.presentation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.utils.KeyboardUtils;

public class SearchToolBarView extends RelativeLayout {
    private ImageView deleteIcon;
    private TextView cancelView;
    public EditText searchEditText;
    /**
     * Null until setSearchListener is called; every use checks for null, so earlier events reach
     * no listener.
     */
    private SearchListener searchListener;

    public SearchToolBarView(Context context) {
        this(context, null);
    }

    public SearchToolBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before the findViewById calls, which would
        // otherwise find nothing.
        mInflate(context);

        cancelView = findViewById(R.id.tvCancel);
        searchEditText = findViewById(R.id.etSearch);
        deleteIcon = findViewById(R.id.delete_icon);

        // Attributes are read by their DishSearchView styleable indexes.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DishSearchView);
        String hint = ta.getString(R.styleable.DishSearchView_searchHint);
        if (!TextUtils.isEmpty(hint)) {
            searchEditText.setHint(hint);
        }

        Drawable background = ta.getDrawable(R.styleable.DishSearchView_searchBackground);
        if (background != null) {
            setBackground(background);
        }

        // When the attribute is absent, the cancel label falls back to the boss_brand_text_color_5
        // colour resource.
        int cancelColor = ta.getColor(R.styleable.DishSearchView_searchCancelColor, getResources().getColor(R.color.boss_brand_text_color_5));
        cancelView.setTextColor(cancelColor);
        // Recycled only after all three reads, because a TypedArray cannot be used once recycled.
        ta.recycle();

        cancelView.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInputForView(searchEditText, context);
            if (searchListener != null) {
                searchListener.onCancel();
            }
        });

        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                KeyboardUtils.showSoftInput(searchEditText, context);
            } else {
                KeyboardUtils.hideSoftInputForView(searchEditText, context);
            }
        });

        deleteIcon.setOnClickListener(v -> {
            clearText();
            StatsTracker.trackEvent("c_eco_rzgttx7n", "b_eco_fnm3w40v_mc");
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon follows the text on every edit: hidden when the text is empty,
                // shown for any content.
                deleteIcon.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });

        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action is consumed; returning false for other actions lets the
            // default editor handling run.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //发起搜索
                KeyboardUtils.hideSoftInputForView(searchEditText, context);
                if (searchListener != null) {
                    searchListener.onSearch(searchEditText.getText().toString());
                }
                return true;
            } else {
                return false;
            }
        });
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
        // The keyboard request is posted to run 300 ms later instead of being issued during
        // construction.
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(searchEditText, context);
            }
        }, 300);
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        searchEditText.clearFocus();
        clearText();
    }

    private void mInflate(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become direct content of this
        // RelativeLayout.
        inflater.inflate(R.layout.boss_dish_search_view_v2, this, true);
    }

    public interface SearchListener {
        void onSearch(String content);

        void onCancel();
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    private void clearText() {
        if (searchListener != null) {
            // The empty search is sent before the text is reset, so the listener gets it while the
            // field still holds the old text.
            searchListener.onSearch("");
        }
        searchEditText.setText("");
    }
}
