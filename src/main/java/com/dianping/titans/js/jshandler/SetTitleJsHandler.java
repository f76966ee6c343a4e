/*
 * Sets the page title from JavaScript params. A non-empty subtitle forces a SubtitleTitleBar and
 * passes the whole params object to it; otherwise only the title text is set. A BaseTitleBar also
 * gets a listener that forwards its events to JavaScript.
 */
package com.dianping.titans.js.jshandler;

import android.text.TextUtils;

import com.dianping.titans.widget.BaseTitleBar;
import com.dianping.titans.widget.SubtitleTitleBar;

import org.json.JSONObject;

public class SetTitleJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        // optString yields an empty string when "title" is absent, so a missing title clears the
        // text rather than failing.
        String title = jsBean().params.optString("title");
        if (!TextUtils.isEmpty(jsBean().params.optString("subtitle"))) {
            if (!(jsHost().getTitleBarWidget() instanceof SubtitleTitleBar)) {
                SubtitleTitleBar subtitleTitleBar = new SubtitleTitleBar(jsHost().getContext());
                jsHost().setTitleBar(subtitleTitleBar);
            }
            jsHost().getTitleBarWidget().setTitleContentParams(jsBean().params);
        } else {
            jsHost().getTitleBarWidget().setWebTitle(title);
        }
        // The listener forwards every later title bar event through jsCallback, so one call can
        // produce many callbacks after the immediate completion below.
        if(jsHost().getTitleBarWidget() instanceof BaseTitleBar){
            ((BaseTitleBar) jsHost().getTitleBarWidget()).setOnTitleBarEventListener(new BaseTitleBar.OnTitleBarEventListener() {
                @Override
                public void onTitleBarEvent(JSONObject jsonObject) {
                    jsCallback(jsonObject);
                }
            });
        }
        jsCallback();
    }
}
