/*
 * Request parameters handed to the verification flow. create gives requestType -1 and a null
 * session id and extra data, and the chained setters override the first two.
 */
package com.meituan.android.yoda;

import unnamed.VerifyParams;

public final class YodaParams implements VerifyParams {

    private int mode = 1;

    // the default request type is -1
    private int requestType = -1;

    private String sessionId = null;

    private String extraData = null;

    /**
     * Private so instances come only from create.
     */
    private YodaParams() {}

    public static YodaParams create() {
        return new YodaParams();
    }

    public YodaParams setRequestType(int type) {
        this.requestType = type;
        return this;
    }

    public YodaParams setSessionId(String s) {
        this.sessionId = s;
        return this;
    }

    @Override
    public int getRequestType() {
        return this.requestType;
    }

    @Override
    public String getSessionId() {
        return this.sessionId;
    }

    @Override
    public String getExtraData() {
        return this.extraData;
    }
}
