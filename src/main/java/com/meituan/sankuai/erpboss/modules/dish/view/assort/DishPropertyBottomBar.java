/*
 * A horizontal bar that inflates its own layout and binds its two icon-and-text actions. It offers
 * setters for each side's text, icon and click listener, so screens never handle the inner views.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

/**
 * The bar under a dish property list with two actions, each an icon over a word (e.g. sort on the
 * left, add on the right).
 */
public class DishPropertyBottomBar extends LinearLayout {

    ImageView mLeftIcon;
    TextView mLeftText;
    ImageView mRightIcon;
    TextView mRightText;
    LinearLayout mLeftLayout;
    LinearLayout mRightLayout;

    public DishPropertyBottomBar(Context context) {
        // Delegates with null attrs, so bars built in code and bars built from XML share one
        // setup.
        this(context, null);
    }

    public DishPropertyBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // With attachToRoot true the inflated views land inside this bar, so the binding on the
        // next line can find them. It has to come after inflation.
        LayoutInflater.from(context).inflate(R.layout.boss_view_dish_property_bottom_bar, this, true);
        new DishPropertyBottomBarBinding<>(this, Finder.VIEW, this);
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    public void setLeftDrawable(int resId) {
        mLeftIcon.setImageResource(resId);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
    }

    public void setRightDrawable(int resId) {
        mRightIcon.setImageResource(resId);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        // The listener goes on mLeftLayout itself, not on the icon or the text view.
        mLeftLayout.setOnClickListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        mRightLayout.setOnClickListener(listener);
    }
}
