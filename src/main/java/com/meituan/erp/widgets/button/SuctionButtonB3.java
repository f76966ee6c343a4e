/*
 * Lays out two equal-width buttons side by side, spaced 15dp apart: a ButtonB2 with the secondary
 * text on the left and a ButtonB1 with the primary text on the right. Both captions and the
 * ew_useCommonMargin flag come from XML attributes read once in the constructor. The constructor
 * then builds the children, applies the common margin when the flag is set and sets a fixed
 * height. setShowType later hides the row or either button and adjusts the spacing.
 */
package com.meituan.erp.widgets.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meituan.erp.widgets.CommonMarginUtils;
import com.meituan.erp.widgets.R;

public class SuctionButtonB3 extends LinearLayout {

    public enum ShowType {
        NONE,
        LEFT,
        RIGHT,
        BOTH
    }

    private ButtonB1 primaryButton;
    private ButtonB2 secondButton;

    private String primaryText;
    private String secondText;

    private boolean useCommonMargin = true;

    private int buttonSpacing;

    public SuctionButtonB3(Context context) {
        this(context, null);
    }

    public SuctionButtonB3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuctionButtonB3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ew_button_common);
        // Absent attributes leave the flag true and the captions null, and a null caption shows as
        // empty text on its button.
        useCommonMargin = typedArray.getBoolean(
                R.styleable.ew_button_common_ew_useCommonMargin, true);
        typedArray.recycle();

        typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ew_suction_button_b3);
        primaryText = typedArray.getString(
                R.styleable.ew_suction_button_b3_ew_primaryText);
        secondText = typedArray.getString(
                R.styleable.ew_suction_button_b3_ew_secondText);
        typedArray.recycle();

        setupViews();
    }

    private void setupViews() {
        secondButton = new ButtonB2(getContext());
        secondButton.setTextSize(TypedValue.COMPLEX_UNIT_PX ,getResources().getDimensionPixelSize(R.dimen.ew_f1));
        secondButton.setText(secondText);
        // Width 0 with weight 1 on both children splits the row's width evenly, after the primary
        // button's left margin is taken out.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT);
        leftParams.weight = 1;
        addView(secondButton, leftParams);

        primaryButton = new ButtonB1(getContext());
        primaryButton.setText(primaryText);
        primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX ,getResources().getDimensionPixelSize(R.dimen.ew_f1));
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT);
        rightParams.weight = 1;
        // Converts 15dp to pixels and truncates: density 2.0 gives 30 and density 1.5 gives 22.
        buttonSpacing = (int)(15 * getResources().getDisplayMetrics().density);
        rightParams.leftMargin = buttonSpacing;
        addView(primaryButton, rightParams);

        // This runs during construction, so unlike the single-button variants the margin and
        // height apply whether the row is inflated or created in code.
        if (useCommonMargin) {
            CommonMarginUtils.applyCommonMargin(this);
        }
        CommonMarginUtils.applyHeight(this, getResources().getDimensionPixelOffset(R.dimen.dp_50));
    }

    public void setShowType(ShowType type) {
        // A null type throws NullPointerException from the switch.
        switch (type) {
            case NONE:
                setVisibility(GONE);
                break;
            case LEFT:
                setVisibility(VISIBLE);
                secondButton.setVisibility(VISIBLE);
                primaryButton.setVisibility(GONE);
                break;
            // With the secondary button gone, the primary's left margin is zeroed so it fills the
            // row; BOTH restores buttonSpacing. LEFT leaves the margin alone because the primary
            // button is gone and takes no space.
            case RIGHT:
                setVisibility(VISIBLE);
                secondButton.setVisibility(GONE);
                primaryButton.setVisibility(VISIBLE);
                final MarginLayoutParams secondParams = (MarginLayoutParams) primaryButton
                        .getLayoutParams();
                secondParams.leftMargin = 0;
                break;
            case BOTH:
                setVisibility(VISIBLE);
                primaryButton.setVisibility(VISIBLE);
                secondButton.setVisibility(VISIBLE);
                final MarginLayoutParams primaryParams = (MarginLayoutParams) primaryButton
                        .getLayoutParams();
                primaryParams.leftMargin = buttonSpacing;
                break;
        }
    }


    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String text) {
        this.primaryText = text;
        primaryButton.setText(this.primaryText);
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String text) {
        this.secondText = text;
        secondButton.setText(secondText);
    }

    public Button getSecondButton(){
        return secondButton;
    }

    public Button getPrimaryButton(){
        return primaryButton;
    }

}
