/*
 * An edit text that applies the configured theme, a default background and a cursor color, and
 * reports a logging event each time it gains focus. The three-argument constructor wraps the
 * context in AppConfig's theme before the superclass is built, then initAttributes settles the
 * background and resolves cursorColor. onAttachedToWindow later applies that color and installs
 * the focus listener. Logging page info lives in one PageInfo object, and every PageInfoProvider
 * method forwards to it.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.meituan.android.yoda.R;

import unnamed.AppConfig;
import unnamed.EventLogger;
import unnamed.YodaUtils;
import unnamed.ViewUtils2;

/**
 * 1. default background
 * 2. focus change report
 */

public class BaseEditText extends AppCompatEditText implements EventLogger.PageInfoProvider {
    /**
     * Holds the values behind every PageInfoProvider getter and setter below; it is created with
     * the view, so it starts from PageInfo's defaults.
     */
    private EventLogger.PageInfo pageInfo = new EventLogger.PageInfo();
    /*
      if cursorColor == -1, do nothing.
      only set color while cursor color config.
     */
    private int cursorColor = -1;

    public BaseEditText(final Context context) {
        this(context, null);
    }

    public BaseEditText(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here with null attrs and defStyleAttr 0, so all
     * setup happens in this one place.
     */
    public BaseEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(new ContextThemeWrapper(context, AppConfig.getInstance().getThemeId()), attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * The background is set first and the cursor color second, and both read the caller's original
     * context, not the themed wrapper passed to super.
     */
    private void initAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        if (YodaUtils.shouldSetDefaultBackground(context, attrs)) {
            setDefaultBackground();
        }
        initCursorColor(context, attrs, defStyleAttr);
    }

    //if user defined background exist, we will not set default background
    private void setDefaultBackground() {
        if (!AppConfig.getInstance().hasCustomBackground()) {
            this.setBackgroundResource(R.drawable.yoda_edittext_background);
        }
    }

    /*
    自定义注册的颜色 -> layout配置了的颜色 -> 取默认值
     */
    private void initCursorColor(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        cursorColor = AppConfig.getInstance().getCursorColor();
        // A value of -1 from AppConfig means no color is registered, so the styled attribute is
        // read with YodaBase_TextInputView as the default style. If the attribute is absent,
        // yoda_colorPrimary is used.
        if (cursorColor == -1) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.YodaBase, defStyleAttr, R.style.YodaBase_TextInputView);
            cursorColor = typedArray.getColor(R.styleable.YodaBase_yodaCursorColor, YodaUtils.getColor(R.color.yoda_colorPrimary));
            // Returns the TypedArray for reuse, so it must come after the last read from it.
            typedArray.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so the cursor color and the focus listener are applied again each
        // time the view is reattached; a value of -1 is skipped.
        if (cursorColor != -1) {
            ViewUtils2.setCursorColor(this, cursorColor);
        }
        // Replaces any focus listener set earlier, for example one a caller set before the view
        // was attached.
        setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
    }

    /**
     * Only gaining focus triggers a report and losing focus does nothing. EventLogger.create is
     * called afresh for each report, with this view as the source.
     */
    final void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            EventLogger.create(this).report();
        }
    }

    /**
     * Each setter returns what the PageInfo setter returns rather than this view, so a chained
     * call continues on that result.
     */
    @Override
    public EventLogger.PageInfoProvider setBid(final String bid) {
        return pageInfo.setBid(bid);
    }

    @Override
    public String getBid() {
        return pageInfo.getBid();
    }

    @Override
    public EventLogger.PageInfoProvider setConfirmType(final int confirmType) {
        return pageInfo.setConfirmType(confirmType);
    }

    @Override
    public int getConfirmType() {
        return pageInfo.getConfirmType();
    }

    @Override
    public EventLogger.PageInfoProvider setRequestCode(final String requestCode) {
        return pageInfo.setRequestCode(requestCode);
    }

    @Override
    public String getRequestCode() {
        return pageInfo.getRequestCode();
    }

    /**
     * There is no matching setter: the duration comes from PageInfo alone.
     */
    @Override
    public long getPageDuration() {
        return pageInfo.getPageDuration();
    }

    @Override
    public EventLogger.PageInfoProvider setAction(final String action) {
        return pageInfo.setAction(action);
    }

    @Override
    public String getAction() {
        return pageInfo.getAction();
    }

    @Override
    public EventLogger.PageInfoProvider setPageCid(final String pageCid) {
        return pageInfo.setPageCid(pageCid);
    }

    @Override
    public String getPageCid() {
        return pageInfo.getPageCid();
    }

    @Override
    public EventLogger.PageInfoProvider setPageInfoKey(final String pageInfoKey) {
        return pageInfo.setPageInfoKey(pageInfoKey);
    }

    @Override
    public String getPageInfoKey() {
        return pageInfo.getPageInfoKey();
    }
}
