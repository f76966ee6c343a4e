package com.dianping.titansadapter.js;

import com.dianping.titans.js.CommonJSBPerformerJsHandler;

/**
 * Supplies the performer id that the common performer handler uses for log calls.
 */
public class LogJsHandler extends CommonJSBPerformerJsHandler {

    @Override
    protected int getPerformerId() {
        return 5;
    }
}
