/*
 * Inflates a search row with a cancel label, an input field and a delete icon, and reports
 * submitted queries and cancel taps to a SearchListener. Styled attributes are read by index: 0 is
 * the background, 1 the cancel label color, 2 the hint. The delete icon follows whether the field
 * holds any text. Clearing the field, by the icon or by clearFocus, first reports an empty query
 * to the listener. The constructor requests focus after registering the focus listener, so the
 * keyboard opens as soon as the view gets focus.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.utils.KeyboardUtils;

/**
 * toolbar 中的搜索框
 */
public class DishSearchToolBarView extends RelativeLayout {

    private TextView cancelText;
    private EditText searchEdit;
    private ImageView deleteIcon;

    /**
     * May be null; every callback checks it before use.
     */
    private SearchListener searchListener;

    public DishSearchToolBarView(Context context) {
        this(context, null);
    }

    public DishSearchToolBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DishSearchToolBarView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.boss_dish_search_view_v2, this, true);
        cancelText = (TextView) findViewById(R.id.tvCancel);
        searchEdit = (EditText) findViewById(R.id.etSearch);
        deleteIcon = (ImageView) findViewById(R.id.delete_icon);

        // Indices 0, 1 and 2 refer to positions in R.styleable.DishSearchView, so reordering that
        // declaration changes what each read returns.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DishSearchView);
        String hint = a.getString(2);
        if (!TextUtils.isEmpty(hint)) {
            searchEdit.setHint(hint);
        }
        Drawable bgDrawable = a.getDrawable(0);
        if (bgDrawable != null) {
            setBackground(bgDrawable);
        }
        // When the attribute is missing, the cancel label falls back to boss_brand_text_color_5.
        int cancelColor = a.getColor(1, getResources().getColor(R.color.boss_brand_text_color_5));
        cancelText.setTextColor(cancelColor);
        // Recycled only after the last read, because a recycled TypedArray must not be used again.
        a.recycle();

        // Cancel hides the keyboard and notifies the listener but leaves the text in the field.
        cancelText.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInputForView(searchEdit, context);
            if (searchListener != null) {
                searchListener.onCancel();
            }
        });

        searchEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                KeyboardUtils.showSoftInput(searchEdit, context);
            } else {
                KeyboardUtils.hideSoftInputForView(searchEdit, context);
            }
        });

        deleteIcon.setOnClickListener(v -> clearSearch());

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs for the setText("") in clearSearch, which is how the icon gets hidden
                // after clearing.
                deleteIcon.setVisibility(s.length() == 0 ? GONE : VISIBLE);
            }
        });

        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action is handled; returning false for other actions leaves them
            // to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInputForView(searchEdit, context);
                if (searchListener != null) {
                    searchListener.onSearch(searchEdit.getText().toString());
                }
                return true;
            }
            return false;
        });

        searchEdit.requestFocus();
    }

    /**
     * Besides dropping focus, this empties the field and reports an empty query through
     * clearSearch.
     */
    @Override
    public void clearFocus() {
        super.clearFocus();
        searchEdit.clearFocus();
        clearSearch();
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public interface SearchListener {
        void onSearch(String newText);

        void onCancel();
    }

    /**
     * The listener gets onSearch("") before the field is emptied; the setText that follows then
     * hides the delete icon.
     */
    private void clearSearch() {
        if (searchListener!= null){
            searchListener.onSearch("");
        }
        searchEdit.setText("");
    }
}
