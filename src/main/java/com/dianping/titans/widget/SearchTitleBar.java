/*
 * Replaces the title with an editable single-line box by overriding createTitleContent. The bar's
 * title methods then set the box's text, and the content params set its text and placeholder.
 */
package com.dianping.titans.widget;

import android.content.Context;
import android.widget.EditText;

import org.json.JSONObject;

/**
 * A title bar whose content is a search box; the page sets its text and placeholder.
 */
public class SearchTitleBar extends BaseTitleBar {

    public SearchTitleBar(Context context) {
        super(context);
    }

    @Override
    public TitleBarContent createTitleContent() {
        return new SearchBox(getContext());
    }

    /**
     * The cast holds because createTitleContent here always returns a SearchBox. icon is a
     * drawable resource id drawn at the start, and 0 leaves the other sides empty.
     */
    public void setSearchIcon(int icon) {
        ((SearchBox) titleContent).setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    private static class SearchBox extends EditText implements TitleBarContent {
        SearchBox(Context context) {
            super(context);
            setSingleLine(true);
        }

        @Override
        public void setTitle(String title) {
            setText(title);
        }

        @Override
        public String getTitle() {
            return getText().toString();
        }

        @Override
        public void setTabsFromJson(JSONObject attr) {
            // Missing keys set empty text and an empty hint, clearing what was there before.
            setText(attr.optString("text"));
            setHint(attr.optString("placeholder"));
        }
    }
}
