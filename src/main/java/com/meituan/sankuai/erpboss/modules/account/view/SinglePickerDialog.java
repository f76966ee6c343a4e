/*
 * Bottom-anchored dialog with a toolbar and one picker wheel, which the province and category
 * pickers build on. The constructor inflates the layout, binds the annotated views and makes the
 * window full-width, transparent and bottom-gravity. It then calls setupToolbar and
 * setupListeners, which subclasses override to restyle and wire the buttons. Because those
 * overrides run inside this constructor, they see subclass fields still at their defaults. Every
 * setter does nothing when its view was not bound.
 */
package com.meituan.sankuai.erpboss.modules.account.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.SinglePickerView;

import unnamed.DialogUtils;

public class SinglePickerDialog extends Dialog {
    /**
     * Kept for reading strings, colors and display density in the setters.
     */
    private android.content.Context context;
    @BindView(R.id.spv_start_province)
    protected SinglePickerView mSinglePickerView;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.toolbar_left)
    protected TextView mToolBarLeft;
    @BindView(R.id.toolbar_right)
    protected TextView mToolBarRight;
    @BindView(R.id.toolbar_title)
    protected TextView mToolBarTitle;
    @BindView(R.id.divider)
    protected View mDivider;

    public SinglePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        View view = View.inflate(getContext(), R.layout.boss_activity_province_select, null);
        // Binds the annotated views from the inflated tree before any setter touches them; the
        // setters depend on these fields.
        ButterKnife.bind(this, view);
        getWindow().setContentView(view);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Color 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setAttributes(attributes);
        // Gravity is set on the same attributes object after setAttributes, and
        // onWindowAttributesChanged below hands it back to the window so the dialog sits at the
        // bottom.
        getWindow().getAttributes().gravity = android.view.Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.imgPickDialogAnim);
        onWindowAttributesChanged(attributes);
        // Called last so the bound views exist; subclasses overriding these run before their own
        // constructors finish.
        setupToolbar();
        setupListeners();
    }

    protected void setupToolbar() {
        setToolbarHeight(50);
        setDividerColor(R.color.boss_brand_divider_color_4);
        setToolbarColor(R.color.white);
        setTitleColor(R.color.white);
        setTitleSize(15);
        // This later call overrides the white set two lines up, so the title ends up in the text
        // color.
        setTitleColor(R.color.boss_brand_text_color_1);
        setLeftText(R.string.cancel);
        setLeftColor(R.color.boss_brand_default_statusbar_background);
        setLeftTextSize(15);
        setRightColor(R.color.boss_brand_theme_color);
    }


    protected void setupListeners() {
        // Cancel only dismisses; no selection is reported.
        setLeftClickListener(v -> DialogUtils.dismiss(SinglePickerDialog.this));
    }

    protected void setLeftClickListener(View.OnClickListener listener) {
        if (mToolBarLeft != null) {
            mToolBarLeft.setOnClickListener(listener);
        }
    }

    protected void setRightClickListener(View.OnClickListener listener) {
        if (mToolBarRight != null) {
            mToolBarRight.setOnClickListener(listener);
        }
    }

    /**
     * Strings are looked up through the stored context, which must be non-null.
     */
    protected void setTitleRes(@StringRes int titleRes) {
        if (mToolBarTitle != null) {
            mToolBarTitle.setText(context.getString(titleRes));
        }
    }

    protected void setRightText(@StringRes int textRes) {
        if (mToolBarRight != null) {
            mToolBarRight.setText(context.getString(textRes));
        }
    }

    protected void setToolbarHeight(int height) {
        if (mToolbar == null) {
            return;
        }
        // dp 转 px
        int heightPx = (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        mToolbar.setLayoutParams(params);
    }

    protected void setDividerColor(@ColorRes int colorRes) {
        if (mToolbar == null) {
            return;
        }
        mDivider.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        // The divider is made visible whenever a color is set.
        mDivider.setVisibility(View.VISIBLE);
    }

    protected void setToolbarColor(@ColorRes int colorRes) {
        if (mToolbar == null) {
            return;
        }
        mToolbar.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }

    protected void setTitleColor(@ColorRes int colorRes) {
        if (mToolBarTitle != null) {
            mToolBarTitle.setTextColor(ContextCompat.getColor(context, colorRes));
        }
    }

    protected void setTitleSize(float textSizeSp) {
        if (mToolBarTitle != null) {
            // Size is read as sp, so it follows the user's font scale.
            mToolBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
    }

    protected void setLeftText(@StringRes int textRes) {
        if (mToolBarLeft != null) {
            mToolBarLeft.setText(context.getString(textRes));
        }
    }

    protected void setLeftColor(@ColorRes int colorRes) {
        if (mToolBarLeft != null) {
            mToolBarLeft.setTextColor(ContextCompat.getColor(context, colorRes));
        }
    }

    protected void setLeftTextSize(int textSize) {
        if (mToolBarLeft != null) {
            mToolBarLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    protected void setRightColor(@ColorRes int colorRes) {
        if (mToolBarRight != null) {
            mToolBarRight.setTextColor(ContextCompat.getColor(context, colorRes));
        }
    }
}
