/*
 * Feeds BaseRichTextView a JSON list of segments and checks the spans it builds. It then feeds
 * plain text that is not JSON, which is shown unchanged.
 */
package com.dianping.richtext;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseRichTextViewTest {

    @Test
    public void segmentsBecomeStyledTextLinksAndImageSpans() {
        BaseRichTextView view = new BaseRichTextView(RuntimeEnvironment.getApplication());
        // Resulting offsets: "Price " covers 0–6 and is red via tc; "12" covers 6–8 and is struck
        // through via st. The segment with w and h becomes a single U+FFFC character at 8, and "
        // more" starts at 9 and carries the lk link.
        view.setRichText("{\"al\":1,\"rl\":["
                + "{\"te\":\"Price \",\"tc\":\"#FF0000\"},"
                + "{\"te\":\"12\",\"st\":true},"
                + "{\"te\":\"placeholder_loading\",\"w\":12,\"h\":12},"
                + "{\"te\":\" more\",\"lk\":\"erpboss://dish\"}]}");

        Spanned text = (Spanned) view.getText();
        assertEquals("Price 12\uFFFC more", text.toString());
        ForegroundColorSpan color = text.getSpans(0, 6, ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, color.getForegroundColor());
        assertEquals(6, text.getSpanStart(text.getSpans(0, text.length(), StrikethroughSpan.class)[0]));
        assertEquals(8, text.getSpanStart(text.getSpans(0, text.length(), RichImageSpan.class)[0]));
        LinkActionSpan link = text.getSpans(0, text.length(), LinkActionSpan.class)[0];
        assertEquals("erpboss://dish", link.getURL());
        assertEquals(9, text.getSpanStart(link));

        view.setRichText("plain keyword");
        assertEquals("plain keyword", view.getText().toString());
    }
}
