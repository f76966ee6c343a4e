/*
 * Configures a StateButton themed with ew_button_b1, then sets its text color, background colors,
 * corner radius, stroke and text size in code. It reads ew_useCommonMargin from the XML
 * attributes, default true. After inflation it applies the common margin when that flag is set and
 * always sets a fixed height.
 */
package com.meituan.erp.widgets.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.meituan.erp.widgets.CommonMarginUtils;
import com.meituan.erp.widgets.R;

/**
 *  吸附型 B1 按钮
 *
 */
public class SuctionButtonB1 extends StateButton {

    private boolean useCommonMargin = true;


    public SuctionButtonB1(Context context) {
        this(context, null);
    }

    public SuctionButtonB1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuctionButtonB1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(new ContextThemeWrapper(context, R.style.ew_button_b1), attrs, defStyleAttr);
        // Attributes are read through the unwrapped context. If the attribute is absent, the
        // field's initial true is kept.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ew_button_common);
        useCommonMargin = typedArray.getBoolean(
                R.styleable.ew_button_common_ew_useCommonMargin, useCommonMargin);
        typedArray.recycle();
        applyDefaultStyle();
    }

    private void applyDefaultStyle() {
        setTextColor(Color.WHITE);
        setNormalBackgroundColor(getResources().getColor(R.color.ew_c1));
        setPressedBackgroundColor(getResources().getColor(R.color.ew_c2));
        setUnableBackgroundColor(getResources().getColor(R.color.ew_c9));
        setStrokeWidth(0);
        setRadius(getResources().getDimensionPixelOffset(R.dimen.ew_button_radius));
        setTextSize(TypedValue.COMPLEX_UNIT_PX ,getResources().getDimensionPixelSize(R.dimen.ew_f1));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only for views inflated from XML, so a button created in code gets
        // neither margin nor height here. setUserCommonMargin only matters when called before
        // inflation finishes.
        if (useCommonMargin) {
            CommonMarginUtils.applyCommonMargin(this);
        }
        CommonMarginUtils.applyHeight(this, getResources().getDimensionPixelOffset(R.dimen.dp_50));
    }

    public void setUserCommonMargin(boolean useCommonMargin) {
        this.useCommonMargin = useCommonMargin;
    }
}
