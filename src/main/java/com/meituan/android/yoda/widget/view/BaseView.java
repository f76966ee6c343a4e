/*
 * A plain View that carries logging page info. Each PageInfoProvider setter and getter forwards to
 * one private PageInfo held per instance, so values set on this view are read back from that same
 * object. The constructors pass straight to View and do no other setup. The four-argument
 * constructor needs API 21 or later, because that View constructor does.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.EventLogger;

public class BaseView extends View implements EventLogger.PageInfoProvider {

    /**
     * Created with the view, so a fresh instance holds PageInfo's default values until a setter is
     * called.
     */
    private EventLogger.PageInfo pageInfo = new EventLogger.PageInfo();

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Setters return the PageInfo setter's result rather than this view, so a chained call
     * continues on whatever that returns.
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
     * Read-only, with no setter: the value comes from PageInfo alone.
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
