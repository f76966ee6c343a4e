/*
 * A text view that draws a bitmap as its left compound drawable, sized to the current text size
 * and shifted up by a dp amount, or shows the text alone when there is no bitmap.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import unnamed.YodaUtils;

/**
 * A title with an icon in front of it, as tall as the text.
 */
public class ImageTextView extends AppCompatTextView {

    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the text after the icon, with gapDp between them and the icon raised by liftDp.
     */
    public void setContent(String text, Bitmap icon, int gapDp, int liftDp) {
        setText(text);
        if (icon == null) {
            // Clearing all four drawables removes an icon left by an earlier call when the view is
            // reused.
            setCompoundDrawables(null, null, null, null);
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), icon);
        int size = (int) getTextSize();
        int lift = (int) YodaUtils.dp2px(liftDp);
        // The icon is a square of text-size pixels moved up by lift. Example: text size 42 px and
        // liftDp converting to 6 px give bounds 0, -6, 42, 36.
        drawable.setBounds(0, -lift, size, size - lift);
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding((int) YodaUtils.dp2px(gapDp));
    }
}
