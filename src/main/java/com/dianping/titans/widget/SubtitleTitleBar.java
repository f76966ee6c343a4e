/*
 * Supplies BaseTitleBar with a content view of two text views stacked vertically and centered,
 * which the base class obtains through createTitleContent. setTitle and getTitle touch only the
 * upper text view, while setTabsFromJson fills both lines from the "title" and "subtitle" keys.
 */
package com.dianping.titans.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * A title bar whose content is a title over a subtitle, both from setTitle's parameters.
 */
public class SubtitleTitleBar extends BaseTitleBar {

    public SubtitleTitleBar(Context context) {
        super(context);
    }

    @Override
    public TitleBarContent createTitleContent() {
        // Each call returns a new view, so two calls give two independent pairs of text views.
        return new SubtitleContent(getContext());
    }

    private static class SubtitleContent extends LinearLayout implements TitleBarContent {
        private final TextView title;
        private final TextView subtitle;

        SubtitleContent(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            title = new TextView(context);
            subtitle = new TextView(context);
            addView(title);
            addView(subtitle);
        }

        @Override
        public void setTitle(String text) {
            title.setText(text);
        }

        @Override
        public String getTitle() {
            return title.getText().toString();
        }

        @Override
        public void setTabsFromJson(JSONObject attr) {
            // optString returns an empty string for a missing key, so a JSON object without
            // "title" or "subtitle" blanks that line instead of keeping the earlier text.
            title.setText(attr.optString("title"));
            subtitle.setText(attr.optString("subtitle"));
        }
    }
}
