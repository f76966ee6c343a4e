/*
 * Subclasses supply only the performer id. exec logs the raw argument text under a tag built from
 * that id, then answers the page with an empty success result.
 */
package com.dianping.titans.js;

import android.util.Log;

import com.dianping.titans.js.jshandler.BaseJsHandler;

/**
 * A handler whose work is a fixed performer picked by its id; the performer here writes the call's
 * arguments to the log under that id and answers success.
 */
public abstract class CommonJSBPerformerJsHandler extends BaseJsHandler {

    protected abstract int getPerformerId();

    @Override
    public void exec() {
        Log.i("KNB-JSB-" + getPerformerId(), String.valueOf(jsBean().rawJson));
        jsCallback();
    }
}
