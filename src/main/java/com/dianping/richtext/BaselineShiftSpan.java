/*
 * Moves the baseline of the spanned text by an amount built from a fixed offset and the paint's
 * font ascent, applying the same shift while measuring and while drawing so that both agree.
 */
package com.dianping.richtext;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class BaselineShiftSpan extends MetricAffectingSpan {
    int offset = 0;
    // 0: normal, 1: center, 2: bottom
    int alignmentType = 0;

    public BaselineShiftSpan(int offset, int alignmentType) {
        super();
        this.offset = offset;
        this.alignmentType = alignmentType;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        float offsetY = 0;
        switch (alignmentType) {
            case 0:
                offsetY = 0;
                break;
            case 1:
                // Offset 20 with ascent -30 gives (20 - 30) / 2 = -5.0, which raises baselineShift
                // by 5.
                offsetY = (offset + ds.getFontMetrics().ascent) / 2;
                break;
            case 2:
                offsetY = offset + ds.getFontMetrics().ascent;
                break;
        }
        // Other alignmentType values leave it unchanged, and the int field truncates the float
        // result.
        ds.baselineShift -= offsetY;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        float offsetY = 0;
        switch (alignmentType) {
            case 0:
                offsetY = 0;
                break;
            case 1:
                offsetY = (offset + paint.getFontMetrics().ascent) / 2;
                break;
            case 2:
                offsetY = offset + paint.getFontMetrics().ascent;
                break;
        }
        paint.baselineShift -= offsetY;
    }
}
