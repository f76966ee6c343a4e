/*
 * An input field that draws a text prefix as its left compound drawable. The prefix is colored
 * from a color list that follows the view's drawable state. The two price methods pass their
 * settings on to the parent input-check class.
 */
package com.meituan.sankuai.erpboss.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class PrefixedEditText extends InputCheckEditText {

    /**
     * This starts as the text colors read in the constructor, so the prefix matches the text until
     * a prefix color is set.
     */
    private ColorStateList prefixTextColors;

    public PrefixedEditText(Context context) {
        this(context, null);
    }

    public PrefixedEditText(Context context, int defStyleRes) {
        this(context, null, 0, defStyleRes);
    }

    public PrefixedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PrefixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PrefixedEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.prefixTextColors = super.getTextColors();
    }

    /**
     * Only a dish price can be typed (at most two decimals, within the limits set).
     */
    public void setNeedDishPriceFilter() {
        setPriceFilter(true);
    }

    /**
     * The lowest price that can be typed; a negative one allows a minus sign.
     */
    public void setLimitLowPrice(float min) {
        setLowestPrice(min);
    }

    public void setPrefix(String prefix) {
        // Each call builds a new drawable and clears the top, right and bottom compound drawables.
        // The size is fixed from the text size and paint at this moment, so set the text size
        // first.
        setCompoundDrawables(new PrefixDrawable(prefix), null, null, null);
    }

    public void setPrefixTextColor(int color) {
        // The color is read when the prefix is drawn, so it also applies to a prefix that already
        // exists, from its next draw.
        this.prefixTextColors = ColorStateList.valueOf(color);
    }

    public void setPrefixTextColor(ColorStateList colorStateList) {
        this.prefixTextColors = colorStateList;
    }

    private class PrefixDrawable extends Drawable {

        private String prefixText = "";

        public PrefixDrawable(String prefixText) {
            this.prefixText = prefixText;
            // The width is the measured prefix width truncated to an int, plus a 2px gap, and the
            // height is the text size. For example, a prefix measuring 20.6px gives bounds 22
            // wide.
            setBounds(0, 0, (int)getPaint().measureText(this.prefixText) + 2, (int)getTextSize());
        }

        @Override
        public void draw(Canvas canvas) {
            Paint paint = getPaint();
            // The color is picked for the view's current state, such as focused or pressed. If no
            // state matches, 0 is used.
            paint.setColor(prefixTextColors.getColorForState(PrefixedEditText.this.getDrawableState(), 0));
            // The y position is the first line's baseline added to the top of the canvas clip, so
            // the prefix sits on the line of the typed text.
            int baseline = getLineBounds(0, null);
            canvas.drawText(prefixText, 0,
                    canvas.getClipBounds().top + baseline,
                    paint);
        }

        /**
         * Alpha and color filters are ignored. The prefix color comes only from prefixTextColors.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        @SuppressLint("WrongConstant")
        public int getOpacity() {
            return 0xFFFFFFFD;
        }
    }
}
