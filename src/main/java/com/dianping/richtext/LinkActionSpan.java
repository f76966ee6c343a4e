/*
 * A clickable URL span that also carries an action string: a tap opens the URL through URLSpan
 * when the URL is non-empty, then passes URL and action to the host view if it implements
 * LinkActionListener.
 */
package com.dianping.richtext;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

public class LinkActionSpan extends URLSpan {
    String mAction;
    private boolean mIsSetTextColor;
    private boolean mIsSetUnderline;

    public LinkActionSpan(String url, String action) {
        super(url);
        mAction = action;
        mIsSetTextColor = false;
        mIsSetUnderline = false;
    }
    public LinkActionSpan(String url, String action,boolean setTextColor,boolean setUl) {
        super(url);
        mAction = action;
        mIsSetTextColor = setTextColor;
        mIsSetUnderline = setUl;
    }

    @Override
    public void onClick(View widget) {
        // An empty or null URL skips the default URLSpan handling, but the listener below is still
        // told.
        if( !TextUtils.isEmpty(this.getURL()) )
            super.onClick( widget );
        if (widget instanceof LinkActionListener) {
            ((LinkActionListener) widget).onLinkAction(getURL(), mAction);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A flag set to true leaves that paint property as the TextPaint already has it; false
        // applies the link blue or the underline.
        if (!mIsSetTextColor)
            ds.setColor(Color.argb(255, 51, 136, 187));    // 设置文字颜色
        if (!mIsSetUnderline)
            ds.setUnderlineText(true);      // 设置下划线
    }

}
