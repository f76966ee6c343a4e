/*
 * Turns a rich-text string into a spanned CharSequence and shows it. setRichText works out the
 * input's shape, and applyParagraph applies view-wide settings from a root object. build then
 * walks the segments and joins what text() or image() returns for each, while dp converts
 * density-independent sizes to pixels. Any exception while parsing or styling drops the whole
 * result and shows the raw input instead, for example a JSON error or a colour string that
 * Color.parseColor rejects.
 */
package com.dianping.richtext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A TextView showing rich text: a JSON object whose "rl" list holds the segments (or a bare JSON
 * array of segments), with the short keys of {@link RichTextConfig}. A segment's text ("te") takes
 * its colour, size, background, style, strikethrough, underline and link; a segment with a width
 * and height ("w", "h") is an image whose "te" is a URL or a drawable name. Text that is not JSON
 * is shown as it is.
 */
public class BaseRichTextView extends TextView {

    public BaseRichTextView(Context context) {
        super(context);
    }

    public BaseRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty or null input clears the text. Trimming only decides the shape; both fallbacks show
     * the untrimmed string.
     */
    public void setRichText(String richText) {
        if (TextUtils.isEmpty(richText)) {
            setText("");
            return;
        }
        String trimmed = richText.trim();
        try {
            JSONArray segments;
            // A leading bracket means the whole string is the segment list, with no paragraph
            // settings.
            if (trimmed.startsWith("[")) {
                segments = new JSONArray(trimmed);
            } else if (trimmed.startsWith("{")) {
                JSONObject root = new JSONObject(trimmed);
                // Paragraph settings are applied before any segment is built. They stay on the
                // view even when a later segment throws and the raw text is shown.
                applyParagraph(root);
                segments = root.optJSONArray(RichTextConfig.richTextListKey);
                // An object without the list key is taken as a single segment, so a lone segment
                // object still renders.
                if (segments == null) {
                    segments = new JSONArray().put(root);
                }
            } else {
                // Anything that starts with neither a bracket nor a brace is plain text.
                setText(richText);
                return;
            }
            setText(build(segments));
        } catch (Exception e) {
            // Any failure, including one segment's unparseable colour, falls back to the raw,
            // untrimmed input with no spans at all.
            setText(richText);
        }
    }

    private void applyParagraph(JSONObject root) {
        if (root.has(RichTextConfig.alignmentKey)) {
            int alignment = root.optInt(RichTextConfig.alignmentKey);
            // Only keys that are present change the view. Alignment 1 centres, 2 aligns to the
            // end, and any other value, 0 included, aligns to the start; all three are combined
            // with vertical centring.
            setGravity((alignment == 1 ? Gravity.CENTER_HORIZONTAL : alignment == 2 ? Gravity.END : Gravity.START)
                    | Gravity.CENTER_VERTICAL);
        }
        if (root.has(RichTextConfig.lineSpacingKey)) {
            // The value is extra spacing in dp added to each line, and the multiplier stays 1. For
            // example, 4 becomes 12 px at density 3.
            setLineSpacing(dp(root.optDouble(RichTextConfig.lineSpacingKey)), 1f);
        }
        if (root.has(RichTextConfig.labelColorKey)) {
            // The label colour paints the whole view's background. A string parseColor rejects
            // throws to setRichText's catch.
            setBackgroundColor(Color.parseColor(root.optString(RichTextConfig.labelColorKey)));
        }
    }

