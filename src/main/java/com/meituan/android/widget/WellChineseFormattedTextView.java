package com.meituan.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Draws up to maxLines lines itself with its own Paint, breaking text greedily by width and
 * shifting a leading "【" left by a third of the text size.
 */
public class WellChineseFormattedTextView extends TextView {

    private final String namespace = "http://schemas.android.com/apk/res/android";

    private float textSize;

    private int textColor;

    private float lineSpacingMultiplier = 1.3f;

    private int maxLines;

    private float paddingLeftPx, paddingRightPx;

    private float extraLeft, extraRight;

    private int[] lineBreaks;

    private float[] lineXs;

    private Paint textPaint = new Paint();

    public WellChineseFormattedTextView(final Context context, final AttributeSet attrs) {

        super(context, attrs);

        // Reads android:lines straight from the XML attributes and falls back to 2, so a value set
        // only through a style or in code is not seen here.
        maxLines = attrs.getAttributeIntValue(namespace, "lines", 2);

        textSize = getTextSize();

        textColor = getTextColors().getDefaultColor();

        // Padding is captured once at construction, so later padding changes do not move the drawn
        // text.
        paddingLeftPx = getTotalPaddingLeft();
        paddingRightPx = getTotalPaddingRight();
        extraLeft = 0;
        extraRight = 0;

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);

        // calculate point 10 as freedom for init view height;
        setHeight((int) ((maxLines * (int) textSize * lineSpacingMultiplier) + 10));

        // Any text change drops the cached breaks so the next draw recomputes them for the new
        // text.
        addTextChangedListener(textWatcher);
    }

    /**
     * This clears the cache values that are stored while laying out the
     * text that is currently set for this view.
     */
    private void clearLayoutCache() {

        lineBreaks = null;
        lineXs = null;

    }

    /**
     * This computes where all the line breaks are going to happen.
     * It loops until it runs out of text or lines, so the results are cached.
     */
    private void computeLineBreaks() {

        if (lineBreaks != null) {
            //  It has already been calculated.
            return;
        }

        String text = getText().toString();

        if (text.length() == 0 || text.trim().equals("")) {
            //  Nothing to do.
            return;
        }

        int width = getWidth();

        if (maxLines <= 0) {
            //  We can't fit any lines in.
            return;
        }

        // With a view that has not been laid out yet, getWidth() is 0, so this goes negative and
        // nothing is cached; the next draw tries again.
        float wrapWidth = width - paddingLeftPx - paddingRightPx -
                extraLeft - extraRight;

        if (wrapWidth <= 0) {
            //  No more space for the text.
            return;
        }

        //  Fit the first line of the text.
        int seen = textPaint.breakText(text, 0, text.length(), true, wrapWidth, null);

        if (seen <= 0) {
            //  Couldn't fit any of the text in.
            return;
        }

        //  There is text left to display, so fill up all the lines we can.
        lineBreaks = new int[maxLines + 1];
        // lineBreaks holds cumulative end offsets with slot 0 fixed at 0, so line i spans
        // lineBreaks[i] to lineBreaks[i+1]; lineXs holds one start x per line.
        lineXs = new float[maxLines];

        for (int i = 1; ; i++) {

            // text is cut down after every line, so each break is measured from the start of the
            // remaining text, not the full string.
            int chars = textPaint.breakText(text, 0, text.length(), true, wrapWidth, null);
            // seen可能会大于text的长度,为防止errorindex,则进行容错的矫正
            seen = (chars > text.length()) ? text.length() : chars;

            // Turns the per-line count into an offset into the full text, e.g. lines of 10 and 8
            // chars give breaks 0, 10, 18.
            lineBreaks[i] = lineBreaks[i - 1] + seen;
            lineXs[i - 1] = computeLineStart(i, text);

            if (seen == text.length()) {
                //  There's nothing left to put in this line.
                break;
            }

            if (i >= maxLines) {
                //  We've already put the maximum number of lines in.
                break;
            }

            //  Now cut off the characters that we have already put in
            //  as a line.
            text = text.substring(seen);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {

        computeLineBreaks();

        if (lineBreaks == null) {
            return;
        }

        String fullText = getText().toString();

        //  Is there more after these lines?
        //  If so, we want to trim our end and have ellipsis.
        boolean more_after_these_lines = false;

        for (int i = 0; i < lineBreaks.length - 1; i++) {

            int start = lineBreaks[i];
            int end = lineBreaks[i + 1];

            String part = fullText;

            // Unfilled slots stay 0 when the text ran out before maxLines, so a zero past the
            // first line marks the end of the drawn lines.
            if ((i != 0) && ((start == 0) || (end == 0))) {
                break;
            }

            int lineNumber = i + 1;

            // Ellipsis is only considered on the last allowed line, and only when the view is set
            // to truncate at the end.
            if (lineNumber == maxLines) {

                //  We are on the last line.
                //  So there's a chance we will have more lines after this.

                if (end > 0) {
                    //  This is actually some text.

                    if (getEllipsize() == TextUtils.TruncateAt.END) {
                        //  Is there more text after this line?
                        if (end < fullText.length()) {
                            //  Actually we need ellipsis here.
                            more_after_these_lines = true;
                        }
                    }
                }
            }

            if (more_after_these_lines) {
                if (start < end) {
                    // Drops the last char of the line and appends "...", which makes the string 2
                    // chars longer than the slice; end is set to its new length and start to 0 to
                    // match.
                    part = fullText.substring(start, end - 1) + "...";
                    end = end - start + 2;
                } else {
                    part = "...";
                    end = part.length();
                }
                start = 0;
            }

            // Baselines are spaced by textSize times the multiplier, e.g. 30px at 1.3 puts line 2
            // at 78px.
            canvas.drawText(part, start, end, lineXs[i],
                    lineNumber * textSize * lineSpacingMultiplier, textPaint);
        }
    }

    private float computeLineStart(int lineNumber, String text) {

        float result = paddingLeftPx;

        //对以"【"开头的文字进行额外的padding
        boolean includeExtraPadding = false;
        // Only the first line of the text can get the shift, so a "【" that starts a later line
        // keeps the normal padding.
        if (lineNumber == 1 && !TextUtils.isEmpty(text) && "【".equals(text.substring(0, 1))) {
            includeExtraPadding = true;
        }

        if (includeExtraPadding) {
            result = paddingLeftPx - textSize / 3;
        }

        return result;
    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            clearLayoutCache();
        }
    };

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        //刷新ondraw方法
        int color = getTextColors().getColorForState(this.getDrawableState(), 0);
        textPaint.setColor(color);
        invalidate();
    }

    public float getMYmLineSpacing() {
        return lineSpacingMultiplier;
    }

    public void setMYmLineSpacing(float mYmLineSpacing) {
        // Does not request a redraw or relayout; the new spacing shows on the next draw.
        lineSpacingMultiplier = mYmLineSpacing;
    }

    public float getMYTextSize() {
        return textSize;
    }

    public void setMYTextSize(float mYTextSize) {
        // Changes only this view's paint and cache, not TextView's own text size, and the height
        // set at construction stays as it was.
        textSize = mYTextSize;
        textPaint.setTextSize(mYTextSize);
        //重新计算文字位置
        clearLayoutCache();
    }
}
