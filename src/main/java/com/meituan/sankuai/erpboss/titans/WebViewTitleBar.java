/*
 * Title bar for Titans pages whose title area is a single-line, centred TextView. Titles are
 * rendered from HTML. A tap on the title sends a JSON event with status "action" to the bar's
 * eventListener, if one is set. Tab configuration from JSON is only logged and otherwise ignored.
 */
package com.meituan.sankuai.erpboss.titans;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dianping.titans.widget.BaseTitleBar;
import com.meituan.sankuai.erpboss.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger2;

/**
 * Desc: 页面的TitleBar使用Titans的titlebar
 */

public class WebViewTitleBar extends BaseTitleBar {

    public WebViewTitleBar(Context context) {
        super(context);
    }

    public WebViewTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BaseTitleBar.TitleBarContent createTitleContent() {
        // Supplies the text view created by createTitleView as the bar's title content.
        return createTitleView();
    }

    private class TitleTextView extends TextView implements View.OnClickListener, BaseTitleBar.TitleBarContent {
        public TitleTextView(Context context) {
            super(context);
            setOnClickListener(this);
        }

        @Override
        public void setTitle(String titleString) {
            if (!TextUtils.isEmpty(titleString)) {
                this.setText(Html.fromHtml(titleString));
            }
        }

        @Override
        public String getTitle() {
            // Returns the displayed text without markup, so it may differ from the HTML string
            // passed to setTitle.
            return getText().toString();
        }

        @Override
        public void setTabsFromJson(JSONObject paramJson) {
            Logger2.log("WebViewTitleBar", "setTitleContentParams -> paramJson : " + paramJson);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, taps do nothing. A JSONException from put is only logged, and
            // the event is still sent.
            if (eventListener != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status", "action");
                } catch (JSONException e) {
                    Logger2.e(e);
                }
                eventListener.onEvent(jsonObject);
            }
        }
    }

    public TitleTextView createTitleView() {
        TitleTextView title = new TitleTextView(getContext());
        // The size and colour set after the style override the values from the style, since the
        // later calls win.
        title.setTextAppearance(getContext(), R.style.TitleBarTitleView);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(16.0F);
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.boss_brand_text_color_1));
        return title;
    }

    /**
     * Layout resource for the bar.
     */
    public int getLayoutId() {
        return R.layout.titans_web_title_bar;
    }
}
