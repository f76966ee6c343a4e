/*
 * Extends ButtonB3, so it takes the ew_button_b3 theme, and sets its text size to ew_f1. Like the
 * B1 variant, it reads ew_useCommonMargin, default true. After XML inflation it applies the common
 * margin when that flag is set, plus a fixed height.
 */
package com.meituan.erp.widgets.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.meituan.erp.widgets.CommonMarginUtils;
import com.meituan.erp.widgets.R;

/**
 *  吸附型 B2 按钮
 */
public class SuctionButtonB2 extends ButtonB3 {

    private boolean useCommonMargin = true;

    public SuctionButtonB2(Context context) {
        this(context, null);
    }

    public SuctionButtonB2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuctionButtonB2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ew_button_common);
        useCommonMargin = typedArray.getBoolean(
                R.styleable.ew_button_common_ew_useCommonMargin, useCommonMargin);
        typedArray.recycle();
        applyTextSize();
    }

    private void applyTextSize() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX ,getResources().getDimensionPixelSize(R.dimen.ew_f1));
    }

    /**
     * Called only when the view is inflated from XML. A button built in code skips both the margin
     * and the height, and changing the flag afterwards has no effect.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (useCommonMargin) {
            CommonMarginUtils.applyCommonMargin(this);
        }
        CommonMarginUtils.applyHeight(this, getResources().getDimensionPixelOffset(R.dimen.dp_50));
    }

    public void setUserCommonMargin(boolean useCommonMargin) {
        this.useCommonMargin = useCommonMargin;
    }
}