    /**
     * Each segment starts at the total length of those before it, and an image counts as one
     * character. Inserting in order at those offsets always appends. For example, segments of 3
     * characters, one image and 2 characters start at 0, 3 and 4.
     */
    private CharSequence build(JSONArray segments) {
        List<TextSegment> parts = new ArrayList<>();
        int offset = 0;
        boolean hasLink = false;
        for (int i = 0; i < segments.length(); i++) {
            JSONObject segment = segments.optJSONObject(i);
            // Array entries that are not objects are skipped and take up no offset.
            if (segment == null) {
                continue;
            }
            // A segment is an image only when it has both width and height; one of them alone
            // still renders as text.
            SpannableStringBuilder text = segment.has(RichTextConfig.width) && segment.has(RichTextConfig.height)
                    ? image(segment) : text(segment);
            // This is set when any segment has a link key, including image segments, where text()
            // never attaches a link span.
            hasLink |= segment.has(RichTextConfig.link);
            parts.add(new TextSegment(text, offset));
            offset += text.length();
        }
        SpannableStringBuilder result = new SpannableStringBuilder();
        for (TextSegment part : parts) {
            result.insert(part.offset, part.text);
        }
        if (hasLink) {
            // LinkMovementMethod lets taps reach the link spans. It stays set on the view for
            // later calls as well.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        return result;
    }

    private SpannableStringBuilder text(JSONObject segment) {
        // A missing text key gives an empty string, so every style then covers an empty range.
        SpannableStringBuilder text = new SpannableStringBuilder(segment.optString(RichTextConfig.textKey));
        // Every span covers the whole segment from 0 to end and is exclusive at both ends, so text
        // inserted next to it is not styled.
        int end = text.length();
        boolean hasColor = segment.has(RichTextConfig.textColorKey);
        if (hasColor) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor(segment.optString(RichTextConfig.textColorKey))),
                    0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (segment.has(RichTextConfig.textSizeKey)) {
            // The true argument makes the size dp rather than pixels, so 14 means 14 dp.
            text.setSpan(new AbsoluteSizeSpan(segment.optInt(RichTextConfig.textSizeKey), true), 0, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (segment.has(RichTextConfig.backgroundColorKey)) {
            text.setSpan(new BackgroundColorSpan(Color.parseColor(segment.optString(RichTextConfig.backgroundColorKey))),
                    0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The value goes to StyleSpan as a Typeface constant: 1 bold, 2 italic, 3 bold italic. A
        // value of 0 or a missing key adds no span.
        int style = segment.optInt(RichTextConfig.textStyleKey, Typeface.NORMAL);
        if (style != Typeface.NORMAL) {
            text.setSpan(new StyleSpan(style), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (segment.optBoolean(RichTextConfig.strikethroughKey)) {
            text.setSpan(new StrikethroughSpan(), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        boolean underline = segment.optBoolean(RichTextConfig.underlineKey);
        if (underline) {
            text.setSpan(new UnderlineSpan(), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (segment.has(RichTextConfig.link)) {
            // hasColor and underline tell the link span whether the segment set its own colour and
            // underline. The second argument is null.
            text.setSpan(new LinkActionSpan(segment.optString(RichTextConfig.link), null, hasColor, underline),
                    0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * One object-replacement character carrying a RichImageSpan; "va" is its vertical alignment
     * within the line (0 baseline, 1 centre, 2 bottom).
     */
    private SpannableStringBuilder image(JSONObject segment) {
        String source = segment.optString(RichTextConfig.textKey);
        // Sizes are dp converted to pixels and truncated to whole numbers. For example, 20 dp at
        // density 2.75 gives 55 px.
        int width = (int) dp(segment.optDouble(RichTextConfig.width));
        int height = (int) dp(segment.optDouble(RichTextConfig.height));
        // A missing key gives 0, which is baseline alignment.
        int alignment = segment.optInt(RichTextConfig.verticalAlignmentKey);
        int lineHeight = getLineHeight();
        // Only http and https sources get a callback, and it invalidates the view so it redraws
        // when the span calls it. Other sources use the constructor without a callback.
        RichImageSpan span = source.startsWith("http://") || source.startsWith("https://")
                ? new RichImageSpan(getContext(), source, width, height, lineHeight, alignment, new Callback2() {
                    @Override
                    public void execute() {
                        invalidate();
                    }
                })
                : new RichImageSpan(getContext(), source, width, height, lineHeight, alignment);
        // U+FFFC is the object replacement character, a single placeholder character that carries
        // the image span.
        SpannableStringBuilder text = new SpannableStringBuilder("\uFFFC");
        text.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Converts dp to pixels using the display density, so 10 at density 3 gives 30.
     */
    private float dp(double value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) value, getResources().getDisplayMetrics());
    }
}
