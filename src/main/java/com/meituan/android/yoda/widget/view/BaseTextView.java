/*
 * An AppCompat text view that serves as an EventLogger.PageInfoProvider by holding a private
 * PageInfo and forwarding every analytics getter and setter to it. Setters hand back PageInfo's
 * own return value instead of the view, so chained calls go on against that object. Values live
 * per view; two text views never share them.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import unnamed.EventLogger;

/**
 * A text of the verification screens that carries the analytics of its clicks.
 */
public class BaseTextView extends AppCompatTextView implements EventLogger.PageInfoProvider {

    /**
     * Final and made with the view, so what is set on it survives layout passes and reattachment.
     */
    private final EventLogger.PageInfo pageInfo = new EventLogger.PageInfo();

    public BaseTextView(Context context) {
        super(context);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Writing here only updates pageInfo; the displayed text and styling do not change.
     */
    @Override
    public EventLogger.PageInfoProvider setBid(String bid) {
        return pageInfo.setBid(bid);
    }

    @Override
    public String getBid() {
        return pageInfo.getBid();
    }

    @Override
    public EventLogger.PageInfoProvider setConfirmType(int confirmType) {
        return pageInfo.setConfirmType(confirmType);
    }

    @Override
    public int getConfirmType() {
        return pageInfo.getConfirmType();
    }

    @Override
    public EventLogger.PageInfoProvider setRequestCode(String requestCode) {
        return pageInfo.setRequestCode(requestCode);
    }

    @Override
    public String getRequestCode() {
        return pageInfo.getRequestCode();
    }

    /**
     * The duration comes from PageInfo's own bookkeeping, with no timing added by the view.
     */
    @Override
    public long getPageDuration() {
        return pageInfo.getPageDuration();
    }

    @Override
    public EventLogger.PageInfoProvider setAction(String action) {
        return pageInfo.setAction(action);
    }

    @Override
    public String getAction() {
        return pageInfo.getAction();
    }

    @Override
    public EventLogger.PageInfoProvider setPageCid(String pageCid) {
        return pageInfo.setPageCid(pageCid);
    }

    @Override
    public String getPageCid() {
        return pageInfo.getPageCid();
    }

    @Override
    public EventLogger.PageInfoProvider setPageInfoKey(String pageInfoKey) {
        return pageInfo.setPageInfoKey(pageInfoKey);
    }

    @Override
    public String getPageInfoKey() {
        return pageInfo.getPageInfoKey();
    }
}
