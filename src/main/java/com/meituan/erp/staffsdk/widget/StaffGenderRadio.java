/*
 * Titled row with male and female radio buttons that maps the choice to an int code. The
 * constructor finds both buttons, gives each its own state-dependent background, and checks female
 * by default. setGender and getGender translate between the buttons and the codes 1 for male and 2
 * for female.
 */
package com.meituan.erp.staffsdk.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meituan.erp.staffsdk.R;

public class StaffGenderRadio extends StaffBaseWidget {

    private RadioButton maleRadio, femaleRadio;

    public StaffGenderRadio(@NonNull Context context) {
        this(context, null);
    }

    public StaffGenderRadio(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaffGenderRadio(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maleRadio = findViewById(R.id.staff_gender_male);
        femaleRadio = findViewById(R.id.staff_gender_female);
        RadioGroup group = findViewById(R.id.staff_radio_group);
        // Each button gets a separate drawable instance, since a drawable holds one current state
        // for the view it is drawn on.
        maleRadio.setBackground(getStateDrawable());
        femaleRadio.setBackground(getStateDrawable());
        femaleRadio.setChecked(true);
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.staff_widget_gender_check_box;
    }

    /**
     * A StateListDrawable picks the first entry whose state set matches, so the order of entries
     * matters: disabled-and-checked must precede plain disabled, and checked must precede the
     * wildcard. Example: an enabled, checked button fails both disabled entries and takes the
     * checked one, while an enabled, unchecked button falls through to the wildcard.
     */
    private StateListDrawable getStateDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        // All four specs share this radius and the strokeWidth padding. They differ in color and
        // in whether a bitmap with the dp_14 insets is drawn.
        float dp2Size = getResources().getDimensionPixelSize(R.dimen.dp_2);
        int disableColor = ResourcesCompat.getColor(getResources(),R.color.staffDisableColor, null);
        int activeColor = ResourcesCompat.getColor(getResources(),R.color.staffActiveColor, null);
        int assistTextColor = ResourcesCompat.getColor(getResources(),R.color.staffAssistTextColor, null);
        int strokeWidth = getResources().getDimensionPixelSize(R.dimen.dp_half_1);
        // disable and checked
        drawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                new RadioStateDrawableSpec.Builder()
                        .setRadius(dp2Size)
                        .setColor2(disableColor)
                        .setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.staff_gender_radio_disable))
                        .setHorizontalInset(getResources().getDimensionPixelSize(R.dimen.dp_14))
                        .setVerticalInset(getResources().getDimensionPixelSize(R.dimen.dp_14))
                        .setPadding(strokeWidth)
                        .build());
        // disable
        drawable.addState(new int[]{-android.R.attr.state_enabled},
                new RadioStateDrawableSpec.Builder()
                        .setRadius(dp2Size)
                        .setColor2(disableColor)
                        .setPadding(strokeWidth)
                        .build());
        // checked
        drawable.addState(new int[]{android.R.attr.state_checked},
                new RadioStateDrawableSpec.Builder()
                        .setRadius(dp2Size)
                        .setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.staff_gender_radio_checked, null))
                        .setColor2(activeColor)
                        .setHorizontalInset(getResources().getDimensionPixelSize(R.dimen.dp_14))
                        .setVerticalInset(getResources().getDimensionPixelSize(R.dimen.dp_14))
                        .setPadding(strokeWidth)
                        .build());
        // default
        drawable.addState(StateSet.WILD_CARD,
                new RadioStateDrawableSpec.Builder()
                        .setRadius(dp2Size)
                        .setColor2(assistTextColor)
                        .setPadding(strokeWidth)
                        .build());
        return drawable;
    }

    /**
     * Any value other than 1 selects female, so setGender(0) followed by getGender returns 2.
     */
    public void setGender(int gender) {
        if (gender == 1) {
            maleRadio.setChecked(true);
        } else {
            femaleRadio.setChecked(true);
        }
    }

    /**
     * Returns 2 whenever male is unchecked.
     */
    public int getGender() {
        return maleRadio.isChecked() ? 1 : 2;
    }
}
