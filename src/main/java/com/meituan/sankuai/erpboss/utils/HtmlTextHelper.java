/*
 * Turns HTML into a TextView's text, with a tag handler that receives the tags Html.fromHtml does
 * not handle itself. The handler records where each such tag opens and, when the tag closes, puts
 * a clickable span over the text in between. setHtml then sets LinkMovementMethod so taps on those
 * spans reach the listener with the tag's name.
 */
package com.meituan.sankuai.erpboss.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.xml.sax.XMLReader;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows HTML text in which the app's own tags (such as &lt;privacy&gt;…&lt;/privacy&gt;) are links:
 * tapping the text inside one tells the listener which tag it was.
 */
public final class HtmlTextHelper {

    /**
     * Hears of a tap on the text of one of the app's tags.
     */
    public interface OnTagClickListener {
        void onTagClick(String tag, Map<String, String> attrs);
    }

    private HtmlTextHelper() {
    }

    public static void setHtml(TextView textView, String html, final OnTagClickListener listener) {
        textView.setText(Html.fromHtml(html, null, new Html.TagHandler() {
            // Maps a tag name to the output length when it opened; a closing tag takes its entry
            // out again.
            private final Map<String, Integer> starts = new HashMap<String, Integer>();

            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                // html and body wrap the whole text, so they are never made into links.
                if ("html".equalsIgnoreCase(tag) || "body".equalsIgnoreCase(tag)) {
                    return;
                }
                if (opening) {
                    starts.put(tag, output.length());
                    return;
                }
                // A closing tag with no recorded opening is ignored.
                Integer tagStart = starts.remove(tag);
                if (tagStart == null) {
                    return;
                }
                final int start = tagStart;
                final String name = tag;
                // For "Read <privacy>terms</privacy>" the opening is recorded at 5 and the closing
                // comes at 10, so the span covers 5..10, the word "terms"; EXCLUSIVE_EXCLUSIVE
                // keeps text added at either edge out of it.
                output.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onTagClick(name, Collections.<String, String>emptyMap());
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Link colour but no underline.
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                }, start, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }));
        // Without a link movement method, taps on a ClickableSpan never reach onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
