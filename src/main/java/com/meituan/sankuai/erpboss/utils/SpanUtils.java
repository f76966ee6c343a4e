/*
 * Builds styled text segment by segment. newBuilder takes the first segment's text, and style
 * setters such as foregroundColor mark options for the pending segment. append, appendNewLine or
 * build then flush it: applySpans appends the pending text to one SpannableStringBuilder and
 * attaches a span for each option that is set, covering exactly that text's range. It then resets
 * the options so they do not leak into the next segment. build returns the same builder object
 * that every flush wrote into.
 */
package com.meituan.sankuai.erpboss.utils;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.meituan.sankuai.erpboss.BossApplication;

public class SpanUtils {
    /**
     * Read from the system property once; appendNewLine makes it the pending segment, so options
     * set right after that call apply to the separator.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Return the builder for SpanUtil.
     *
     * @param text The text.
     * @return the builder for SpanUtil
     */
    public static SpanBuilder newBuilder(CharSequence text) {
        return new SpanBuilder(text);
    }

    public static class SpanBuilder {

        private CharSequence text;
        private SpannableStringBuilder spannable;
        private int spanFlags;

        private int foregroundColor;
        private int backgroundColor;
        private int quoteColor;
        private float relativeSize;
        private float scaleX;
        private boolean hasLeadingMargin;
        private int leadingMarginFirst;
        private int leadingMarginRest;

        private boolean underline;
        private boolean strikethrough;
        private boolean bold;
        private boolean italic;
        private boolean boldItalic;
        private String typeface;

        private Layout.Alignment alignment;
        /**
         * Zero is the unset marker for all three colors, so a color value of 0 can never be
         * applied.
         */
        private int noColor = 0;

        private boolean hasBitmap;
        private Bitmap bitmap;
        private boolean hasDrawable;
        private Drawable drawable;

        private boolean hasUri;
        private Uri uri;
        private boolean hasResourceId;
        private int resourceId;
        private ClickableSpan clickableSpan;
        private String url;

        private SpanBuilder(CharSequence text) {
            this.text = text;
            // Each segment starts with exclusive-exclusive flags, so text later inserted at a
            // span's edges does not take on that span.
            spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            foregroundColor = noColor;
            backgroundColor = noColor;
            quoteColor = noColor;
            // -1 marks the relative size and horizontal scale as unset.
            relativeSize = -1.0f;
            scaleX = -1.0f;
            spannable = new SpannableStringBuilder();
        }

        public SpanBuilder foregroundColor(int foregroundColor) {
            this.foregroundColor = foregroundColor;
            return this;
        }

        /**
         * Options set before this call belong to the previous text, which is flushed first; the
         * new text then becomes pending with every option cleared. For example,
         * newBuilder("a").foregroundColor(red).append("b").build() colors only "a".
         */
        public SpanBuilder append(CharSequence text) {
            applySpans();
            this.text = text;
            return this;
        }

        public SpanBuilder appendNewLine() {
            applySpans();
            this.text = LINE_SEPARATOR;
            return this;
        }

        public SpannableStringBuilder build() {
            applySpans();
            return spannable;
        }

        private void applySpans() {
            @SuppressWarnings("ConstantConditions")
            int start = spannable.length();
            spannable.append(text);
            int end = spannable.length();

            if (foregroundColor != noColor) {
                spannable.setSpan(new ForegroundColorSpan(foregroundColor), start, end, spanFlags);
                foregroundColor = noColor;
            }
            if (backgroundColor != noColor) {
                spannable.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);
                backgroundColor = noColor;
            }
            if (hasLeadingMargin) {
                spannable.setSpan(new LeadingMarginSpan.Standard(leadingMarginFirst, leadingMarginRest), start, end, spanFlags);
                hasLeadingMargin = false;
            }
            if (quoteColor != noColor) {
                // The quote span is set with flags 0 rather than spanFlags.
                spannable.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = noColor;
            }
            // Comparing raw bit patterns matches only the exact -1 marker.
            if (Float.floatToIntBits(relativeSize) != Float.floatToIntBits(-1.0f)) {
                spannable.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);
                relativeSize = -1.0f;
            }
            if (Float.floatToIntBits(scaleX) != Float.floatToIntBits(-1.0f)) {
                spannable.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);
                scaleX = -1.0f;
            }
            if (strikethrough) {
                spannable.setSpan(new StrikethroughSpan(), start, end, spanFlags);
                strikethrough = false;
            }
            if (underline) {
                spannable.setSpan(new UnderlineSpan(), start, end, spanFlags);
                underline = false;
            }
            if (bold) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, spanFlags);
                bold = false;
            }
            if (italic) {
                spannable.setSpan(new StyleSpan(Typeface.ITALIC), start, end, spanFlags);
                italic = false;
            }
            if (boldItalic) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, spanFlags);
                boldItalic = false;
            }
            if (typeface != null) {
                spannable.setSpan(new TypefaceSpan(typeface), start, end, spanFlags);
                typeface = null;
            }
            if (alignment != null) {
                spannable.setSpan(new AlignmentSpan.Standard(alignment), start, end, spanFlags);
                alignment = null;
            }

            applyImageSpans(start, end);
            applyLinkSpans(start, end);

            // Flags are reset for each segment, like the style options.
            spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        }

        private void applyImageSpans(int start, int end) {
            // At most one image span is applied per segment, chosen in the order bitmap, drawable,
            // uri, then resource id.
            if (hasBitmap || hasDrawable || hasUri || hasResourceId) {
                if (hasBitmap) {
                    // Bitmap, uri and resource-id images are built with the application context
                    // held in BossApplication.instance.
                    spannable.setSpan(new ImageSpan(BossApplication.instance, bitmap), start, end, spanFlags);
                    bitmap = null;
                    hasBitmap = false;
                } else if (hasDrawable) {
                    spannable.setSpan(new ImageSpan(drawable), start, end, spanFlags);
                    drawable = null;
                    hasDrawable = false;
                } else if (hasUri) {
                    spannable.setSpan(new ImageSpan(BossApplication.instance, uri), start, end, spanFlags);
                    uri = null;
                    hasUri = false;
                } else {
                    spannable.setSpan(new ImageSpan(BossApplication.instance, resourceId), start, end, spanFlags);
                    resourceId = 0;
                    hasResourceId = false;
                }

            }
        }

        private void applyLinkSpans(int start, int end) {
            // A click span and a URL span can both cover the same segment, and each is cleared
            // after use.
            if (clickableSpan != null) {
                spannable.setSpan(clickableSpan, start, end, spanFlags);
                clickableSpan = null;
            }
            if (url != null) {
                spannable.setSpan(new URLSpan(url), start, end, spanFlags);
                url = null;
            }
        }
    }
}
