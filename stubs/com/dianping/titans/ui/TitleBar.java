package com.dianping.titans.ui;

import android.graphics.Bitmap;
import android.view.View;

import org.json.JSONObject;

/**
 * Stand-in for the web container SDK's title bar type: the title bar of a web page, as the bridge
 * handlers set it.
 */
public interface TitleBar {

    void setWebTitle(String title);

    /**
     * Hands the call's parameters to the bar's title content (title, subtitle, tabs …).
     */
    void setTitleContentParams(JSONObject params);

    void setRRButton(Bitmap bitmap, View.OnClickListener listener);

    void setRRButton(String text, String icon, boolean disable, View.OnClickListener listener);
}
